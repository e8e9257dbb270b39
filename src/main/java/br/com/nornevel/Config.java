package br.com.nornevel;

public class Config {

    public static final boolean ENABLE_ADMIN_PANEL = true; // pra ativar o painel de controle
    /**
     * Every request appends "app/ApiRadio.php" or "app/pedidoMusical.php" straight onto this value,
     * so it must keep its trailing slash. Not final, so that a run or a test points the app at its
     * own API server.
     */
    public static String ADMIN_PANEL_URL = "https://apiapp.radio.example/";
    public static final String RADIO_STREAM_URL = "http://stm14.stream2.qosinfo.com.br:9062/;";

    public static final boolean ENABLE_ALBUM_ART = true;
    public static final boolean ENABLE_AUTO_PLAY = true;
    /**
     * In milliseconds; ActivitySplash uses it as the CountDownTimer total, so 3000 is a 3 second
     * splash.
     */
    public static final int SPLASH_SCREEN_DURATION = 3000; // 3 secons
    /** change menu options visibility**/
    public static final boolean EXIBIR_PROGRAMACAO= false;
    public static final boolean EXIBIR_NOTICIAS= false;
    public static final boolean EXIBIR_RECADOS = false;
    public static final boolean EXIBIR_TWITTER = false;
    public static final boolean EXIBIR_INSTAGRAM = false;
    public static final boolean EXIBIR_SITE_MENU = true;
    public static final boolean EXIBIR_WHATSAPP = true;
    public static final boolean EXIBIR_FACEBOOK = true;
    /**
     * Not final: MainActivity overwrites this and the other link fields below when the server's
     * menu response marks the item as active.
     */
    public static String FACEBOOK_URL = "https://";
    public static String FACEBOOK_ID = "YOUR_FACEBOOK_PAGE_ID";
    public static final boolean EXIBIR_TV_MENU = false;
    public static final boolean EXIBIR_PEDIDOMUSICAL = true;
    /**
     * Valor padrão do dropdown Estados
     */
    public static final int ESTADO_DEFAULT = 16;
    public static String TV_URL= "https://";
    public static String SITE_URL= "https://";
    public static String WHATSAPP_URL= "https://";
    public static String TWITTER_URL= "https://";
    public static  String INSTAGRAM_URL = "https://";
    public static final int DEFAULT_VOLUME = 14;
    public static final boolean ENABLE_VISUALIZER = false;
    public static final boolean ENABLE_VOLUME_BAR = false;
    public static String POLITICA_URL = "https://www.radio.example/politica-privacidade.php";
    public static final boolean ENABLE_ADMOB_INTERSTITIAL_ON_PLAY = false;
    public static final int ADMOB_INTERSTITIAL_ON_PLAY_INTERVAL = 3;
    public static final boolean ENABLE_ADMOB_INTERSTITIAL_ON_LOAD = false;
    public static final boolean ENABLE_ADMOB_INTERSTITIAL_ON_DRAWER_SELECTION = false;
    public static final boolean ENABLE_ADMOB_BANNER = false;
    public static final boolean MAIL_OBRIGATORIO = false;
}
