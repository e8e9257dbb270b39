/*
 * Opens Promocoes and checks either the promotions it lists or its empty message. Each test opens
 * the ApiStub in try-with-resources before abrir, so the activity's load reaches the stub.
 */
package br.com.nornevel.activities;

import static br.com.nornevel.ApiStub.esperar;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nornevel.ApiStub;
import br.com.nornevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromocoesTest {

    private Promocoes abrir() {
        Promocoes tela = Robolectric.buildActivity(Promocoes.class).setup().get();
        // The progress bar turns GONE once the load is handled.
        esperar(() -> tela.findViewById(R.id.pg).getVisibility() == View.GONE);
        return tela;
    }

    @Test
    public void listaAsPromocoesDoServidor() throws Exception {
        try (ApiStub api = new ApiStub(null)) {
            ListView lista = abrir().findViewById(R.id.list);
            assertEquals(2, lista.getCount());
            // A null convertView makes getView build row 1 directly, without laying out the
            // ListView.
            View linha = lista.getAdapter().getView(1, null, lista);
            assertEquals("Vale-compras", ((TextView) linha.findViewById(android.R.id.text1)).getText().toString());
            assertEquals("Mande seu recado no mural e concorra.", ((TextView) linha.findViewById(android.R.id.text2)).getText().toString());
        }
    }

    @Test
    public void semPromocoesDizQueNaoHa() throws Exception {
        try (ApiStub api = new ApiStub("{\"promocoes\": []}")) {
            // An empty promocoes array shows this message in tv.
            assertEquals("Nenhuma promoção no momento", ((TextView) abrir().findViewById(R.id.tv)).getText().toString());
        }
    }
}
