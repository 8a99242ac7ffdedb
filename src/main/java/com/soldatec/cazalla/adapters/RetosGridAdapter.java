/*
 * Draws the puzzle pieces in a grid, one per challenge (Acciones), each labelled with the
 * challenge number and styled by its state. Completed pieces play a spin-and-fade animation a
 * limited number of times and are then hidden, postponed pieces pulse, and pending pieces take the
 * challenge's colour. Each bind first resets the visibility, the animation and the background,
 * because the ViewHolder in the view tag lets cells be reused across positions. The animation
 * count lives in each Acciones through getContador and setContador, so it survives rebinding.
 * clear and addAll do not notify the adapter.
 */
package com.soldatec.cazalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldatec.cazalla.R;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Acciones;

import java.util.ArrayList;

public class RetosGridAdapter extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<Acciones> items;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, and getView writes the updated contador back into these same
     * objects.
     */
    public RetosGridAdapter(Activity activity, ArrayList<Acciones> items) {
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

    public void addAll(ArrayList<Acciones> acciones){
        for (int i = 0; i < acciones.size(); i++) {
            items.add(acciones.get(i));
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
            vi = mLayoutInflater.inflate(R.layout.item_puzle, parent, false);
            holder.Hnum_reto = vi.findViewById(R.id.num_reto);
            holder.Hpieza_layout=vi.findViewById(R.id.pieza_layout);
            vi.setTag(holder);

        }else { holder = (ViewHolder) convertView.getTag();  }

        Acciones acciones = items.get(position);

        //Comprobar Estado
        if(acciones != null) {
            // A recycled view may come from a hidden, animated or postponed piece.
            holder.Hpieza_layout.setVisibility(View.VISIBLE);
            holder.Hpieza_layout.clearAnimation();
            // setBackgroundResource would keep a coloured background already taken from this id.
            holder.Hpieza_layout.setBackground(ContextCompat.getDrawable(activity, R.drawable.fondo_pieza));
            //aplicar altura en px de la pieza
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utilidades.px);
            Log.d("pixxxxel", "pixeles"+Utilidades.px);
            holder.Hnum_reto.setLayoutParams(parms);
            holder.Hnum_reto.setText(activity.getResources().getString(R.string.reto) + acciones.getNumero());

            //aplicar color a pieza
            if(acciones.getEstado().equals("completada"))
            {
                //reto completado hoy
                if(acciones.isHoy() && (acciones.getContador()<5)) {
                    Utilidades.cont_progresos += 1;
                    // animate() turns the piece once around its vertical axis over 2000 ms while
                    // desaparece runs. setFillAfter keeps desaparece's final state after it ends.
                    holder.Hpieza_layout.animate().rotationY(360).setDuration(2000);
                    Animation slide = AnimationUtils.loadAnimation(activity, R.anim.desaparece);
                    slide.setFillAfter(true);
                    holder.Hpieza_layout.startAnimation(slide);
                    acciones.setContador(acciones.getContador() + 1);
                }else {

                    // A piece completed on an earlier day animates only when its animacion flag is
                    // "si" and contador is 0, so at most once. After that it stays hidden.
                    // getEstado and getAnimacion must not be null, because equals is called on
                    // them.
                    if((acciones.getAnimacion().equals("si")) && (acciones.getContador()<1)){
                        holder.Hpieza_layout.animate().rotationY(360).setDuration(2000);
                        Animation slide = AnimationUtils.loadAnimation(activity, R.anim.desaparece);
                        slide.setFillAfter(true);
                        holder.Hpieza_layout.startAnimation(slide);
                        acciones.setContador(acciones.getContador()+1);
                    }else {
                        //Invisibilizar pieza
                        holder.Hpieza_layout.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else {
                //Reto Aplazado
                if(acciones.getEstado().equals("aplazada")){
                    holder.Hpieza_layout.setBackgroundResource(R.drawable.pieza_aplazada);
                    // The alpha goes from 1.0 to 0.8 over 1000 ms and back, repeating until
                    // clearAnimation runs on the next bind of this view.
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.8f);
                    anim.setDuration(1000);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    holder.Hpieza_layout.startAnimation(anim);
                }else {
                    // Any state other than these three keeps the plain fondo_pieza background set
                    // above.
                    if(acciones.getEstado().equals("pendiente")){
                        // mutate() gives this piece its own background, so the other pieces keep
                        // their colours. The colour string must be one Color.parseColor accepts, or
                        // this throws.
                        GradientDrawable testDrawable = (GradientDrawable)holder.Hpieza_layout.getBackground().mutate();
                        testDrawable.setColor(Color.parseColor(acciones.getColor()));
                    }
                }
            }
        } else {
            // A null entry only gets the unknown label.
            holder.Hnum_reto.setText(R.string.str_desconocido);
        }

        return vi;
    }

    /**
     * Holds the label and the piece layout of one cell for reuse by recycled views.
     */
    private class ViewHolder {
        protected TextView Hnum_reto;
        protected RelativeLayout Hpieza_layout;
    }
}
