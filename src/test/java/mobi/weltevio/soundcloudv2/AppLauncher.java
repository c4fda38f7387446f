package mobi.weltevio.soundcloudv2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import mobi.weltevio.soundcloudv2.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import soundcloud.com.soundhound.com.us.R;

/**
 * Starts the app as Android starts it, with Robolectric as the host and the two server stand-ins
 * on loopback: MainActivity is created, started and resumed, then the screen is printed and saved
 * as target/main-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws IOException {
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Takes the pager's first child view as the popular page and looks up its list by id
        // inside that page.
        RecyclerView popular = (RecyclerView) ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.rvTracks);
        // The list fills from a background request, so the wait runs the looper and the background
        // executor until the adapter has at least one item.
        await(() -> popular.getAdapter().getItemCount() > 0);

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        System.out.println(titles);
        System.out.println("Popular:");
        // Counts only the rows the list has laid out, not every adapter item, so a long chart
        // prints just its visible part.
        for (int i = 0; i < popular.getChildCount(); i++) {
            View row = popular.getChildAt(i);
            System.out.printf("  %d. %s  (likes %s, plays %s)%n", i + 1,
                    ((TextView) row.findViewById(R.id.fvTitle)).getText(),
                    ((TextView) row.findViewById(R.id.tvLikeCount)).getText(),
                    ((TextView) row.findViewById(R.id.tvPlayCount)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size, and the native graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream throws IOException and the run
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        // Stops both static servers so the process can end once the screenshot is written.
        trackApi.stop();
        campaignServer.stop();
    }
}
