package br.com.nornevel.activities;

import android.app.Application;

import br.com.nornevel.models.NoticiaModel;
import br.com.nornevel.models.Promocao;

/**
 * Static fields shared across classes; both stay null until some code assigns them.
 */
public class MyApplication extends Application {

    // DECLARAÇÃO DE VARIAVEIS PARA SETAR EM OTRAS CLASSES INFORMAÇÕES AMPLAS
    public static NoticiaModel noticiaModel;
    public static Promocao promocao;

}
