/*
 * Launches the manifest's launcher activity, waits for the activity it starts, starts that one
 * too, and draws each one's decor view into a PNG in target/start. The stubserver.sms.file
 * property is set first and names a file in the same folder.
 */
package app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.support.AppTest;

/**
 * The app's start command (see README): with the stub server running, it launches the manifest's
 * launcher activity, then the screen that it opens, and saves a PNG of each in target/start/.
 * Left out of the test run; run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        System.setProperty("stubserver.sms.file", new File("target/start/sms.txt").getAbsolutePath());
        Activity splash = launch();
        save(splash, "1-splash.png");
        Intent next = awaitNextActivity(splash);
        save(start(next), "2-next.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // The Config qualifiers give a 360x640 dp screen at xhdpi's 2 px per dp, so the bitmap is
        // about 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start", name);
        // The result of mkdirs is ignored because it is false whenever the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shows " + activity.getClass().getName() + ": " + file.getAbsolutePath());
    }
}
