/*
 * Shows the activity_prueba layout, with no state, listeners or background work.
 */
package com.soldatec.cazalla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PruebaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prueba);

    }

}
