package com.jaldevo.refuelingcardrecharge;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import backend.BackendServer;

/** Starts the backend replacement once, outside Robolectric's sandbox, before the tests run. */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        BackendServer.start();
    }
}
