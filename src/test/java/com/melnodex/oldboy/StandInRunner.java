package com.melnodex.oldboy;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Robolectric with the stand-in server running before the Application is created, so that the
 * app's hosts (system property oldboy.host) point at it from the start.
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            server.StandInServer.ensureRunning();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }
}
