package com.selmeto.app;

import com.selmeto.backend.BackendServer;

import java.io.IOException;

import org.junit.rules.ExternalResource;

/**
 * A test's stand-in backend: started on a free local port, with the app pointed at it, before each test; stopped
 * after it, with the session that the app's singletons keep forgotten.
 */
public class StandInBackend extends ExternalResource {
    /**
     * The backend for the running test. A test may stop it and put a new one here, and after()
     * then stops whichever server is set.
     */
    public BackendServer server;

    @Override
    protected void before() throws IOException {
        server = AppStart.backend();
    }

    @Override
    protected void after() {
        server.stop();
        try {
            // Without this, the SPUtils singleton would carry this test's token and login flag
            // into the next test.
            Ui.forgetSession();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
