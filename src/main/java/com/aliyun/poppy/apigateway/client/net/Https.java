package com.aliyun.poppy.apigateway.client.net;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class Https {
    private static Https _default;
    private SSLContext sslContext;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    public static Https getInstance() throws Exception {
        synchronized(Https.class) {
            if(_default == null) {
                _default = new Https();
            }
            return _default;
        }
    }
    private Https() throws Exception{
        // the certificate is always checked against the gateway domain, since the URL host may be replaced by an IP
        setHostnameVerifier(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                if(verifier == null)
                    return false;
                return verifier.verify("api.yunos.com", session);
            }
        });
    }
    
    
    public synchronized SSLSocketFactory getSslSocketFactory() throws Exception {
        if(sslSocketFactory == null) {
            sslSocketFactory = getSSLContext().getSocketFactory();
        }
        return sslSocketFactory;
    }

    public synchronized SSLContext getSSLContext() throws Exception {
        if(sslContext == null) {
            String default_alg = TrustManagerFactory.getDefaultAlgorithm(); 
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(default_alg); 
            tmf.init((KeyStore) null); 
            SSLContext context = SSLContext.getInstance("TLS"); 
            context.init(null, tmf.getTrustManagers(), new SecureRandom()); 
            sslContext = context;
        }
        return sslContext;
    }
    
    public synchronized static SSLContext getDefaultSSLContext()  throws Exception {
        return getInstance().getSSLContext();
    }
    
    
    public static X509Certificate importX509Cert(String cert) throws Exception {
        return (X509Certificate) importCert(cert,"X.509");
    }
    
    public static Certificate importCert(String cert, String type) throws Exception {
    	CertificateFactory cf = CertificateFactory.getInstance(type);
     	return cf.generateCertificate(new ByteArrayInputStream(cert.getBytes()));
    }


	public HostnameVerifier getHostnameVerifier() {
		return hostnameVerifier;
	}


	public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		this.hostnameVerifier = hostnameVerifier;
	}
}
