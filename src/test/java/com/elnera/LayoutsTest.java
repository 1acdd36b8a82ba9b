/*
 * Reads layout-ids.txt from the test classpath one line at a time and inflates each layout it
 * names. For every listed id, it checks that the view is present and is an instance of the listed
 * type. Mismatches are collected before asserting, so one run reports every broken layout at once.
 * The count of lines read keeps an empty or cut-short list from passing with nothing checked.
 */
package com.elnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout the code names inflates, and holds each id the code looks up in it, of the type the
 * code casts it to (layout-ids.txt: "layout id:Type ...").
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> faults = new ArrayList<>();
        int layouts = 0;
        // If the file is absent, getResourceAsStream yields null and constructing the
        // InputStreamReader throws, so a missing list stops the test rather than reading zero
        // lines.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout-ids.txt"), StandardCharsets.UTF_8))) {
            // layouts is advanced in the loop's update clause, so it ends equal to the number of
            // lines read.
            for (String line; (line = in.readLine()) != null; layouts++) {
                String[] parts = line.split(" ");
                int layout = context.getResources().getIdentifier(parts[0], "layout", context.getPackageName());
                // A throwaway FrameLayout parent with attachToRoot false gives the inflater a
                // parent without attaching the result. getIdentifier returns 0 for an unknown
                // name, and inflating 0 throws, so a missing layout stops the test instead of
                // landing in faults.
                View root = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
                for (int i = 1; i < parts.length; i++) {
                    String[] idType = parts[i].split(":");
                    View view = root.findViewById(
                            context.getResources().getIdentifier(idType[0], "id", context.getPackageName()));
                    // Bare names get a package: "View" becomes android.view.View, "TextView"
                    // becomes android.widget.TextView, and a dotted name is used as written.
                    String type = idType[1].contains(".") ? idType[1]
                            : (idType[1].equals("View") ? "android.view." : "android.widget.") + idType[1];
                    // WebView is in neither default package, so it overrides the general rule.
                    if (idType[1].equals("WebView")) {
                        type = "android.webkit.WebView";
                    }
                    // Class.forName throws for a type that cannot be loaded, which stops the test
                    // rather than being collected.
                    if (view == null || !Class.forName(type).isInstance(view)) {
                        faults.add(parts[0] + "/" + idType[0] + " " + (view == null ? "missing" : view.getClass().getName()));
                    }
                }
            }
        }
        assertTrue(layouts > 140);
        // Comparing the joined list with "" makes the failure message show every "layout/id
        // found-class" entry.
        assertEquals("", String.join(", ", faults));
    }
}
