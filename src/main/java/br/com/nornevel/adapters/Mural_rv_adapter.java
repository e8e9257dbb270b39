/*
 * Binds wall messages to RecyclerView rows. Each row inflates item_mural, and its ViewHolder looks
 * up the name and message views once. onBindViewHolder then fills those views from the list entry
 * at that position.
 */
package br.com.nornevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.nornevel.R;
import br.com.nornevel.models.MuralModel;

import java.util.ArrayList;

/**
 * Rows of the message wall: each message's name and text.
 */
public class Mural_rv_adapter extends RecyclerView.Adapter<Mural_rv_adapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied: getItemCount and binding read it live, so a caller that
     * changes the list must notify the adapter.
     */
    private final ArrayList<MuralModel> mural;

    public Mural_rv_adapter(Context context, ArrayList<MuralModel> mural) {
        this.context = context;
        this.mural = mural;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mural, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_nome.setText(mural.get(position).getNome());
        holder.tv_mensagem.setText(mural.get(position).getMensagem());
    }

    @Override
    public int getItemCount() {
        return mural.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_nome;
        final TextView tv_mensagem;

        ViewHolder(View itemView) {
            super(itemView);
            tv_nome = itemView.findViewById(R.id.tv_nome);
            tv_mensagem = itemView.findViewById(R.id.tv_mensagem);
        }
    }
}
