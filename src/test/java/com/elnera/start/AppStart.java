/*
 * Runs AppPreview through JUnitCore without a build tool, prints JUnit's text report to stdout,
 * and exits with 0 if it succeeds and 1 if anything fails.
 */
package com.elnera.start;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;

/** The start: runs {@link AppPreview} (the app from its launcher, against the backend replacement). */
public final class AppStart {
    private AppStart() {
    }

    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        System.exit(core.run(AppPreview.class).wasSuccessful() ? 0 : 1);
    }
}
