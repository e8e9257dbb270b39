/*
 * Collects a song request (name, optional e-mail, city, state and message) and posts it to the
 * server. The Pedir button snapshots every field and runs checks that clear the shared
 * dadosValidos flag, with isValid clearing it for a bad e-mail, and postPedidoMusical is called
 * only if the flag is still true. The reply's resposta value picks the text and color of a custom
 * toast, and on success toast also closes the activity. Requests go through one Volley queue built
 * in onCreate and stopped in onDestroy.
 */
package br.com.nornevel.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.nornevel.Config;
import br.com.nornevel.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PedidoMusicalActivity extends AppCompatActivity {
    private Button btn_Pedir, btn_Cancelar;
    private TextInputEditText nome, email, cidade, txt;
    private Spinner spinner2, sItems;
    private View view;
    private Toolbar toolbar;
    private RequestQueue requestQueue;
    String pEmail;
    /**
     * Shared between the click handler and isValid: reset to true at each tap, set false by any
     * failed check, read once at the end of the handler.
     */
    Boolean dadosValidos = true;
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    /**
     * Read only by toast, for a log line about the Android version.
     */
    int versionAPI = Build.VERSION.SDK_INT;
    String versionRelease = Build.VERSION.RELEASE;

    @SuppressLint({"NewApi", "CutPasteId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_musical);
        // One queue for every request sent from this screen, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        btn_Pedir = findViewById(R.id.btn_Pedir);
        btn_Cancelar = findViewById(R.id.btn_Cancelar);
        nome = findViewById(R.id.nome);
        email = findViewById(R.id.email);
        cidade = findViewById(R.id.cidade);
        spinner2 = findViewById(R.id.spinner2);
        txt = findViewById(R.id.txt);
        view = (View) findViewById(android.R.id.content).getRootView().getWindowToken();

        //inicia toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tituloPedidoMusical);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Spinner
        List<String> items = new ArrayList<String>();
        items.add("Acre");
        items.add("Amapá");
        items.add("Amazonas");
        items.add("Pará");
        items.add("Rondônia");
        items.add("Roraima");
        items.add("Tocantins");
        items.add("Alagoas");
        items.add("Bahia");
        items.add("Ceará");
        items.add("Maranhão");
        items.add("Paraíba");
        items.add("Pernambuco");
        items.add("Piauí");
        items.add("Rio Grande do Norte");
        items.add("Sergipe");
        items.add("Goiás");
        items.add("Mato Grosso");
        items.add("Mato Grosso do Sul");
        items.add("Distrito Federal");
        items.add("Espírito Santo");
        items.add("Minas Gerais");
        items.add("São Paulo");
        items.add("Rio de Janeiro");
        items.add("Paraná");
        items.add("Rio Grande do Sul");
        items.add("Santa Catarina");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_list, items);
        // Finds the same Spinner as spinner2, so the adapter and default selection set through
        // sItems are what spinner2 reads on submit.
        sItems = findViewById(R.id.spinner2);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        sItems.setAdapter(adapter);
        // Config.ESTADO_DEFAULT indexes the list above ("Goiás"); inserting or reordering states
        // changes the default.
        sItems.setSelection(Config.ESTADO_DEFAULT);

        btn_Cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        btn_Pedir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pNome;
                String pCidade;
                String pUf;
                String pTxt;
                // cada tentativa começa validando de novo
                dadosValidos = true;
                // String.valueOf turns each Editable into its text; these snapshots, taken before
                // the checks run, are the values that get posted.
                pNome = String.valueOf(nome.getText());
                pEmail = String.valueOf(email.getText());
                pCidade = String.valueOf(cidade.getText());
                pUf = String.valueOf(spinner2.getSelectedItem());
                pTxt = String.valueOf(txt.getText());

                // Checks run from message up to name, and each failure calls requestFocus, so
                // focus ends on the last failing check in this order; e.g. with city and name both
                // empty, both get an error mark but name gets the focus.
                if (txt.getText().toString().length() == 0) {
                    txt.setError("Campo Obrigatório");
                    txt.requestFocus();
                    dadosValidos = false;
                }
                if (spinner2.getSelectedItem().equals("")) {
                    spinner2.requestFocus();
                    dadosValidos = false;
                }
                if (cidade.getText().toString().length() == 0) {
                    cidade.setError("Campo Obrigatório");
                    cidade.requestFocus();
                    dadosValidos = false;
                }
                // The e-mail is optional: empty or one-character input skips isValid entirely. Its
                // return value is not used here, because isValid reports a bad address by clearing
                // dadosValidos and marking the field itself.
                if (email.getText().toString().length() > 1) {
                    isValid(email.getText().toString());
                }
                if (nome.getText().toString().length() == 0) {
                    nome.setError("Campo Obrigatório");
                    nome.requestFocus();
                    dadosValidos = false;
                }
                // The request is sent only when no check cleared the flag; otherwise the error
                // marks stay and nothing is posted.
                if (dadosValidos) {
                    postPedidoMusical(pNome, pEmail, pCidade, pUf, pTxt);


                }
            }
        });

    }


    /////////////////////////////////////////////////////////////
    //  MÉTODO PARA VALIDAR EMAIL
    /////////////////////////////////////////////////////////////
    public boolean isValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches()) {
            return true;
        } else {
            // Side effect the click handler relies on: clears the shared flag and puts the focus
            // and an error on the e-mail field.
            dadosValidos = false;
            this.email.requestFocus();
            this.email.setError("Email inválido");
            return false;
        }
    }


    /////////////////////////////////////////////////////////////
    //  MÉTODO PARA FORMATAR A TOAST
    /////////////////////////////////////////////////////////////
    private void toast(String msg, String result) {
        String colorToast;
        // Gray is the fallback for any result other than the three known values.
        colorToast = "#979a99";

        if(result.contentEquals("Sucesso")) {
            colorToast = "#03840a";
            // On success the screen finishes before the toast is built; the toast still shows
            // because it is created with the application context.
            finish();
        }
        if (result.contentEquals("ErroInsert"))
            colorToast = "#c50008";
        if(result.contentEquals("ErroServidor"))
            colorToast = "#c50008";

           // A custom layout replaces the standard toast look so its background color can reflect
           // the result.
           View layout = getLayoutInflater().inflate(R.layout.toast_layout,
                findViewById(R.id.toast_layout));
           TextView text = layout.findViewById(R.id.toast_text);
           ImageView image = layout.findViewById(R.id.toast_image);

           text.setText(msg);
           text.setBackgroundColor(Color.parseColor(colorToast));

        // o dispositivo está com androif versão > ou = Marshmallow 6.0
        if (versionAPI >= Build.VERSION_CODES.M) {
            Log.d("retornoPedidos", "versao Android >=: " + versionAPI);
        }else {
            Log.d("retornoPedidos", "versao Android <=: " + versionAPI);
        }

           // The view set on the next line replaces the standard one, so the visible text is the
           // one set on toast_text, not this argument.
           Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
           toast.setView(layout);
           toast.show();

           Log.d("retornoPedidos", "toast Color: " + colorToast);
           Log.d("retornoPedidos", "Msg: " + msg);
    }

    /////////////////////////////////////////////////////////////////////////
    // FUNÇÃO RESPONSÁVEL PARA ENVIAR O PEDIDO AO SERVIDOR
    /////////////////////////////////////////////////////////////////////////
    public void postPedidoMusical(final String pNome, final String pEmail, final String pCidade, final String
            pUf, final String pTxt) {
        // Sends the form fields built in getParams; the outcome arrives as a JSON object whose
        // resposta string picks the message.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.ADMIN_PANEL_URL + "app/pedidoMusical.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String result;
                    // getString throws when "resposta" is absent; the catch then shows the server
                    // error. An unknown value shows nothing.
                    result = jsonObject.getString("resposta");

                    // The three tests are separate ifs, but the values differ, so at most one
                    // toast is shown; e.g. {"resposta":"ErroInsert"} shows a red retry message and
                    // keeps the form open, since only Sucesso finishes it.
                    if (result.contentEquals("Sucesso"))
                        toast("Pedido registrado com sucesso!", result);
                       if (result.contentEquals("ErroInsert"))
                            toast("Erro por favor, tente novamente!", result);
                        if (result.contentEquals("ErroServidor"))
                            toast("Erro, por favor ente novamente mais tarde!", result);



                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object, or lacks resposta, is handled like a
                    // server error: red toast, form kept open.
                    toast("Erro, por favor ente novamente mais tarde!", "ErroServidor");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for every failed request before the check for an HTTP response, so a
                // dropped connection still informs the user.
                toast("Erro, por favor ente novamente mais tarde!", "ErroServidor");
                // sem resposta do servidor (ex.: sem conexão)
                if (error.networkResponse == null) {
                    return;
                }
                String responseBody = null;
                try {
                    responseBody = new String(error.networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("onErrorResponse: ", responseBody);
                Log.e("onErrorResponse: ", error.networkResponse.headers.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends a fixed tipoPedido of "app" along with the five form values; uf carries
                // the state name as shown in the spinner.
                params.put("tipoPedido", "app");
                params.put("nome", "" + pNome);
                params.put("email", pEmail);
                params.put("cidade", pCidade);
                params.put("uf", pUf);
                params.put("mensagem", pTxt);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's queue when it is destroyed, including after the finish triggered by
        // a successful send.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any toolbar item, the up arrow included, closes the form without sending.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
