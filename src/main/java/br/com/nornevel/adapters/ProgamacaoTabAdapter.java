/*
 * Supplies the fragment for each day tab from one shared schedule list. getItem filters the
 * entries by day and passes their descriptions to a new FragmentProgamacaoDia through its
 * arguments.
 */
package br.com.nornevel.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.nornevel.fragments.FragmentProgamacaoDia;
import br.com.nornevel.models.ProgamacaoModel;

import java.util.ArrayList;

/**
 * One page a tab; page p lists the entries whose dia is p (0 = DOM ... 6 = SAB).
 */
public class ProgamacaoTabAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;
    private final ArrayList<ProgamacaoModel> progamacao;

    public ProgamacaoTabAdapter(FragmentManager fm, int tabCount, ArrayList<ProgamacaoModel> progamacao) {
        // Only the visible page's fragment is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.progamacao = progamacao;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<String> descricoes = new ArrayList<String>();
        for (ProgamacaoModel model : progamacao) {
            // Matches the day as text: page 2 takes the entries whose dia is "2". An entry whose
            // dia lies outside 0 to tabCount-1 appears on no page.
            if (model.getDia().equals(String.valueOf(position))) {
                descricoes.add(model.getDescricao());
            }
        }
        // The list goes in arguments, not constructor fields, so it survives when the fragment is
        // recreated from saved state.
        Bundle args = new Bundle();
        args.putStringArrayList(FragmentProgamacaoDia.DESCRICOES, descricoes);
        Fragment fragment = new FragmentProgamacaoDia();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
