package com.mellabex.rotas.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the activities that take sensor readings: each reading arrives through onReceive.
 */
public abstract class ActivitySensor extends AppCompatActivity {

    public abstract void onReceive(int intentFunction, int level);
}
