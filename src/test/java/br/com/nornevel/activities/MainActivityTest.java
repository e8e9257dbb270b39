/*
 * Exercises the main screen under Robolectric against the default data of the local API script.
 * Before each test the script starts, the radio URL gets a one-hour media entry, every new
 * MediaPlayer is captured in player, and the test waits until the menu answer has shown the TV
 * item. After each test the radio is released and the script stopped.
 */
package br.com.nornevel.activities;

import static br.com.nornevel.ApiStub.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.drawerlayout.widget.DrawerLayout;

import br.com.nornevel.ApiStub;
import br.com.nornevel.Config;
import br.com.nornevel.R;
import br.com.nornevel.services.RadioManager;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiStub api;
    private MediaPlayer player;
    private MainActivity main;
    private NavigationView drawer;

    @Before
    public void abrir() throws Exception {
        api = new ApiStub(null);
        // Registers a one-hour duration with no preparation delay for the stream URL, so
        // Robolectric's MediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.RADIO_STREAM_URL), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Always holds the latest created player, including the one playStream makes after a stop,
        // which the toggle test compares against.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = main.findViewById(R.id.navigation_view);
        // The TV item starts hidden, so its becoming visible shows that the menu answer has been
        // applied.
        esperar(() -> drawer.getMenu().findItem(R.id.drawer_tv).isVisible());
    }

    @After
    public void fechar() {
        // RadioManager is process-wide, so without this release a playing player would carry over
        // into the next test.
        RadioManager.with().stopServices();
        api.close();
    }

    private Intent escolher(int item) {
        // Runs the item's action as a tap would, then returns the intent it started, or null if it
        // started none.
        drawer.getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void splashAbreMainActivityDepoisDoTempo() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Checks the boundary: 100 ms before the duration nothing has started, and the remaining
        // 100 ms starts MainActivity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.SPLASH_SCREEN_DURATION - 100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuMostraOsItensPelosStatusEGuardaOsLinks() {
        // These are the items the default data shows; news and Instagram stay hidden. The links
        // from the answer are copied into Config.
        int[] visiveis = {R.id.drawer_tv, R.id.drawer_progamacao, R.id.drawer_mural, R.id.drawer_site, R.id.drawer_whatsapp,
                R.id.drawer_facebook, R.id.drawer_twitter, R.id.drawer_promocoes};
        for (int item : visiveis) {
            assertTrue(drawer.getMenu().findItem(item).isVisible());
        }
        assertFalse(drawer.getMenu().findItem(R.id.drawer_noticias).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.drawer_instagam).isVisible());
        assertEquals("https://tv.radio.example/live.m3u8", Config.TV_URL);
        assertEquals("https://www.radio.example/", Config.SITE_URL);
        assertEquals("https://twitter.com/radio_example", Config.TWITTER_URL);
    }

    @Test
    public void radioTocaSozinhoEOBotaoParaETocaDeNovo() {
        // Auto play must have started the stream. The captured player's isPlaying is the real
        // playback state, unlike RadioManager's, which is true from the request on.
        esperar(() -> player != null && player.isPlaying());
        Button play = main.findViewById(R.id.btn_play);
        assertEquals("Parar", play.getText().toString());

        play.performClick();
        // Stopping releases the player at once, so the label flips without any wait.
        assertFalse(RadioManager.with().isPlaying());
        assertEquals("Ouvir", play.getText().toString());

        // Keeps the released player so the wait below can tell the new player from the old one.
        MediaPlayer parado = player;
        play.performClick();
        esperar(() -> player != parado && player.isPlaying());
        // The data source check proves that the restart used Config.RADIO_STREAM_URL.
        assertEquals(DataSource.toDataSource(Config.RADIO_STREAM_URL), shadowOf(player).getDataSource());
    }

    @Test
    public void tvParaORadioEMostraOCanalAteAVoltar() {
        esperar(() -> player != null && player.isPlaying());
        Intent tv = escolher(R.id.drawer_tv);
        // Choosing TV stops the radio before the video screen starts.
        assertFalse(RadioManager.with().isPlaying());

        Tv tela = Robolectric.buildActivity(Tv.class, tv).setup().get();
        VideoView video = tela.findViewById(R.id.video_view);
        assertEquals(Config.TV_URL, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // The up arrow arrives as android.R.id.home.
        shadowOf(tela).clickMenuItem(android.R.id.home);
        assertTrue(tela.isFinishing());
    }

    @Test
    public void itensDoDrawerAbremSuasTelas() {
        // Site and privacy open activities with a url extra, Twitter opens an outside view intent,
        // and the rest open their own screens. Each escolher call consumes one started intent.
        Intent site = escolher(R.id.drawer_site);
        assertEquals(ActivitySite.class.getName(), site.getComponent().getClassName());
        assertEquals(Config.SITE_URL, site.getStringExtra("url"));

        Intent politica = escolher(R.id.drawer_privacy);
        assertEquals(ActivityPrivacyPolicy.class.getName(), politica.getComponent().getClassName());
        assertEquals(Config.POLITICA_URL, politica.getStringExtra("url"));

        Intent twitter = escolher(R.id.drawer_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(Config.TWITTER_URL, twitter.getDataString());

        assertEquals(Promocoes.class.getName(), escolher(R.id.drawer_promocoes).getComponent().getClassName());
        assertEquals(Progamacao.class.getName(), escolher(R.id.drawer_progamacao).getComponent().getClassName());
        assertEquals(Mural.class.getName(), escolher(R.id.drawer_mural).getComponent().getClassName());

        // Relies on Config.EXIBIR_PEDIDOMUSICAL keeping the song request button visible.
        main.findViewById(R.id.btn_pedido).performClick();
        assertEquals(PedidoMusicalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ActivityAbout sobre = Robolectric.buildActivity(ActivityAbout.class, escolher(R.id.drawer_about)).setup().get();
        // innerText gathers the text of the whole view tree, so the about text only has to appear
        // somewhere on the screen.
        assertTrue(shadowOf(sobre.getWindow().getDecorView()).innerText().contains(sobre.getString(R.string.sobre_texto)));
    }

    @Test
    public void voltarFechaODrawerAntes() {
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, so the next assert needs no animation.
        layout.openDrawer(Gravity.START, false);
        assertTrue(layout.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        // Nothing draws under Robolectric, so the test runs the drawer's closing animation itself.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout.computeScroll();
        }
        // The back press closed the drawer instead of finishing the activity.
        assertFalse(layout.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
    }
}
