/*
 * The prompt is built from SingletonYX, which the route and pin screens fill before this one
 * starts. The screen returns no data, only a result code.
 */
package com.mellabex.rotas.mellabex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.singleton.SingletonYX;

/**
 * Rates the route (ENTITY "ROTA") or the pin ("PIN"). Sending returns RESULT_OK; Back leaves
 * RESULT_CANCELED.
 */
public class QuestionarioDeSatisfacaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionario);

        TextView tx = (TextView) findViewById(R.id.tx_questionario);
        // Calling equals on the literal keeps a missing extra from throwing; any value other than
        // "PIN", null included, rates the route.
        if ("PIN".equals(getIntent().getStringExtra("ENTITY"))) {
            tx.setText("Avalie o pino: " + SingletonYX.PIN_NAME);
        } else {
            tx.setText("Avalie a rota: " + SingletonYX.ROUTE_NAME);
        }

        findViewById(R.id.bt_questionario_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the caller's onActivityResult receives it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
