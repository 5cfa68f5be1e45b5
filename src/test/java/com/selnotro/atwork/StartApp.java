/*
 * Starts the app as a logged-in user who belongs to one organization and waits until that
 * organization is current. If -Dentry names an entry, it opens that entry and builds the activity
 * from the intent that was started; otherwise the main screen itself is shown. The shown window's
 * decor view is then drawn at a fixed phone size into a PNG file.
 */
package com.selnotro.atwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: starts the Application and the main activity for a user of one
 * organization, opens the entry named by -Dentry if one is given, and writes what shows to target/screens/. Run by
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        server.addOrganization("atwork-hq", LocalServer.DOMAIN_ID, "Atwork", LocalServer.USER_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalServer.waitFor(() -> !PersonalShareInfo.getInstance().getCurrentOrg(main).isEmpty());
        Activity shown = main;
        // An empty value means no entry was given, so the main screen is captured.
        String entry = System.getProperty("entry", "");
        if (!entry.isEmpty()) {
            // An unknown name fails at once and lists the valid names.
            if (!MainActivity.ENTRIES.containsKey(entry)) {
                throw new IllegalArgumentException("No entry \"" + entry + "\"; the entries: " + MainActivity.ENTRIES.keySet());
            }
            main.open(entry);
            // Robolectric only records the intent, so the entry's activity is built below from
            // that intent. If no screen opened, the latest toast is printed instead and the main
            // screen is captured.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (null == intent) {
                System.out.println("No screen opened; the app shows: " + ShadowToast.getTextOfLatestToast());
            } else {
                // ENTRIES maps each name to the activity class that the intent is built into.
                shown = Robolectric.buildActivity(MainActivity.ENTRIES.get(entry), intent).setup().get();
            }
        }
        // Runs any posted work, so the view that gets drawn is up to date.
        ShadowLooper.idleMainLooper();
        // Each run of non-word characters becomes one underscore, so an entry named "My Tasks" is
        // saved as My_Tasks.png; with no entry the file is main.png.
        File file = new File("target/screens", (entry.isEmpty() ? "main" : entry.replaceAll("\\W+", "_")) + ".png");
        screenshot(shown.getWindow().getDecorView(), file);
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * Measures and lays out the view with EXACTLY specs at 720 by 1280, then draws it into an
     * ARGB_8888 bitmap. The NATIVE graphics mode on the class makes this drawing produce real
     * pixels.
     */
    private static void screenshot(View view, File file) throws Exception {
        int width = 720;
        int height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
