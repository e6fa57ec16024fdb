/*
 * Stand-in for the CIBN SDK's native library bridge (a .so loaded through JNI): plain Java.
 * It keeps the signed-in user that the native layer attaches to every request of the SDK.
 */
package cn.braletor.paysdk.base.jni;

public class JNIInterface {
    private static final JNIInterface instance = new JNIInterface();

    private long uid;
    private String token = "";

    public static JNIInterface getInstance() {
        return instance;
    }

    public synchronized void userLoginSet2(long context, long uid, String token, int tokenLength) {
        this.uid = uid;
        this.token = token == null ? "" : token.substring(0, Math.min(tokenLength, token.length()));
    }

    public synchronized long getUid() {
        return uid;
    }

    public synchronized String getToken() {
        return token;
    }
}
