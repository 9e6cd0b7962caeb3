/*
 * Starts the app against the local WMS server and walks through the screens it opens. The host URL
 * goes into the preferences first, then the splash activity runs. For five rounds the test
 * advances the main looper clock one second and takes the next started intent, if there is one. It
 * builds that activity from the intent and shows it. For each screen, show prints its visible text
 * and draws its window into a PNG.
 */
package com.weltador.eclipse.wmsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command: the host's part. Starts the WMS stand-in with the sample warehouse,
 * points hostURL at it, runs the manifest's launcher activity and follows the screens it opens,
 * printing each screen's visible text and saving its picture under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram extends WmsTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("WMS stand-in on " + server.getUrl() + " (sample data: stubs/wms-server/sample)");
        // commit writes at once, so the splash screen reads the server's URL when it starts.
        prefs().edit().putString("hostURL", server.getUrl()).commit();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(activity);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = nextStarted();
            // With no new activity yet, the test waits 200 ms of real time so answers from network
            // threads can arrive, and this still uses up one of the five rounds.
            if (next == null) { Thread.sleep(200); continue; }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Building the activity with the intent passes along its extras.
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
        }
    }

    private static void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("==== " + name + " ====");
        System.out.print(screenText(activity));
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels matches the configured 360 by 640 dp at xhdpi, which is two pixels
        // per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the activity's simple class name, so a screen shown twice
        // overwrites its earlier picture.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file.getPath() + ")");
    }
}
