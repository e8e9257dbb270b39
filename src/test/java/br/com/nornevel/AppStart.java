/*
 * Boots the app under Robolectric from its launcher activity against the local API script and
 * follows the splash to the main screen. It prints what the toolbar, drawer and radio show, then
 * saves two PNG screenshots, one with the drawer closed and one with it open. Each step feeds the
 * next: the intent the splash starts creates MainActivity, and the hidden drawer items become
 * visible only after the API answer arrives.
 */
package br.com.nornevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.nornevel.activities.MainActivity;
import br.com.nornevel.services.RadioManager;

import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: runs the app in its host here, Robolectric, as a phone would, against the API
 * stand-in of stubs/, prints the main screen and saves screenshots under target/. Not part of the
 * test run; the README starts it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void iniciar() throws Exception {
        // null uses the script's default data. try-with-resources stops the script even if a step
        // throws.
        try (ApiStub api = new ApiStub(null)) {
            System.out.println("API stand-in: " + Config.ADMIN_PANEL_URL);
            // The radio stream is a device here: Robolectric's MediaPlayer plays it for an hour.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.RADIO_STREAM_URL), new ShadowMediaPlayer.MediaInfo(3600000, 0));

            // Finds the launcher through the package manager rather than naming a class, so the
            // run starts wherever the manifest points.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("br.com.nornevel");
            Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            System.out.println("Launcher: " + splash.getClass().getSimpleName());
            // Advances the main looper clock by the splash duration so the splash's delayed start
            // fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.SPLASH_SCREEN_DURATION));
            // The splash must have started an activity by now; a null here fails on the next line.
            Intent proxima = shadowOf(splash).getNextStartedActivity();
            System.out.println("After " + Config.SPLASH_SCREEN_DURATION + " ms: " + proxima.getComponent().getShortClassName()
                    + (splash.isFinishing() ? ", splash finished" : ""));

            // Built with the splash's intent, as the system would build it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, proxima).setup().get();
            Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
            // The menu answer shows the items that start hidden; wait for it.
            ApiStub.esperar(() -> menu.findItem(R.id.drawer_tv).isVisible() || menu.findItem(R.id.drawer_mural).isVisible()
                    || menu.findItem(R.id.drawer_progamacao).isVisible());

            System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            StringBuilder itens = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    // Joins the visible titles with ", " by writing the separator only once the
                    // builder already holds text.
                    itens.append(itens.length() > 0 ? ", " : "").append(menu.getItem(i).getTitle());
                }
            }
            System.out.println("Drawer: " + itens);
            System.out.println("Radio: " + (RadioManager.with().isPlaying() ? "playing " + Config.RADIO_STREAM_URL : "stopped")
                    + "; button: " + ((TextView) main.findViewById(R.id.btn_play)).getText());

            salvar(main, "target/tela-principal.png");
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
            // The drawer was opened without animation, so one idle leaves it fully open for the
            // second screenshot.
            shadowOf(Looper.getMainLooper()).idle();
            salvar(main, "target/tela-drawer.png");
            // Releases the shared player, which would otherwise keep running after the run ends.
            RadioManager.with().stopServices();
        }
    }

    /**
     * Draws the whole decor view into an ARGB_8888 bitmap of its current size and writes it as
     * PNG; the quality 100 has no effect on lossless PNG. NATIVE graphics mode makes the drawing
     * produce real pixels. The target directory must already exist, or FileOutputStream throws.
     */
    private static void salvar(Activity activity, String arquivo) throws Exception {
        View tela = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + arquivo);
    }
}
