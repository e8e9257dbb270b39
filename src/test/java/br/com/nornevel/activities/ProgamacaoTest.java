/*
 * Opens Progamacao with three programmes spread over two days. It checks that each of the seven
 * tabs lists only its own day's programmes in the order the server sent them, that picking a tab
 * moves the pager, and that closing the screen stops its Volley threads. The ApiStub sits in
 * try-with-resources, so it is closed even when an assertion fails.
 */
package br.com.nornevel.activities;

import static br.com.nornevel.ApiStub.esperar;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.nornevel.ApiStub;
import br.com.nornevel.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgamacaoTest {

    @Test
    public void cadaAbaListaOsProgramasDoSeuDia() throws Exception {
        try (ApiStub api = new ApiStub("{\"progamacao\": [{\"id\": 1, \"dia\": \"1\", \"descricao\": \"Manhã\"},"
                + " {\"id\": 2, \"dia\": \"6\", \"descricao\": \"Sábado\"}, {\"id\": 3, \"dia\": \"1\", \"descricao\": \"Tarde\"}]}")) {
            long threadsAntes = ApiStub.threadsDoVolley();
            ActivityController<Progamacao> controle = Robolectric.buildActivity(Progamacao.class).setup();
            Progamacao tela = controle.get();
            ViewPager pager = tela.findViewById(R.id.pager);
            // The pager gets its adapter only after the schedule has arrived.
            esperar(() -> pager.getAdapter() != null);

            List<List<String>> dias = new ArrayList<>();
            for (int dia = 0; dia < 7; dia++) {
                // instantiateItem gives the fragment for page dia, and that fragment's view is the
                // day's ListView.
                ListView lista = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, dia)).getView();
                List<String> programas = new ArrayList<>();
                for (int i = 0; i < lista.getCount(); i++) {
                    programas.add((String) lista.getItemAtPosition(i));
                }
                dias.add(programas);
            }
            // Both dia "1" programmes land in tab 1 with Manhã before Tarde, as sent, and dia "6"
            // lands in tab 6. The other five tabs stay empty.
            assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList("Manhã", "Tarde"), Arrays.asList(), Arrays.asList(),
                    Arrays.asList(), Arrays.asList(), Arrays.asList("Sábado")), dias);

            TabLayout abas = tela.findViewById(R.id.tab_layout);
            abas.getTabAt(6).select();
            assertEquals(6, pager.getCurrentItem());

            // Closing the screen stops its request queue's threads.
            controle.destroy();
            esperar(() -> ApiStub.threadsDoVolley() <= threadsAntes);
        }
    }
}
