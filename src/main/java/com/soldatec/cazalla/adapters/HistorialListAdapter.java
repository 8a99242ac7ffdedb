/*
 * Shows the challenge history as list rows. Each Historial gives a box whose background and label
 * follow its state, a three-line description and its date. getView reuses row views through a
 * ViewHolder stored in the view tag, so findViewById runs only when a row is first inflated. clear
 * and addAll change the list in place and do not call notifyDataSetChanged, so the caller must
 * notify the adapter afterwards for the list to redraw.
 */
package com.soldatec.cazalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.cazalla.R;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Historial;

import java.util.ArrayList;

public class HistorialListAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Historial> items;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, so changes the caller makes to it also show on the next
     * redraw.
     */
    public HistorialListAdapter(Activity activity, ArrayList<Historial> items) {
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
     * Appends in the given order after what is already there, and adds duplicates again.
     */
    public void addAll(ArrayList<Historial> Historialall){
        for (int i = 0; i < Historialall.size(); i++) {
            items.add(Historialall.get(i));
        }
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;

        // Rows get their ViewHolder tag only here, so the else branch depends on every convertView
        // having been created by this method.
        if(convertView==null) {
            holder = new ViewHolder();
            vi = mLayoutInflater.inflate(R.layout.item_historial, parent, false);
            holder.Hreto = vi.findViewById(R.id.TV_reto);
            holder.Hestado = vi.findViewById(R.id.TV_estado);
            holder.Hfecha = vi.findViewById(R.id.TV_fecha);
            holder.Hly_reto= vi.findViewById(R.id.Ly_reto);
            vi.setTag(holder);
        }else { holder = (ViewHolder) convertView.getTag();  }

        Historial historial = items.get(position);

        //Comprobar Estado
        if(historial != null) {
            String estado=historial.getEstado();

            // "aplazada" gets the yellow box. "completada" and any other state get the green one,
            // and any other state shows its raw string instead of a string resource. estado must
            // not be null, because equals is called on it.
            if(estado.equals("aplazada")){
                holder.Hly_reto.setBackgroundResource(R.drawable.ronded_corner_amarillo);
                holder.Hly_reto.setPadding(5, 5, 5, 5);
                holder.Hestado.setText(R.string.aplazada);
            }else{
                if(estado.equals("completada")) {
                    holder.Hly_reto.setBackgroundResource(R.drawable.ronded_corner_verde);
                    holder.Hly_reto.setPadding(5, 5, 5, 5);
                    holder.Hestado.setText(R.string.completada);
                }else{
                    holder.Hly_reto.setBackgroundResource(R.drawable.ronded_corner_verde);
                    holder.Hly_reto.setPadding(5, 5, 5, 5);
                    holder.Hestado.setText(historial.getEstado());
                }
            }

            //definir tipo letra
            Typeface font_bebas= Typeface.createFromAsset(activity.getAssets(), Utilidades.bebas_bold);
            // Both fonts are loaded from the assets on every bind.
            Typeface font_akrobat= Typeface.createFromAsset(activity.getAssets(), Utilidades.akrobat_regular);
            holder.Hreto.setTypeface(font_bebas);
            holder.Hestado.setTypeface(font_bebas);
            holder.Hfecha.setTypeface(font_akrobat);

            //Aplicar texto
            // The reto label set below has three lines: the reto string followed by the action
            // number, then the category, then the puzzle number. For example, action 3, category
            // "Lectura" and puzzle 2 give "<reto>3", "Lectura" and "2".
            holder.Hreto.setText(activity.getResources().getString(R.string.reto) + historial.getNumero_accion() +"\n"+ historial.getCategoria()+"\n"+historial.getNumero_puzle());
            holder.Hfecha.setText(historial.getFecha());

        } else {
            // A null entry shows the unknown text in all three fields and leaves the box
            // background unchanged.
            holder.Hreto.setText(R.string.str_desconocido);
            holder.Hestado.setText(R.string.str_desconocido);
            holder.Hfecha.setText(R.string.str_desconocido);
        }

        return vi;
    }

    /**
     * Holds the four views of one row, so a recycled row can be rebound without searching its view
     * tree again.
     */
    private class ViewHolder {
        protected TextView Hreto, Hestado, Hfecha;
        protected LinearLayout Hly_reto;
    }
}
