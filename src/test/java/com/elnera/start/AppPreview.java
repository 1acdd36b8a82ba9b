/*
 * Drives the whole app under Robolectric on a fixed 360x640dp xhdpi screen with native graphics.
 * start() resets the backend, launches, then visits three tabs, and show() turns each state into
 * an indented tree of visible views on stdout plus a PNG file. Tabs are found by resource name at
 * run time. getIdentifier gives 0 for a name no id has, so that tab is not clicked, but it still
 * gets a dump and a screenshot of whatever is on screen at that point.
 */
package com.elnera.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnera.AppRunner;
import com.elnera.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire skips it): the start. Boots the backend replacement, launches FirstActivity,
 * waits for MainActivity, prints the visible views of each tab and writes PNG screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppPreview {

    @Test
    public void start() throws IOException {
        AppRunner.freshBackend();
        MainActivity main = AppRunner.launch();
        // The launch gets 1500 ms to settle before the first tab is checked, and each click gets
        // the same; a shorter wait can catch screens that are still loading.
        AppRunner.idleFor(1500);
        String[] tabs = {"main_tab_duobao", "main_tab_find", "main_tab_me"};
        for (String tab : tabs) {
            int id = main.getResources().getIdentifier(tab, "id", main.getPackageName());
            View button = main.findViewById(id);
            // A button that is hidden, or that is not a RadioButton, is not clicked, so the tab
            // then shown is whichever one was already selected.
            if (button instanceof RadioButton && button.isShown()) {
                button.performClick();
                AppRunner.idleFor(1500);
            }
            show(main, tab);
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " (" + name + ")");
        print(root, "");
        // Width and height are 0 before layout, and Bitmap.createBitmap rejects a size of 0, so at
        // least a 1x1 image is always drawn.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the system property start.screenshots and defaults to
        // target/screenshots, relative to the working directory. There is one file per tab name,
        // so each run overwrites the files of the last one.
        File out = new File(System.getProperty("start.screenshots", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== screenshot: " + out);
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not VISIBLE, so returning here also
        // drops the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // NO_ID (-1) and 0 get no name; a positive id that no resource entry has makes
        // getResourceEntryName throw Resources.NotFoundException, which is a RuntimeException.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id that no resource names
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces, so each view stays on one line, for example: TextView
            // #title "Sign in" [720x96].
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        System.out.println(line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
