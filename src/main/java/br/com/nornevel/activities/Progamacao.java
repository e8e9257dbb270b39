/*
 * Shows the weekly programming in seven day tabs over a ViewPager. The tab bar and pager are
 * linked both ways: a page swipe updates the selected tab and a tab tap moves the pager.
 * carregarList runs once from onCreate, sends get_progamacao, turns the JSON array reply into
 * ProgamacaoModel entries and then gives the pager an adapter built from that list and the tab
 * count. The Volley queue is created inside carregarList and stopped in onDestroy.
 */
package br.com.nornevel.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.nornevel.Config;
import br.com.nornevel.R;
import br.com.nornevel.adapters.ProgamacaoTabAdapter;
import br.com.nornevel.models.ProgamacaoModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Progamacao extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled by carregarList and passed whole to the tab adapter; it is never cleared because the
     * load runs only once, from onCreate.
     */
    private ArrayList<ProgamacaoModel> progamacaoArrayList = new ArrayList<ProgamacaoModel>();
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progamacao);

        // Barra superior do app
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Progamação");

        // Abas
        tabLayout = findViewById(R.id.tab_layout);
        // Seven tabs, Sunday to Saturday; their count is what the adapter receives, so adding or
        // removing a tab changes what the pager is built with.
        tabLayout.addTab(tabLayout.newTab().setText("DOM"));
        tabLayout.addTab(tabLayout.newTab().setText("SEG"));
        tabLayout.addTab(tabLayout.newTab().setText("TER"));
        tabLayout.addTab(tabLayout.newTab().setText("QUA"));
        tabLayout.addTab(tabLayout.newTab().setText("QUI"));
        tabLayout.addTab(tabLayout.newTab().setText("SEX"));
        tabLayout.addTab(tabLayout.newTab().setText("SAB"));

        // Paginacao
        viewPager = findViewById(R.id.pager);

        // Interação do usuário nas abas
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Completes the link started by the page listener above: a tab tap moves the pager to the
        // same position, while leaving or reselecting a tab needs no action.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        carregarList();

    }

    private void carregarList() {
        // CHAMA O SERVIDOR QUE VAI BUSCAR AS INFORMAÇÕES E DEVOLVER
        // EM UM ARRAY COM TODA A PROGRAMAÇÃO CADASTRADA
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL + "app/ApiRadio.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("livro", response);
                // VALIDA SE VEIO ALGUM REGISTRO DO SERVIDOR
                if (response.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProgamacaoModel model = new ProgamacaoModel();
                            // opt getters yield an empty string or 0 for a missing key, so a
                            // record with gaps still enters the list instead of aborting the
                            // parse.
                            model.setDescricao(jsonObject.optString("descricao"));
                            model.setDia(jsonObject.optString("dia"));
                            model.setId(jsonObject.optInt("id"));
                            progamacaoArrayList.add(model);
                        }


                        // The pager gets an adapter only after the data arrives; on an empty body,
                        // a parse error or a failed request it stays without pages, and a toast
                        // says so.
                        ProgamacaoTabAdapter adapter = new ProgamacaoTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), progamacaoArrayList);
                        // Keeps the 6 pages beside the current one alive; with 7 tabs, every day's
                        // page stays created while swiping.
                        viewPager.setOffscreenPageLimit(6);
                        viewPager.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Progamacao.this, "Erro ao carregar a programação", Toast.LENGTH_SHORT).show();
                    }
                } else {
                     Toast.makeText(Progamacao.this, "Sem dados", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for any failed request; with no HTTP response the method stops there,
                // otherwise the error body and headers are logged.
                Toast.makeText(Progamacao.this, "Erro ao carregar a programação", Toast.LENGTH_SHORT).show();
                // sem resposta do servidor (ex.: sem conexão)
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    String responseBody = new String(error.networkResponse.data, "UTF-8");
                    Log.e("onErrorResponse: ", responseBody);
                    Log.e("onErrorResponse: ", error.networkResponse.headers.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // METODO PRA ENVIAR A FUNÇÃO PRA PEGAR TODA A PROGRAMAÇÃO NA API
                params.put("get_progamacao", "get_progamacao");
                return params;
            }
        };
        // The queue is created here, after the request is built, and stored in the field that
        // onDestroy stops; the call from onCreate is what sets it before that.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
