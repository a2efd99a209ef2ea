/*
 * Robolectric runs the app on a 411×891 dp screen with native graphics, which lets the decor view
 * draw real pixels into a bitmap. Loading the class starts the server through Screens before the
 * test body touches any app class, as Screens.server requires.
 */
package app.galnofen.com.giftao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.activity.MainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of the test run: starts the backend stand-in, launches
 * MainActivity through the manifest's application, waits for the server's answers, prints the
 * texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {
    static {
        System.out.println("backend stand-in at " + Screens.server());
    }

    @Test
    public void start() throws Exception {
        final MainActivity activity = Screens.startMain().get();
        final ListView week = ((PullToRefreshListView) activity.findViewById(R.id.week_lv)).getRefreshableView();
        // The screen counts as loaded once the banner has a drawable and the week list holds at
        // least one row besides its headers and footers: with 2 headers and 1 footer, the count
        // must reach 4.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView banner = (ImageView) activity.findViewById(R.id.home_ads_img);
                return banner != null && banner.getDrawable() != null && week.getAdapter() != null
                        && week.getAdapter().getCount() > week.getHeaderViewsCount() + week.getFooterViewsCount();
            }
        });
        View root = activity.getWindow().getDecorView();
        print(root);
        // Sized to the laid-out decor view; ARGB_8888 keeps alpha for the PNG, which is lossless,
        // so the quality of 100 has no effect.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        File file = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden view is skipped together with its subtree; isShown also needs every ancestor to
        // be visible.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields print too, since they extend TextView; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
