/*
 * Fills a grid of puzzles. A finished puzzle, one whose progress is exactly "100", shows its image
 * in a card with its name and "100%". An unfinished one hides the card and shows its name and
 * percentage on a lilac background. getView recycles cells through a ViewHolder kept in the view
 * tag, and each branch sets both the card visibility and the background because a recycled cell
 * may carry the other state. clear and addAll edit the list in place without notifying the
 * adapter, so the caller must call notifyDataSetChanged.
 */
package com.soldatec.cazalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldatec.cazalla.R;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Puzzle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PuzzlesAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Puzzle> items;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, not copied.
     */
    public PuzzlesAdapter(Activity activity, ArrayList<Puzzle> items) {
        this.activity = activity;
        this.items = items;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void clear(){
        items.clear();
    }

    /**
     * Appends each puzzle in order after the existing ones.
     */
    public void addAll(ArrayList<Puzzle> puzzles){
        for (int i = 0; i < puzzles.size(); i++) {
            items.add(puzzles.get(i));
        }
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;

        if(convertView==null) {
            holder = new ViewHolder();
            vi = mLayoutInflater.inflate(R.layout.puzzle_item, parent, false);
            holder.Hcard = vi.findViewById(R.id.card);
            holder.Hpuzzle_layout=vi.findViewById(R.id.puzzle_layout);
            holder.Htitulo_puzzle = vi.findViewById(R.id.titulo_puzzle);
            holder.Hporcentaje_puzzle = vi.findViewById(R.id.porcentaje_puzzle);
            holder.Himagen_puzzle = vi.findViewById(R.id.imagen_puzzle);
            vi.setTag(holder);
        }else { holder = (ViewHolder) convertView.getTag();  }

        Puzzle puzzle = items.get(position);

        //Comprobar Estado
        if(puzzle != null) {
            // Progress is a string, so "45" gives "45%". Completion is tested by string equality,
            // not by number, so "100.0" counts as unfinished.
            String porcentaje=puzzle.getProgreso() + "%";

            if(puzzle.getProgreso().equals("100")){
                // A recycled cell may come from an unfinished puzzle.
                holder.Hcard.setVisibility(View.VISIBLE);
                // Resource id 0 removes the lilac background. Picasso then loads the image in the
                // background and sets it when ready, and onlyScaleDown shrinks it to
                // Utilidades.ancho by Utilidades.alto only when it is larger, so a smaller image
                // keeps its size.
                holder.Hpuzzle_layout.setBackgroundResource(0);

                //cargar imagen del puzzle completado
                Picasso.with(activity)
                        .load(puzzle.getImagen())
                        .resize(Utilidades.ancho, Utilidades.alto)
                        .onlyScaleDown()
                        .into(holder.Himagen_puzzle);

                //definir tipo letra
                Typeface font_bebas= Typeface.createFromAsset(activity.getAssets(), Utilidades.bebas_bold);
                // The font is loaded from the assets on every bind.
                holder.Htitulo_puzzle.setTypeface(font_bebas);
                holder.Hporcentaje_puzzle.setTypeface(font_bebas);

                //aplicar texto
                holder.Htitulo_puzzle.setText(puzzle.getNombre());
                holder.Hporcentaje_puzzle.setText(porcentaje);


            }else{
                //definir tipo letra
                Typeface font_bebas= Typeface.createFromAsset(activity.getAssets(), Utilidades.bebas_bold);
                holder.Htitulo_puzzle.setTypeface(font_bebas);
                holder.Hporcentaje_puzzle.setTypeface(font_bebas);

                //aplicar texto
                holder.Htitulo_puzzle.setText(puzzle.getNombre());
                holder.Hporcentaje_puzzle.setText(porcentaje);

                //Card Invisible
                // INVISIBLE rather than GONE keeps the card's space in the cell, so every cell
                // keeps its size.
                holder.Hcard.setVisibility(View.INVISIBLE);

                //Layout con otro color
                holder.Hpuzzle_layout.setBackgroundResource(R.drawable.ronded_lila);


            }


        } else {
            // A null puzzle only gets the unknown text, and the card and background keep what the
            // recycled cell had.
            holder.Htitulo_puzzle.setText(R.string.str_desconocido);
            holder.Hporcentaje_puzzle.setText(R.string.str_desconocido);
        }

        return vi;
    }

    /**
     * Holds the views of one cell, so a recycled cell is rebound without calling findViewById
     * again.
     */
    private class ViewHolder {
        private TextView Htitulo_puzzle, Hporcentaje_puzzle;
        private ImageView Himagen_puzzle;
        private CardView Hcard;
        private RelativeLayout Hpuzzle_layout;
    }
}
