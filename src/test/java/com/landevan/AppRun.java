/*
 * Resolves the package's launch intent and starts that activity. Then, for 300 rounds of idling
 * the main looper, it starts whatever activity the app asked for next, keeping the last one
 * started as the shown screen. After the loop it draws that activity's decor view into a bitmap
 * and walks its view tree for visible text.
 */
package com.landevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the manifest's launcher first, then each activity the app
 * starts, until the app has no more work. Saves the shown screen as target/screen.png and prints
 * its texts. Run with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.landevan");
        Activity shown = start(launch);
        // A fixed 300 rounds of about 10 ms each rather than a stop condition, so late background
        // work still has about three seconds to start activities.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                shown = start(next);
            }
            Thread.sleep(10);
        }
        View root = shown.getWindow().getDecorView();
        // With the NATIVE graphics mode set on the class, draw paints real pixels; a decor view
        // with zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getSimpleName());
        printTexts(root);
    }

    private static Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // Throws ClassNotFoundException or ClassCastException if the intent names no Activity
        // class on the test classpath, and an intent without a component fails on getClassName.
        Class<? extends Activity> activity =
                Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
