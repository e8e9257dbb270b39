/*
 * Plays a video stream under a toolbar titled "TV" with an up arrow. The URL is read from
 * Config.TV_URL in onCreate, so it must hold the channel before the screen opens. Playback starts
 * at once, and any options item finishes the activity.
 */
package br.com.nornevel.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.nornevel.Config;
import br.com.nornevel.R;

/**
 * The radio's TV: plays Config.TV_URL, which the menu answer sets.
 */
public class Tv extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("TV");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(Config.TV_URL));
        videoView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
