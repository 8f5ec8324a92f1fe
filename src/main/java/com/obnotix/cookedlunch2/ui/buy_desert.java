/*
 * Shows a fixed layout whose only control is a back button that finishes the activity; the main
 * screen opens it when no dessert is stored, as MainActivityTest checks.
 */
package com.obnotix.cookedlunch2.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.obnotix.cookedlunch2.R;

/**
 * Opened when no dessert is available yet: one message and a back button.
 */
public class buy_desert extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_desert);
        ImageButton ib = (ImageButton) findViewById(R.id.nav_back);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this one.
                finish();
            }
        });
    }
}
