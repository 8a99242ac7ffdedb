/*
 * Shows an about screen with the shared menu and three image views. Each image opens a fixed web
 * address through an ACTION_VIEW intent, so the system picks a browser or other handler. The three
 * click handlers differ only in the address they parse and keep no state beyond the view fields.
 */
package com.soldatec.cazalla;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.soldatec.cazalla.Utilidades.Utilidades;

public class AcercadeActivity extends AppCompatActivity {

    /**
     * Bound in onCreate after setContentView, since findViewById before that point would return
     * null.
     */
    ImageView Im_cazalla,Im_pro,Im_szansa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acercade);
        Utilidades.loadMenu(this);

        Im_cazalla = findViewById(R.id.Im_cazalla);
        Im_pro = findViewById(R.id.Im_pro);
        Im_szansa = findViewById(R.id.Im_szansa);



        // Tapping starts a separate activity while this screen stays on the back stack, so Back
        // returns here.
        Im_cazalla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri webUri = Uri.parse("http://partner-one.example/");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(webIntent);
            }
        });


        Im_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri webUri = Uri.parse("https://partner-two.example/");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(webIntent);
            }
        });


        Im_szansa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri webUri = Uri.parse("https://partner-three.example/english/");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(webIntent);
            }
        });


    }
}
