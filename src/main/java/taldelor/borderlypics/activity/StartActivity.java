/*
 * Wires each of the three launcher buttons to start one screen with an explicit intent; open binds
 * a button id to its target class.
 */
package taldelor.borderlypics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import taldelor.borderlypics.R;

/**
 * The launcher screen: Start opens the border screen, My Creation the saved pictures, Privacy
 * Policy the policy page.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        open(R.id.btn_start, MainActivity.class);
        open(R.id.btn_my_creation, MyCreationActivity.class);
        open(R.id.btn_privacy_policy, PivacyPolicyActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; each click starts a new instance
     * of that screen on top of this one.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, screen));
            }
        });
    }
}
