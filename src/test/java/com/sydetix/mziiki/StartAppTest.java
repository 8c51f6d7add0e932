package com.sydetix.mziiki;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start job, and the README's way of starting the app: from the launcher to the home screen
 * with the server's containers on it, printing the screen's texts and saving target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensHomeWithTheServersContainers() throws Exception {
        BaseFragmentActivity main = home();

        // the drawer opens for 3 s on the first start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Read only after the 4 s of idling, so the drawer's 3 s are over.
        View screen = main.getWindow().getDecorView();
        List<String> texts = texts(screen);
        System.out.println("Screen texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only from the class's NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist because
        // FileOutputStream creates no folders.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
