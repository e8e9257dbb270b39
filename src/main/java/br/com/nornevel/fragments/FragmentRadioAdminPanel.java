/*
 * Builds the main radio screen inside MainActivity and keeps the play button's label in step with
 * the shared RadioManager. onCreateView installs the toolbar, hands it to MainActivity's drawer
 * setup and wires the play/stop and song request buttons. It may also start the stream. Every
 * click and every onResume reread whether the radio plays to set the label.
 */
package br.com.nornevel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.com.nornevel.Config;
import br.com.nornevel.R;
import br.com.nornevel.activities.MainActivity;
import br.com.nornevel.activities.PedidoMusicalActivity;
import br.com.nornevel.services.RadioManager;

/**
 * The radio screen that MainActivity adds: its toolbar opens the drawer, one button plays or stops
 * Config.RADIO_STREAM_URL, another opens the song request form.
 */
public class FragmentRadioAdminPanel extends Fragment {
    private Button btn_play;
    private RadioManager radioManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_admin_panel, container, false);
        // The same manager object serves the whole process, so playback state survives this
        // fragment being recreated.
        radioManager = RadioManager.with();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The cast requires MainActivity as host; any other host throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.setupNavigationDrawer(toolbar);

        btn_play = view.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is already true while the stream prepares, so a second tap during
                // buffering stops it rather than starting another.
                if (radioManager.isPlaying()) {
                    radioManager.stopServices();
                } else {
                    radioManager.playStream(Config.RADIO_STREAM_URL);
                }
                // Runs right after the call, so the label shows the new state: the stop word after
                // play, the listen word after stop.
                atualizarBotao();
            }
        });

        Button btn_pedido = view.findViewById(R.id.btn_pedido);
        btn_pedido.setVisibility(Config.EXIBIR_PEDIDOMUSICAL ? View.VISIBLE : View.GONE);
        btn_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PedidoMusicalActivity.class));
            }
        });

        // Plays automatically only on a fresh creation and only when nothing plays yet, so a
        // rotation or a return to the screen does not restart the stream.
        if (Config.ENABLE_AUTO_PLAY && savedInstanceState == null && !radioManager.isPlaying()) {
            radioManager.playStream(Config.RADIO_STREAM_URL);
        }
        return view;
    }

    // The radio can be stopped elsewhere (the drawer's TV item), so the word is read again here.
    @Override
    public void onResume() {
        super.onResume();
        atualizarBotao();
    }

    private void atualizarBotao() {
        btn_play.setText(radioManager.isPlaying() ? R.string.parar : R.string.ouvir);
    }
}
