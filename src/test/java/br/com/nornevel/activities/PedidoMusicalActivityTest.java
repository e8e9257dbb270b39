/*
 * Fills the PedidoMusicalActivity request form and presses its button, then checks what reaches
 * the server, which field errors appear and what the user is told. abrir builds a fresh ApiStub
 * and then the activity before each test, and fechar closes the stub afterwards. pedir is the one
 * submit path that every test uses.
 */
package br.com.nornevel.activities;

import static br.com.nornevel.ApiStub.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import br.com.nornevel.ApiStub;
import br.com.nornevel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PedidoMusicalActivityTest {
    private ApiStub api;
    private PedidoMusicalActivity form;

    @Before
    public void abrir() throws Exception {
        api = new ApiStub(null);
        form = Robolectric.buildActivity(PedidoMusicalActivity.class).setup().get();
    }

    @After
    public void fechar() {
        api.close();
    }

    private void pedir(String nome, String email, String cidade, String mensagem) {
        ((TextView) form.findViewById(R.id.nome)).setText(nome);
        ((TextView) form.findViewById(R.id.email)).setText(email);
        ((TextView) form.findViewById(R.id.cidade)).setText(cidade);
        ((TextView) form.findViewById(R.id.txt)).setText(mensagem);
        form.findViewById(R.id.btn_Pedir).performClick();
    }

    @Test
    public void pedidoCompletoChegaAoServidorEFechaOFormulario() {
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(22);
        pedir("Ana", "ana@radio.com.br", "Campinas", "Toca Raul!");
        // A successful request finishes the activity, so isFinishing shows that the response was
        // handled.
        esperar(() -> form.isFinishing());
        assertEquals("Pedido registrado com sucesso!", ShadowToast.getTextOfLatestToast());
        String guardado = api.guardados.get(0);
        assertTrue(guardado, guardado.contains("\"uf\": \"São Paulo\"") && guardado.contains("\"cidade\": \"Campinas\""));
    }

    @Test
    public void campoFaltandoOuEmailInvalidoMarcaOCampoENaoEnvia() {
        // With email and city blank, the city gets the required-field error and nothing is sent.
        pedir("Ana", "", "", "Toca Raul!");
        assertEquals("Campo Obrigatório", ((TextView) form.findViewById(R.id.cidade)).getError().toString());

        // ana@radio is rejected even though every field is filled.
        pedir("Ana", "ana@radio", "Campinas", "Toca Raul!");
        assertEquals("Email inválido", ((TextView) form.findViewById(R.id.email)).getError().toString());
        // Had either request gone out, the stand-in would have answered (and stored the second) by now.
        long fim = System.currentTimeMillis() + 500;
        esperar(() -> System.currentTimeMillis() > fim);
        assertTrue(api.guardados.isEmpty());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void erroInsertMostraOErroEMantemOFormulario() {
        // A city of only spaces gets past the form check, so the request is sent. The server
        // refuses it, which shows the error toast, keeps the form open and stores nothing.
        pedir("Ana", "", "   ", "Toca Raul!");
        esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Erro por favor, tente novamente!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(api.guardados.isEmpty());
    }
}
