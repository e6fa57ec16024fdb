/*
 * Defines a Binder IPC contract with a single call, report, which passes one string to the service
 * and returns nothing. The nested stub serves transaction code 1 by checking the descriptor,
 * reading the string and calling report. asInterface returns a local implementation when
 * queryLocalInterface finds one of the right type. Otherwise it returns a proxy that writes the
 * descriptor and the string and waits for the reply.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatService extends IInterface {
    void report(String list) throws RemoteException;

    abstract class StatServiceStub extends Binder implements StatService {

        public static StatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder
                    .queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
            return (iInterface == null || !(iInterface instanceof StatService))
                    ? new StatServiceProxy(binder) : (StatService) iInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    report(data.readString());
                    // The empty success header is still needed, because the proxy reads it with
                    // readException before returning.
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
            }

            // Codes other than 1 and INTERFACE_TRANSACTION fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flag);
        }

        private static class StatServiceProxy implements StatService {
            private IBinder remote;

            StatServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void report(String list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    _data.writeString(list);
                    // Flag 0 makes this a blocking call, so report returns only after the remote
                    // side has run and replied.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
