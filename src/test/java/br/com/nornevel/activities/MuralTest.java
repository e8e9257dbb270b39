package br.com.nornevel.activities;

import static br.com.nornevel.ApiStub.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.nornevel.ApiStub;
import br.com.nornevel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MuralTest {
    private ApiStub api;

    @After
    public void fechar() {
        api.close();
    }

    private Mural abrir(String dados) throws Exception {
        api = new ApiStub(dados);
        Mural mural = Robolectric.buildActivity(Mural.class).setup().get();
        esperar(() -> mural.findViewById(R.id.pg).getVisibility() != android.view.View.VISIBLE);
        return mural;
    }

    private Dialog escrever(Mural mural, String nome, String mensagem) {
        mural.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_nome)).setText(nome);
        ((EditText) dialog.findViewById(R.id.ed_mensagem)).setText(mensagem);
        dialog.findViewById(R.id.bt_salvar).performClick();
        return dialog;
    }

    private static String nomeDaLinha(RecyclerView lista, int linha) {
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 800);
        return ((TextView) lista.findViewHolderForAdapterPosition(linha).itemView.findViewById(R.id.tv_nome)).getText().toString();
    }

    @Test
    public void listaOsMaisNovosPrimeiroEUmRecadoPostadoVaiParaOTopo() throws Exception {
        Mural mural = abrir(null);
        RecyclerView lista = mural.findViewById(R.id.my_recycler_view);
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Carlos", nomeDaLinha(lista, 0));

        escrever(mural, "Zé", "Toca Raul!");
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        assertEquals("Zé", nomeDaLinha(lista, 0));
        assertTrue(api.guardados.get(0).contains("Toca Raul!"));
    }

    @Test
    public void nomeOuMensagemVaziosSaoRecusadosSemEnviar() throws Exception {
        Mural mural = abrir(null);
        Dialog dialog = escrever(mural, "", "Oi");
        assertEquals("Informe seu nome", ShadowToast.getTextOfLatestToast());
        escrever(mural, "Zé", "");
        assertEquals("Informe a mensagem", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void muralVazioDizQueEstaVazio() throws Exception {
        Mural mural = abrir("{\"mural\": []}");
        assertEquals("Mural vazio", ((TextView) mural.findViewById(R.id.tv)).getText().toString());
    }
}
