/*
 * Shows one web page in a WebView with JavaScript and DOM storage on; the address arrives as the
 * "url" intent extra. When the device has a network, a WebViewClient keeps links on the starting
 * page's host inside the view and sends every other link to an outside app. Certificate errors are
 * shown in a toast and the load is cancelled. Without a network the view is blanked and a toast
 * asks the user to check the connection.
 */
package br.com.nornevel.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.nornevel.R;
import br.com.nornevel.utilities.Tools;

public class ActivitySite extends AppCompatActivity {
    private WebView webView;
    ImageView back;
    String urlSend;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        webView=findViewById(R.id.webview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        // MainActivity passes Config.SITE_URL under this key, and the same value is the reference
        // host for link routing below.
        urlSend = getIntent().getExtras().getString("url");

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // This load starts before the network check, so when offline it is followed at once by the
        // empty page set in the else branch.
        webView.loadUrl(urlSend);

        Log.d("urlFace", "onCreate: "+urlSend);


        // The custom client is installed only when online, and offline the view keeps default
        // handling.
        if(Tools.isNetworkActive(ActivitySite.this)){
            webView.setWebViewClient(new WebViewCliente(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    String host = Uri.parse(url).getHost();
                    if(host != null && host.equals(Uri.parse(urlSend).getHost())){
                        // This is my web site, so do not override; let my WebView load
                        // the page
                        Log.d("urlFace", "shouldOverrideUrlLoading IF:  "+urlSend);
                        return false;
                    }

                    // Any other site opens outside the app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Log.d("urlFace", "shouldOverrideUrlLoading intent: "+urlSend);
                    startActivity(intent);
                    // Returning true tells the WebView that the link was handled, so the page
                    // itself does not navigate.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    String message = "Erro de certificado SSL.";
                    // Only the primary error picks the message, and any other code keeps the
                    // generic text set above.
                    switch(error.getPrimaryError()){
                        case SslError.SSL_NOTYETVALID:
                            message = "O certificado ainda não é válido.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "O certificado expirou.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "O certificado não corresponde ao nome do host.";
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = "A autoridade de certificação não é confiável.";
                            break;
                    }
                  Toast.makeText(ActivitySite.this, message, Toast.LENGTH_LONG).show();
                    // Cancelling refuses the connection, so the page with the bad certificate is
                    // never rendered.
                    handler.cancel();
                }

            });
        }else{

            webView.setBackgroundColor(Color.parseColor("#ffffff"));
            webView.setFocusableInTouchMode(false);
            webView.setFocusable(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
            String mimeType = "text/html; charset=UTF-8";
            String encoding = "utf-8";
            // Empty HTML leaves a blank white page behind the toast.
            webView.loadData("", mimeType, encoding);
            Toast.makeText(this, "Por favor verifique sua conexao com a internet!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Adds nothing to WebViewClient; the anonymous subclass in onCreate supplies the link and
     * certificate handling.
     */
    private static class WebViewCliente extends WebViewClient{

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here

        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through normal back handling, which closes this screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




}
