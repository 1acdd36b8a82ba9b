/*
 * Checks that a PreferenceUtil token and balance set through one instance are read back by a new
 * instance on the same Context, so they are kept in storage rather than in the object. Robolectric
 * gives each test a fresh app, so the token starts empty.
 */
package com.elnera.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void valuesSurviveANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil first = new PreferenceUtil(context);
        assertEquals("", first.getToken());
        first.setToken("t-123");
        first.setBlance("88");

        PreferenceUtil second = new PreferenceUtil(context);
        assertEquals("t-123", second.getToken());
        assertEquals("88", second.getBlance());
    }
}
