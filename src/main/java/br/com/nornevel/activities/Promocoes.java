/*
 * Fetches the promotions from the admin panel API when the screen opens and shows each one's title
 * and description in a two-line list. onCreate binds the progress bar, message text and list, then
 * carregarList posts one form request through a Volley queue. The response or error callback runs
 * on the main thread, hides the progress bar and shows either the list or a message. onDestroy
 * stops that queue.
 */
package br.com.nornevel.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.nornevel.Config;
import br.com.nornevel.R;
import br.com.nornevel.models.Promocao;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promotions screen: lists the title and description of each promotion that the server sends.
 */
public class Promocoes extends AppCompatActivity {

    private ListView list;
    private ProgressBar pg;
    private TextView tv;
    /**
     * Filled by the response callback and handed to the adapter by reference. It starts empty and
     * is only appended to, so one load shows exactly the items of that response.
     */
    private ArrayList<Promocao> promocaoArrayList = new ArrayList<Promocao>();
    /**
     * Created in carregarList, which onCreate always calls, and kept so onDestroy can stop it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocoes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Promoções");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pg = findViewById(R.id.pg);
        tv = findViewById(R.id.tv);
        list = findViewById(R.id.list);

        carregarList();
    }

    private void carregarList() {
        // Posts to ApiRadio.php under Config.ADMIN_PANEL_URL, read at this moment, so a change to
        // that field applies only to later loads. The body is parsed as a JSON array of objects
        // with id, titulo and descricao.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL + "app/ApiRadio.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("promocoes", response);
                // An empty body differs from an empty array: "" shows the not-found message, while
                // "[]" parses to no items and shows the nothing-at-the-moment message below.
                if (response.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Promocao model = new Promocao();
                            // The opt getters tolerate missing keys: a missing id becomes 0 and a
                            // missing text becomes the empty string. Only a non-object element or
                            // a malformed body raises JSONException.
                            model.setId(jsonObject.optInt("id"));
                            model.setTitulo(jsonObject.optString("titulo"));
                            model.setDescricao(jsonObject.optString("descricao"));
                            promocaoArrayList.add(model);
                        }

                        pg.setVisibility(View.GONE);
                        if (promocaoArrayList.size() == 0) {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("Nenhuma promoção no momento");
                        } else {
                            tv.setVisibility(View.INVISIBLE);
                            // simple_list_item_2 holds the text views text1 and text2. The adapter
                            // is given text1 so its default binding has a target, and getView then
                            // overwrites both views with the promotion's fields.
                            list.setAdapter(new ArrayAdapter<Promocao>(Promocoes.this, android.R.layout.simple_list_item_2, android.R.id.text1, promocaoArrayList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // The super call recycles convertView or inflates a new row
                                    // and writes the item's toString into text1, which the next
                                    // line replaces with the title.
                                    View row = super.getView(position, convertView, parent);
                                    ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getTitulo());
                                    ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getDescricao());
                                    return row;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A parse failure partway through keeps the items already added in the
                        // field but never sets an adapter, so only the error message shows.
                        e.printStackTrace();
                        pg.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("Erro ao carregar as promoções");
                    }
                } else {
                    pg.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("Nenhuma promoção encontrada");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The user sees the same message as for a parse error; the rest of the method only
                // logs the server's body when there was one.
                pg.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("Erro ao carregar as promoções");
                // sem resposta do servidor (ex.: sem conexão)
                if (error.networkResponse == null) {
                    // With no HTTP response there is no body to log.
                    return;
                }
                try {
                    // Decodes the HTTP error body as UTF-8 for the log. Java always supports that
                    // charset, but the checked exception must still be caught.
                    String responseBody = new String(error.networkResponse.data, "UTF-8");
                    Log.e("onErrorResponse: ", responseBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body; the single get_promocoes
                // pair is the whole body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("get_promocoes", "get_promocoes");
                return params;
            }
        };
        // A new queue for each load, built on the application context so it holds no reference to
        // the activity. Its dispatcher threads run until it is stopped.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads so they do not outlive the screen.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, the up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
