/*
 * Shows one day's schedule descriptions as a one-line list. The layout's root view must be a
 * ListView, and the arguments must carry the DESCRICOES list that ProgamacaoTabAdapter puts there.
 * An empty list gives an empty view.
 */
package br.com.nornevel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.nornevel.R;

/**
 * One day tab of Progamacao: lists the descriptions that ProgamacaoTabAdapter hands it.
 */
public class FragmentProgamacaoDia extends Fragment {
    public static final String DESCRICOES = "descricoes";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_progamacao_dia, container, false);
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getArguments().getStringArrayList(DESCRICOES)));
        return list;
    }
}
