/*
 * Builds the pages of the intro slider. Each page inflates item_slider, plays the GIF at the same
 * index with Glide, and sets the title and subtitle from the constructor's arrays in two asset
 * fonts. The page count is the number of titles, so titulos may hold at most four entries (the
 * length of slides_gif) and subtitulos at least as many as titulos, or instantiateItem throws
 * ArrayIndexOutOfBoundsException. Each page view is both added to the container and returned as
 * its key, and isViewFromObject and destroyItem both rely on that.
 */
package com.soldatec.cazalla.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldatec.cazalla.R;
import com.soldatec.cazalla.Utilidades.Utilidades;

public class SliderAdapter extends PagerAdapter {

    protected String[] slide_titulo,slide_subtitulo;
    protected Context context;
    private LayoutInflater layoutInflater;

    //Imagenes
    public int[] slides_gif={R.drawable.gif_uno,R.drawable.gif_pieza,R.drawable.gif_descarga,R.drawable.gif_comparte};


    public SliderAdapter(Context contexto, String[] titulos, String[] subtitulos){
        this.context=contexto;
        this.slide_titulo=titulos;
        this.slide_subtitulo=subtitulos;
    }

    @Override
    public int getCount() {
        return slide_titulo.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so an identity check is enough. The cast needs the root
        // of item_slider to be a RelativeLayout.
        return view==(RelativeLayout)object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        //Inflar Layout
        layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below, as
        // the pager expects instantiateItem to do.
        View view=layoutInflater.inflate(R.layout.item_slider,container,false);

        //Asociar vistas
        ImageView slideImage=view.findViewById(R.id.gif);
        TextView slidetitulo=view.findViewById(R.id.TV_titulo);
        TextView slidesubtitulo=view.findViewById(R.id.TV_subtitulo);

        Typeface font_akrobat= Typeface.createFromAsset(context.getAssets(), Utilidades.akrobat_regular);
        Typeface font_bebas=Typeface.createFromAsset(context.getAssets(),Utilidades.bebas_bold);

        slidetitulo.setTypeface(font_bebas);
        slidesubtitulo.setTypeface(font_akrobat);

        //Cargar imagenes
        Glide.with(context).asGif().load(slides_gif[position]).into(slideImage);

        //Cargar títulos
        slidetitulo.setText(slide_titulo[position]);
        slidesubtitulo.setText(slide_subtitulo[position]);

        //Añadir la vista al contenedor
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes a page that the pager no longer keeps; the cast again needs a RelativeLayout
        // root.
        container.removeView((RelativeLayout)object);
    }
}
