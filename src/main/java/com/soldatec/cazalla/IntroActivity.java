/*
 * Runs a four-slide walkthrough in portrait, where each slide has a title, a subtitle, an animated
 * image and a row of four dots. The field count, from 0 to 3, is the only record of which slide is
 * visible. Swiping left over RL moves forward and swiping right moves back; each step swaps the
 * texts, restarts the animation on the new image and recolours the dots. Slide i shows title i,
 * subtitle i and the image resource numbered i+1. A left swipe on the last slide, or a tap on
 * TV_omitir, closes the screen.
 */
package com.soldatec.cazalla;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.adapters.OnSwipeTouchListener;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity {

    private TextView TV_omitir, TV_titulo, TV_subtitulo;
    private TextView[] mDots;
    private LinearLayout LY;
    private RelativeLayout RL;
    private ImageView gif;
    AnimatedVectorDrawable avd;
    private Drawable drawable;

    /**
     * Index of the visible slide, kept within 0..3 by the swipe handlers. It indexes slide_titulo,
     * slide_subtitulo and mDots.
     */
    private int count = 0;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        // Loads the typeface from the asset path in Utilidades.akrobat_regular; only TV_omitir
        // uses it.
        Typeface myFont = Typeface.createFromAsset(this.getAssets(),Utilidades.akrobat_regular);

        RL = findViewById(R.id.RL);
        LY = findViewById(R.id.LY);

        gif = findViewById(R.id.gif);
        // The layout's image must be Animatable, or the cast below throws ClassCastException.
        // drawable always holds the current image's drawable so that it can be stopped before each
        // swap.
        drawable = gif.getDrawable();
        ((Animatable) drawable).start();

        TV_omitir = findViewById(R.id.TV_omitir);
        TV_titulo = findViewById(R.id.TV_titulo);
        TV_subtitulo = findViewById(R.id.TV_subtitulo);

        // Titles and subtitles are read once, in the locale active at creation. Both arrays hold
        // four entries, matching the four dots.
        final String[] slide_titulo = {
                getResources().getString(R.string.titulo1),
                getResources().getString(R.string.titulo2),
                getResources().getString(R.string.titulo3),
                getResources().getString(R.string.titulo4),
        };

        final String[] slide_subtitulo = {
                getResources().getString(R.string.subtitulo1),
                getResources().getString(R.string.subtitulo2),
                getResources().getString(R.string.subtitulo3),
                getResources().getString(R.string.subtitulo4),
        };

        /*** Fuente ***/
        TV_omitir.setTypeface(myFont);
        /*** llamada a la funcion addDotsIndicator ***/
        addDotsIndicator(0);


        TV_omitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Always logs 0, because no swipe can have happened yet.
        Log.d("contadorr", count + "");

        RL.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onSwipeTop() {

            }

            public void onSwipeRight() {

                // Going back from slide n to n-1 recolours only the two affected dots instead of
                // rebuilding them; on slide 0 nothing happens. Example: from count 2, count
                // becomes 1, dot 1 turns colorAccent, dot 2 turns colorAccentdos, and gif2
                // replaces the current image.
                switch (count) {
                    case 0:
                        break;

                    case 1:
                        count--;
                        TV_titulo.setText(slide_titulo[0]);
                        TV_subtitulo.setText(slide_subtitulo[0]);
                        mDots[0].setTextColor(getResources().getColor(R.color.colorAccent));
                        mDots[1].setTextColor(getResources().getColor(R.color.colorAccentdos));

                        ((Animatable) drawable).stop();
                        // The running animation is stopped before the resource changes. drawable
                        // is then re-read from the view, because setImageResource installs a new
                        // drawable, and that new drawable is started.
                        gif.setImageResource(R.drawable.gif1);
                        drawable = gif.getDrawable();
                        ((Animatable) drawable).start();

                        break;

                    case 2:
                        count--;
                        TV_titulo.setText(slide_titulo[1]);
                        TV_subtitulo.setText(slide_subtitulo[1]);
                        mDots[1].setTextColor(getResources().getColor(R.color.colorAccent));
                        mDots[2].setTextColor(getResources().getColor(R.color.colorAccentdos));

                        ((Animatable) drawable).stop();
                        gif.setImageResource(R.drawable.gif2);
                        drawable = gif.getDrawable();
                        ((Animatable) drawable).start();

                        break;

                    case 3:
                        count--;
                        TV_titulo.setText(slide_titulo[2]);
                        TV_subtitulo.setText(slide_subtitulo[2]);
                        mDots[2].setTextColor(getResources().getColor(R.color.colorAccent));
                        mDots[3].setTextColor(getResources().getColor(R.color.colorAccentdos));
                        ((Animatable) drawable).stop();
                        gif.setImageResource(R.drawable.gif3);
                        drawable = gif.getDrawable();
                        ((Animatable) drawable).start();

                        break;

                }

            }

            public void onSwipeLeft() {

                // Moving forward increments count first, so the texts and dots use the new index.
                // addDotsIndicator then rebuilds all four dots with only that one highlighted.
                // Example: from count 0, count becomes 1, titulo2 and subtitulo2 are shown, and
                // gif2 starts.
                switch (count) {
                    case 0:
                        count ++;
                        TV_titulo.setText(slide_titulo[count]);
                        TV_subtitulo.setText(slide_subtitulo[count]);
                        addDotsIndicator(count);
                        ((Animatable) drawable).stop();
                        gif.setImageResource(R.drawable.gif2);
                        drawable = gif.getDrawable();
                        ((Animatable) drawable).start();
                        break;

                    case 1:
                        count ++;
                        TV_titulo.setText(slide_titulo[count]);
                        TV_subtitulo.setText(slide_subtitulo[count]);
                        addDotsIndicator(count);
                        ((Animatable) drawable).stop();
                        gif.setImageResource(R.drawable.gif3);
                        drawable = gif.getDrawable();
                        ((Animatable) drawable).start();
                        break;

                    case 2:
                        count++;
                        TV_titulo.setText(slide_titulo[count]);
                        TV_subtitulo.setText(slide_subtitulo[count]);
                        addDotsIndicator(count);

                        ((Animatable) drawable).stop();
                        gif.setImageResource(R.drawable.gif4);
                        drawable = gif.getDrawable();
                        ((Animatable) drawable).start();

                        break;
                    // A left swipe on the last slide closes the walkthrough, the same as tapping
                    // TV_omitir.
                    case 3:
                        finish();
                        break;

                }
            }

            public void onSwipeBottom() {

            }

        });

    }

    /**
     * Discards and recreates the four dot views on every call. LY is emptied, and each new
     * TextView shows one bullet, built from an HTML character entity, at text size 35 in
     * colorAccentdos. The dot at position is then recoloured colorAccent. position must lie in
     * 0..3, or indexing mDots throws ArrayIndexOutOfBoundsException.
     */
    public void addDotsIndicator(int position) {
        mDots = new TextView[4];
        LY.removeAllViews();
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(35);
            mDots[i].setTextColor(getResources().getColor(R.color.colorAccentdos));
            LY.addView(mDots[i]);
        }
        if (mDots.length > 0) {
            mDots[position].setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }


    ArrayList<String> prueba = new ArrayList<>();


    /**
     * Selecting a page rebuilds the dots through addDotsIndicator, so page positions must stay
     * within 0..3. The scroll callbacks do nothing.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addDotsIndicator(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
