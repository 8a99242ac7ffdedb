/*
 * Runs a two-slide introduction with the AppIntro library, then sends the user to InicioActivity.
 */
package com.soldatec.cazalla;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class BoardingActivity extends AppIntro {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

                // Each slide takes a title, a description, an image resource and a background
                // colour; the colour is resolved through ContextCompat so it works across API
                // levels.
                addSlide(AppIntroFragment.newInstance("First App Into", "First App Intro Details", R.drawable.gif_ng, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
                addSlide(AppIntroFragment.newInstance("Second App Into", "Second App Intro Details", R.drawable.logo_new_generation, ContextCompat.getColor(getApplicationContext(), R.color.colorAccent)));

    }
    @Override
    public void onDonePressed(Fragment f)
    {

        super.onDonePressed(f);
        // Done and Skip end the same way: they open InicioActivity and finish this one, so Back
        // cannot return to the introduction.
        startActivity(new Intent(getApplicationContext(), InicioActivity.class));
        finish();

    }
    @Override
    public void onSkipPressed(Fragment f){

        super.onSkipPressed(f);
        startActivity(new Intent(getApplicationContext(), InicioActivity.class));
        finish();

    }

}
