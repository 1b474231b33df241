package com.mellabex.rotas.mellabex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mellabex.rotas.R;

/**
 * Hosts FragSos, which shows the last known position and closes this screen.
 */
public class SosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
    }
}
