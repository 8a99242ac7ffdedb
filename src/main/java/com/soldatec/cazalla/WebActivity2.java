package com.soldatec.cazalla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soldatec.cazalla.Utilidades.Utilidades;

/**
 * Shows the page whose address the server gives for the "nombre" extra ("ayuda" from the drawer).
 * A class of its own so that the drawer can tell it from WebActivity.
 */
public class WebActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Utilidades.loadMenu(this);

        new WebActivity.ExecuteURL(this).execute();
    }
}
