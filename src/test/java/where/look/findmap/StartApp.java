package where.look.findmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in server, then opens the app from its
 * launcher in Robolectric as a person would (AppTest.launch: the splash, its permission request
 * allowed, the clock past it), prints each screen it reaches and writes a screenshot of each to
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The server address comes from the findmap.host system property.
        System.out.println("server: " + System.getProperty("findmap.host"));
        Activity screen = launch();
        show(screen);
        // Robolectric does not start the next screen itself, so the splash's started intent is
        // built here by hand.
        Intent next = shadowOf(screen).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(type, next).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // Idles first so pending layout and drawing work is done before the view is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        // Throws if the decor view has zero width or height, i.e. was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each run overwrites the file; PNG is lossless, so the quality argument of 100 is
            // ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file);
    }
}
