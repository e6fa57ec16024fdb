package host;

import org.junit.rules.ExternalResource;

import stubs.backend.AppBackend;

/** Runs the app's backend stand-in for one test and points ApiManage's base URL at it. */
public class BackendRule extends ExternalResource {

    private AppBackend backend;

    public AppBackend backend() {
        return backend;
    }

    @Override
    protected void before() throws Throwable {
        backend = new AppBackend();
        System.setProperty("belnevia.api.url", backend.start());
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("belnevia.api.url");
    }
}
