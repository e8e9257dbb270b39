/*
 * Checks ActivitySite under Robolectric. Each test opens it with a fixed url extra and inspects
 * the WebView's shadow. The url should load, and same-site links should stay in the WebView while
 * other hosts go to an ACTION_VIEW intent. An SSL error should show a toast and cancel, and a
 * missing network should load empty data with a warning.
 */
package br.com.nornevel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.nornevel.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySiteTest {
    private static final String URL = "https://www.radio.example/inicio";

    private ActivitySite abrir() {
        // The url extra is the one the activity reads; setup takes it through create, start and
        // resume.
        return Robolectric.buildActivity(ActivitySite.class, new Intent().putExtra("url", URL)).setup().get();
    }

    @Test
    public void carregaAUrlELinksDeOutroSiteAbremFora() {
        ActivitySite site = abrir();
        WebView web = site.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        WebViewClient cliente = shadowOf(web).getWebViewClient();
        // false means the WebView loads the link itself. true means the activity took the link
        // over and started an outside activity, which the next lines check.
        assertFalse(cliente.shouldOverrideUrlLoading(web, "https://www.radio.example/noticias"));
        assertTrue(cliente.shouldOverrideUrlLoading(web, "https://outro.example/pagina"));
        Intent fora = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fora.getAction());
        assertEquals("https://outro.example/pagina", fora.getDataString());
    }

    @Test
    public void erroSslMostraAMensagemECancela() {
        WebView web = abrir().findViewById(R.id.webview);
        boolean[] cancelado = {false};
        // Only cancel is overridden; the one-element array lets the anonymous class record that
        // cancel was called.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelado[0] = true;
            }
        };
        // An expired-certificate error is the case whose toast text is checked; the certificate's
        // names and dates play no part in the check.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_EXPIRED,
                new SslCertificate("a", "b", new Date(), new Date()), URL));
        assertEquals("O certificado expirou.", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelado[0]);
    }

    @Test
    public void semRedeAPaginaFicaEmBrancoEAvisa() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes any connectivity check report offline before the activity
        // opens.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebView web = abrir().findViewById(R.id.webview);
        assertEquals("", shadowOf(web).getLastLoadData().data);
        assertEquals("Por favor verifique sua conexao com a internet!", ShadowToast.getTextOfLatestToast());
    }
}
