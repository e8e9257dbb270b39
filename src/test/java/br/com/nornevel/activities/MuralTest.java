/*
 * Drives the Mural screen under Robolectric and checks list order, the post dialog's checks,
 * pull-to-refresh, server errors, the empty case and queue shutdown. Each test first sets api,
 * through abrir or directly, and fechar closes it after every test. escrever and nomeDaLinha hold
 * the dialog and row steps the tests share, and esperar waits until the screen's background work
 * makes a condition true.
 */
package br.com.nornevel.activities;

import static br.com.nornevel.ApiStub.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.nornevel.ApiStub;
import br.com.nornevel.Config;
import br.com.nornevel.R;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MuralTest {
    private ApiStub api;

    @After
    public void fechar() {
        api.close();
    }

    /**
     * The ApiStub is built before the activity so that the activity's first load reaches it. With
     * null dados the tests expect two recados.
     */
    private Mural abrir(String dados) throws Exception {
        api = new ApiStub(dados);
        Mural mural = Robolectric.buildActivity(Mural.class).setup().get();
        // The progress bar leaving VISIBLE marks the first load as done.
        esperar(() -> mural.findViewById(R.id.pg).getVisibility() != android.view.View.VISIBLE);
        return mural;
    }

    /**
     * Returns the dialog so that a test can check it stayed open after its input was refused.
     */
    private Dialog escrever(Mural mural, String nome, String mensagem) {
        mural.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_nome)).setText(nome);
        ((EditText) dialog.findViewById(R.id.ed_mensagem)).setText(mensagem);
        dialog.findViewById(R.id.bt_salvar).performClick();
        return dialog;
    }

    private static String nomeDaLinha(RecyclerView lista, int linha) {
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these calls.
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 800);
        return ((TextView) lista.findViewHolderForAdapterPosition(linha).itemView.findViewById(R.id.tv_nome)).getText().toString();
    }

    @Test
    public void listaOsMaisNovosPrimeiroEUmRecadoPostadoVaiParaOTopo() throws Exception {
        Mural mural = abrir(null);
        RecyclerView lista = mural.findViewById(R.id.my_recycler_view);
        // The default data gives two recados, and Carlos is the newest, in row 0.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Carlos", nomeDaLinha(lista, 0));

        // After the post the count goes from 2 to 3 and the new recado takes row 0.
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
    public void puxarParaAtualizarGiraAteAResposta() throws Exception {
        Mural mural = abrir(null);
        SwipeRefreshLayout swipe = mural.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // The touch starts at y 10, moves to 60 and then to 900, and lifts there, which is a pull
        // far past the refresh distance.
        int[][] puxada = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] toque : puxada) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, toque[0], 100, toque[1], 0));
        }
        // Nothing draws under Robolectric, so the test ends the spinner's animation itself; its end
        // calls onRefresh.
        Method fimDaAnimacao = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so it is reached by reflection.
        fimDaAnimacao.setAccessible(true);
        fimDaAnimacao.invoke(swipe.getChildAt(1));
        // While it spins, the layout refuses another pull, so two loads never fill the list at once.
        assertTrue(swipe.isRefreshing());
        // Once the reload answers, the list still has two recados, so the reload replaced the list
        // rather than appending to it.
        esperar(() -> !swipe.isRefreshing());
        assertEquals(2, ((RecyclerView) mural.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void recadoQueOServidorRecusaAvisaOUsuario() throws Exception {
        Mural mural = abrir(null);
        // With this path added, the post goes to an address that answers with an error, and that
        // error must reach the user as this toast.
        Config.ADMIN_PANEL_URL += "fora/";
        escrever(mural, "Zé", "Toca Raul!");
        esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Erro ao enviar a mensagem, tente novamente!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fecharATelaParaAFilaDeRequisicoes() throws Exception {
        api = new ApiStub(null);
        // Volley threads counted before the screen exists are the baseline that the count must
        // fall back to.
        long antes = ApiStub.threadsDoVolley();
        ActivityController<Mural> tela = Robolectric.buildActivity(Mural.class).setup();
        escrever(tela.get(), "Zé", "Toca Raul!");
        esperar(() -> !api.guardados.isEmpty());
        tela.destroy();
        // Destroying the activity must stop its queue's threads.
        esperar(() -> ApiStub.threadsDoVolley() <= antes);
    }

    @Test
    public void muralVazioDizQueEstaVazio() throws Exception {
        // An empty mural array shows this text in tv instead of rows.
        Mural mural = abrir("{\"mural\": []}");
        assertEquals("Mural vazio", ((TextView) mural.findViewById(R.id.tv)).getText().toString());
    }
}
