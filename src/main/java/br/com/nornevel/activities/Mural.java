/*
 * Shows a list of wall messages fetched from the server and lets the user post a new one.
 * carregarList sends get_mural, parses the JSON array reply into muralModelArrayList and binds a
 * fresh adapter. The swipe-to-refresh listener and a parsed addMural reply both clear that shared
 * list before calling carregarList, because it only appends. The floating button opens a dialog
 * whose save button checks both fields and hands them to addMural. Loads and posts share the
 * Volley queue created in onCreate before the first load.
 */
package br.com.nornevel.activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.nornevel.Config;
import br.com.nornevel.R;
import br.com.nornevel.adapters.Mural_rv_adapter;
import br.com.nornevel.models.MuralModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mural extends AppCompatActivity {

    private RecyclerView my_recycler_view;
    private ProgressBar pg;
    private TextView tv;
    private Mural_rv_adapter adapter;
    private FloatingActionButton fab;
    private AlertDialog dialog;
    /**
     * Shared by every load: carregarList appends to it, reverses it and hands it to the adapter,
     * so it must be emptied before each reload or old entries would repeat.
     */
    private ArrayList<MuralModel> muralModelArrayList = new ArrayList<MuralModel>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RequestQueue requestQueue;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mural);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Mural");
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar; a tap on it reaches onOptionsItemSelected, which
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);




        //inicia tema translucente
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and up the window must draw the system bar backgrounds itself, otherwise
            // the status bar color set next has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        //declara progess bar
        pg = findViewById(R.id.pg);
        //declara TextView
        tv = findViewById(R.id.tv);
        //dfinir recycler na tela
        my_recycler_view = findViewById(R.id.my_recycler_view);
        //Definir LinearLayuot
        LinearLayoutManager llm = new LinearLayoutManager(this);
        my_recycler_view.setLayoutManager(llm);
        //definir animação
        my_recycler_view.setItemAnimator(new DefaultItemAnimator());
        //recyclerView com tamanho fixo
        my_recycler_view.setHasFixedSize(true);
        //SwipeRefreshListener
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload below appends to the list, so clearing first keeps a pull
                        // from doubling every message.
                        muralModelArrayList.clear();
                        carregarList();
                    }
                }
        );
        // One queue for every load and post of this screen, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        //inicia o procedimento
        carregarList();


        //Localiza o FAB e cria o seu click
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap inflates a new view and builds a new dialog, so text typed into an
                // earlier dialog is not carried over.
                final View alert_add_mural = getLayoutInflater().inflate(R.layout.alert_add_mural, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(Mural.this);
                builder.setView(alert_add_mural);

                Button bt_salvar = alert_add_mural.findViewById(R.id.bt_salvar);
                final EditText ed_nome = alert_add_mural.findViewById(R.id.ed_nome);
                final EditText ed_mensagem = alert_add_mural.findViewById(R.id.ed_mensagem);

                bt_salvar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty field is refused, so a name made only of spaces passes. A
                        // failed check shows a toast and returns before dismiss, leaving the
                        // dialog open for correction.
                        if (ed_nome.getText().toString().length() == 0) {
                            toast("Informe seu nome");
                            return;
                        }
                        if (ed_mensagem.getText().toString().length() == 0) {
                            toast("Informe a mensagem");
                            return;
                        }
                        addMural(ed_nome.getText().toString(), ed_mensagem.getText().toString());
                        // dialog is read when the button is clicked, not when the listener is set,
                        // so it holds the dialog built by this same tap, since create and show run
                        // before the button can be pressed.
                        dialog.dismiss();
                    }
                });

                // Replaces the field with this tap's dialog; the save listener above depends on
                // this assignment to dismiss the right one.
                dialog = builder.create();
                dialog.show();

            }
        });
    }

    /**
     * Sends nome and mensagem. On a reply that parses as a JSON object, the list is reloaded.
     */
    private void addMural(final String nome, final String mensagem) {
        // Uses the same endpoint as carregarList; only the keys sent in getParams differ
        // (set_mural with nome and mensagem instead of get_mural).
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL + "app/ApiRadio.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("livro", response);
                        try {
                            // A reply that is not a JSON object throws here and the catch only
                            // prints the trace, so neither a toast nor a reload happens.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("resposta")) {
                                String resposta = jsonObject.getString("resposta");
                                toast(resposta);
                            }
                            // Runs whether or not resposta was present; clearing first keeps
                            // carregarList, which appends, from repeating the old messages.
                            muralModelArrayList.clear();
                            carregarList();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is already closed, so the user is told that the message was not sent.
                toast("Erro ao enviar a mensagem, tente novamente!");
                // sem resposta do servidor (ex.: sem conexão)
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    // Decodes the HTTP error body as UTF-8 only to log it with the headers; the
                    // user sees just the toast above.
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
                params.put("set_mural", "set_mural");
                // Both values come from EditText text that passed the save button's checks, so
                // they arrive here as non-empty strings.
                params.put("nome", "" + nome);
                params.put("mensagem", "" + mensagem);
                return params;
            }
        };

        requestQueue.add(stringRequest);

    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item closes the screen, the toolbar's up arrow included, since no item id
        // is checked.
        finish();
        return super.onOptionsItemSelected(item);
    }


    /////////////////////////////////////////////////////////////////////////
    // MÉTODO PARA POPULAR O ARRAY COM AS MENSAGENS DO MURAL DO SERVIDOR
    /////////////////////////////////////////////////////////////////////////
    private void carregarList() {
        // CHAMA O SERVIDOR QUE VAI BUSCAR AS INFORMAÇÕES E DEVOLVER
        // EM UM ARRAY COM TODAS AS MENSAGENS DO MURAL
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL + "app/ApiRadio.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("livro", response);
                // The refresh spinner runs until the reply, so no second pull starts a load
                // meanwhile.
                mSwipeRefreshLayout.setRefreshing(false);
                // VALIDA SE VEIO ALGUM REGISTRO DO SERVIDOR
                if (response.length() > 0) {
                    try {
                        // The reply must be a top-level JSON array; an object or any other text
                        // throws and ends in the catch's error message.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MuralModel model = new MuralModel();
                            // opt getters do not throw on a missing key: id falls back to 0 and
                            // the strings to an empty string, so a partial record still becomes a
                            // row.
                            model.setId(jsonObject.optInt("id"));
                            model.setMensagem(jsonObject.optString("mensagem"));
                            model.setNome(jsonObject.optString("nome"));
                            muralModelArrayList.add(model);
                        }

                        // Hidden on every outcome of the reply and never shown again, so on a
                        // later pull only the refresh spinner signals loading.
                        pg.setVisibility(View.GONE);
                        if (muralModelArrayList.size() == 0) {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("Mural vazio");
                        } else {
                            // INVISIBLE rather than GONE keeps the text view's space in the layout
                            // while the list is shown.
                            tv.setVisibility(View.INVISIBLE);
                            //inverter a ordem
                            Collections.reverse(muralModelArrayList);
                            //inicia adapter para popular os dados no recyclerListView
                            adapter = new Mural_rv_adapter(Mural.this, muralModelArrayList);
                            //seta o adapter no recycledView
                            my_recycler_view.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pg.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("Erro ao carregar o mural");
                    }
                } else {
                    pg.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("Nenhuma noticias encontrada");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure path stops the refresh spinner and hides the progress bar just
                // like a success, so the screen does not stay in its loading state.
                mSwipeRefreshLayout.setRefreshing(false);
                pg.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("Erro ao carregar o mural");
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
                // METODO PRA ENVIAR A FUNÇÃO PRA PEGAR TODAS AS MENSAGENS DO MURAL NA API
                params.put("get_mural", "get_mural");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the screen is destroyed, so its requests stop
        // being processed along with it.
        requestQueue.stop();
    }


}
