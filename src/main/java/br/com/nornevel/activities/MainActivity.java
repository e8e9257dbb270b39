/*
 * Hosts the navigation drawer around FragmentRadioAdminPanel, which is added only on first
 * creation. On create it posts a request to the admin panel's menu endpoint. The reply switches
 * drawer items on or off and copies the server's links into Config's static URL fields, which the
 * drawer handlers later read when opening a site, social page or external app. Each drawer tap
 * either starts another activity or hands a URL to an outside app, with fallbacks when no app can
 * take it. Back first closes an open drawer, then asks a registered OnBackClickListener, and only
 * then does the default back.
 */
package br.com.nornevel.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.nornevel.Config;
import br.com.nornevel.R;
import br.com.nornevel.fragments.FragmentRadioAdminPanel;
import br.com.nornevel.services.RadioManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private long currentTime;
    private boolean isAdShown = false;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private static final String SELECTED_TAG = "selected_index";

    private static final int COLLAPSING_TOOLBAR = 0;
    @SuppressWarnings("FieldCanBeLocal")
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * This is static, so it outlives the activity instance. It is only ever set to 0 in this
     * class, so a restore checks the first drawer item.
     */
    private static int selectedIndex = 0;
    public static String FRAGMENT_CLASS = "transation_target";
    public static String FRAGMENT_DATA = "transaction_data";


    /**
     * Single slot: setting a new listener replaces the previous one, and null means back is never
     * intercepted.
     */
    private OnBackClickListener onBackClickListener;
    private RadioManager radioManager;
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Called before navigationView is assigned. This works because Volley delivers the reply
        // later on the main thread, after onCreate has returned.
        carregarMenu();

        navigationView = findViewById(R.id.navigation_view);
        // The listener is this activity, so every drawer tap reaches onNavigationItemSelected
        // below.
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer_layout);

        if (savedInstanceState != null) {
            // Restores only the checked mark. The fragment manager brings the fragment back
            // itself, so it is not added again.
            navigationView.getMenu().getItem(savedInstanceState.getInt(SELECTED_TAG)).setChecked(true);
        } else {
            // These six items start hidden, so none shows before the server says so. Site,
            // WhatsApp, Facebook and promotions keep their layout visibility until the reply.
            navigationView.getMenu().findItem(R.id.drawer_tv).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(false);

            selectedIndex = 0;
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentRadioAdminPanel(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();

        }
    }

    private void carregarMenu() {
        // The query flag rides in the URL while getParams adds a form field, and both go in one
        // POST. The reply must be a JSON array whose first object holds "<name>_status" flags and,
        // for some items, "<name>_link" values.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL+"app/ApiRadio.php?get_menu=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray result = new JSONArray(response);
                            // An empty array or non-array text throws here, and the catch leaves
                            // every item as it was.
                            JSONObject jsonObject = result.getJSONObject(0);

                            // optString gives "" for a missing key, so an absent flag hides the
                            // item. Both "TRUE" and "true" show it.
                            if(jsonObject.optString("tv_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_tv).setVisible(true);
                                // get throws when the link key is absent, which jumps to the catch
                                // and skips every later item. The "" + form turns any JSON value
                                // into text, for example 42 becomes "42".
                                Config.TV_URL=""+jsonObject.get("tv_link");
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_tv).setVisible(false);
                            }
                            if(jsonObject.optString("programacao_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(false);
                            }
                            if(jsonObject.optString("noticias_status").equalsIgnoreCase("true")){
                                navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(false);
                            }
                            if(jsonObject.optString("recados_status").equalsIgnoreCase("true")){
                                navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(false);
                            }
                            if(jsonObject.optString("site_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_site).setVisible(true);
                                Config.SITE_URL=""+jsonObject.get("site_link");
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_site).setVisible(false);
                            }
                            if(jsonObject.optString("whatsapp_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(true);
                                Config.WHATSAPP_URL=""+jsonObject.get("whatsapp_link");
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(false);
                            }
                            if(jsonObject.optString("facebook_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(true);
                                Config.FACEBOOK_URL=""+jsonObject.get("facebook_link");
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(false);
                            }
                            if(jsonObject.optString("twitter_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(true);
                                Config.TWITTER_URL=""+jsonObject.get("twitter_link");
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(false);
                            }
                            if(jsonObject.optString("instagram_status").equalsIgnoreCase("true")){
                                navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(true);
                                Config.INSTAGRAM_URL=""+jsonObject.get("instagram_link");
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(false);
                            }
                            // Promotions has a flag but no link, because its screen is opened by
                            // class.
                            if(jsonObject.optString("promocao_status").equalsIgnoreCase("true")){
                                navigationView.getMenu().findItem(R.id.drawer_promocoes).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_promocoes).setVisible(false);
                            }

                        } catch (JSONException e) { e.printStackTrace(); }
                    }
                },
                new Response.ErrorListener() {
                    // Network or server errors leave the drawer with the visibility set in
                    // onCreate.
                    @Override
                    public void onErrorResponse(VolleyError error) { }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("get_MenuApp", "get_MenuApp");
                return params;
            }
        };
        // Built once per onCreate, the only caller, and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads so no further request from this activity runs after
        // it is gone.
        requestQueue.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved value is an index into the drawer menu, read back with getItem in onCreate.
        outState.putInt(SELECTED_TAG, selectedIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {


        // Every handled id returns true so the tap counts as consumed, drawer_noticias included
        // even though it opens nothing. Unknown ids return false.
        switch (menuItem.getItemId()) {
            case R.id.drawer_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            case R.id.drawer_about:
                startActivity(new Intent(getApplicationContext(), ActivityAbout.class));
                return true;
            case R.id.drawer_tv:
                // Any radio playback that is running is stopped first, then the TV screen opens.
                radioManager = RadioManager.with();
                if (radioManager.isPlaying()) {
                    radioManager.stopServices();
                }
                startActivity(new Intent(getApplicationContext(), Tv.class));
                return true;
            case R.id.drawer_progamacao:
                startActivity(new Intent(getApplicationContext(), Progamacao.class));
                return true;
            case R.id.drawer_promocoes:
                startActivity(new Intent(getApplicationContext(), Promocoes.class));
                return true;
            case R.id.drawer_noticias:
                return true;
            case R.id.drawer_mural:
                startActivity(new Intent(getApplicationContext(), Mural.class));
                return true;
            case R.id.drawer_site:
                // SITE_URL holds whatever the last menu reply set, or Config's default if no reply
                // set it.
                startActivity(new Intent(getApplicationContext(), ActivitySite.class).putExtra("url",Config.SITE_URL));
                return true;
            case R.id.drawer_privacy:
                startActivity(new Intent(getApplicationContext(), ActivityPrivacyPolicy.class).putExtra("url",Config.POLITICA_URL));
                return true;
            case R.id.drawer_twitter:
                // The catch covers the case where no installed app can open the URL, which
                // startActivity reports by throwing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.TWITTER_URL)));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Erro ao abrir Twitter", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.drawer_instagam:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.INSTAGRAM_URL)));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Erro ao abrir Instagram", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.drawer_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                return true;
            case R.id.drawer_whatsapp:

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.WHATSAPP_URL));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Erro ao abrir whatsApp", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.drawer_facebook:

                String facebookUrl = "fb://page/"+Config.FACEBOOK_ID;
                // getPackageInfo throws when the Facebook app is missing, so the catch opens
                // FACEBOOK_URL instead. The same catch also handles the app failing to take the fb
                // link.
                try {
                    PackageManager packageManager = getPackageManager();
                    packageManager.getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse(facebookUrl)); //Trys to make intent with FB's URI
                    startActivity(facebookIntent);  //Starts FB only if it's installed.
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.FACEBOOK_URL))); //catches and opens a url to the desired page
                }
                return true;

            case R.id.drawer_rate:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market scheme needs a store app. Without one, ActivityNotFoundException
                    // falls through to the web store page for the same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Needs drawerLayout, which onCreate sets. syncState makes the toolbar icon match whether the
     * drawer is currently open.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close
        ) {


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);


            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * Return true to consume the back press; false lets MainActivity apply the default back.
     */
    public interface OnBackClickListener {
        boolean onBackClick();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Example: with the drawer closed and a listener returning true, nothing else happens.
            // With a null listener or one returning false, the default back closes the activity.
            if (!(onBackClickListener != null && onBackClickListener.onBackClick())) {
                super.onBackPressed();
            }
        }
    }
}
