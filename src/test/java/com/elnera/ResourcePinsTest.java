/*
 * Pins resource identity: the R constants must map back to the expected layout and id names in the
 * app package, and the app-name string must be non-empty. The runner must also create the
 * manifest's MyApplication as the application object.
 */
package com.elnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.alrefen.jingcai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources in src/main/res resolve under the ids of the first commit's R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void resourcesResolveUnderTheFirstCommitsIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.alrefen.jingcai:layout/activity_main",
                context.getResources().getResourceName(R.layout.activity_main));
        assertEquals("com.alrefen.jingcai:id/tv_title", context.getResources().getResourceName(R.id.tv_title));
        assertFalse(context.getString(R.string.app_name).isEmpty());
        assertEquals(MyApplication.class, context.getClass());
    }
}
