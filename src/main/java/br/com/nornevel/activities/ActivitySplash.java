/*
 * Shows the splash layout for Config.SPLASH_SCREEN_DURATION milliseconds (3000), then starts
 * MainActivity and finishes, so back does not return here. The timer is cancelled in onDestroy.
 */
package br.com.nornevel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import br.com.nornevel.Config;
import br.com.nornevel.R;

public class ActivitySplash extends AppCompatActivity {
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The ticks every 1000 ms do nothing, and only onFinish at the end of the duration acts.
        timer = new CountDownTimer(Config.SPLASH_SCREEN_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Backing out of the splash does not open MainActivity later.
        timer.cancel();
    }



}
