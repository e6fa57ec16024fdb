/*
 * Defines a Binder IPC contract with one call, request, which sends a URL string and a map and
 * gets a string back. The nested stub is the server side: onTransact checks the interface
 * descriptor, reads the arguments, calls the implementation's request and writes the result into
 * the reply. asInterface gives callers either an in-process implementation or a proxy. The proxy
 * writes the same fields in the same order and sends transaction code 1.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface HttpService extends IInterface {
    String request(String url, Map params) throws RemoteException;

    abstract class HttpServiceStub extends Binder implements HttpService {

        public static HttpService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder
                    .queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
            // A non-null local object of the expected type is returned as is, so calls skip
            // parceling. Anything else is wrapped in a proxy over the raw binder.
            return (iInterface == null || !(iInterface instanceof HttpService))
                    ? new HttpServiceProxy(binder) : (HttpService) iInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                    // The string is read before the map, matching the order the proxy writes them.
                    // Swapping either side would misread the parcel.
                    String response = request(data.readString(),
                            data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                    return true;
            }

            return super.onTransact(code, data, reply, flag);
        }

        private static class HttpServiceProxy implements HttpService {
            private IBinder remote;

            HttpServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String request(String url, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
                    _data.writeString(url);
                    _data.writeMap(params);
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote, so readString runs only on a
                    // successful reply.
                    _reply.readException();
                    String _string = _reply.readString();
                    return _string;
                } finally {
                    // Both parcels are taken from the Parcel pool and handed back on every path,
                    // including when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
