/*
 * Feeds a list view with one row per category. getView inflates categoria_item when no row is
 * recycled, sets the category name in the bebas_bold asset font, and tints the row's rounded
 * background with the category's own colour string. getCount and getItem read straight from the
 * list passed to the constructor, which the adapter keeps by reference, so later changes to that
 * list show on the next redraw.
 */
package com.soldatec.cazalla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldatec.cazalla.R;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Categoria;

import java.util.LinkedList;
import java.util.List;

public class CategoriasAdapter extends BaseAdapter {

    private LinkedList<Categoria> lista;
    private Context contexto;

    /**
     * The list must be a LinkedList, because the cast throws ClassCastException for any other List
     * such as an ArrayList.
     */
    public CategoriasAdapter(Context contexto, List lista) {
        this.contexto=contexto;
        this.lista = (LinkedList<Categoria>) lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int pos) {
        return lista.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {

        if (convertView==null){
            LayoutInflater myInflater=(LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = myInflater.inflate(R.layout.categoria_item, null);
        }

        // The typeface is loaded from the assets again on every call, for recycled rows too.
        Typeface typeface= Typeface.createFromAsset(contexto.getAssets(), Utilidades.bebas_bold);

        RelativeLayout categoria_layout=convertView.findViewById(R.id.categoria_layout);
        TextView titulo_categoria=convertView.findViewById(R.id.titulo_categoria);

        Categoria item = (Categoria) getItem(posicion);
        titulo_categoria.setTypeface(typeface);
        titulo_categoria.setText(item.getNombre());

        // The categoria_layout background must be a GradientDrawable for this cast, and getColor()
        // must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException. mutate() gives this row its own background, so the other
        // categories keep their colours.
        GradientDrawable testDrawable = (GradientDrawable)categoria_layout.getBackground().mutate();
        testDrawable.setColor(Color.parseColor(item.getColor()));

        return convertView;
    }
}
