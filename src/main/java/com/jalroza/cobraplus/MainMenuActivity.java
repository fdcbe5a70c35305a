/*
 * Lets the user pick the start screen from a radio group, saving the checked button's view id
 * under DEFAULT_ACTIVITY in the sp preferences, and opens the title request dialog from a button.
 */
package com.jalroza.cobraplus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Chooses the screen the app opens on (DEFAULT_ACTIVITY, read by MasterActivity) and lets the
 * user request a title.
 */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        final SharedPreferences preferences = getSharedPreferences("sp", MODE_APPEND);
        RadioGroup defaultActivityGroup = (RadioGroup) findViewById(R.id.rg_default_activity);
        // The stored value is a radio button id, defaulting to the IPTV button; checking it before
        // the listener is added keeps this initial check from being written back.
        defaultActivityGroup.check(preferences.getInt("DEFAULT_ACTIVITY", R.id.rbtn_iptv));
        defaultActivityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // apply writes in the background, so the click does not wait on storage.
                preferences.edit().putInt("DEFAULT_ACTIVITY", checkedId).apply();
            }
        });

        findViewById(R.id.btn_user_demand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag demand names the dialog fragment in the support fragment manager.
                new UserDemandDialog().show(getSupportFragmentManager(), "demand");
            }
        });
    }
}
