package host;

import org.junit.rules.ExternalResource;

import stubs.backend.AppBackend;

/**
 * Runs the app's backend stand-in for one test and points ApiManage's base URL at it, and the
 * login screen's WeChat QR page (ApiConstant.WX_LOGIN_QRCODE) at the stand-in's page.
 */
public class BackendRule extends ExternalResource {

    private AppBackend backend;

    public AppBackend backend() {
        return backend;
    }

    @Override
    protected void before() throws Throwable {
        // There is a new server for each test. The QR page URL is start()'s URL with the path
        // appended directly, so that URL must end with a slash.
        backend = new AppBackend();
        String url = backend.start();
        System.setProperty("belnevia.api.url", url);
        System.setProperty("belnevia.wx.qrcode", url + "wechat/qrcode.html");
    }

    @Override
    protected void after() {
        backend.stop();
        // The properties are cleared so that a later test without this rule does not reach a
        // stopped server.
        System.clearProperty("belnevia.api.url");
        System.clearProperty("belnevia.wx.qrcode");
    }
}
