/*
 * Builds the rows of the navigation drawer and turns a tap on a row's title into navigation.
 * Positions 0 to 6 each open a fixed screen, and position 7 shows the exit dialog. contexto is the
 * screen the drawer lives in: it starts the new activity, and its own class decides whether a tap
 * is ignored because that screen is already showing. cont is handed only to the exit dialog. The
 * menu items come from the list given to ArrayAdapter, so their order must match these positions.
 */
package com.soldatec.cazalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.cazalla.CategoriasActivity;
import com.soldatec.cazalla.HistorialActivity;
import com.soldatec.cazalla.InicioActivity;
import com.soldatec.cazalla.IntroActivity;
import com.soldatec.cazalla.ProgresosActivity;
import com.soldatec.cazalla.R;
import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.WebActivity;
import com.soldatec.cazalla.WebActivity2;
import com.soldatec.cazalla.modal.MenuItem;

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter {

    private Context contexto;
    private Activity cont;

    /**
     * context starts activities and loads the assets, and context2 receives the exit dialog. The
     * resource id 0 passed to super is never used, because getView inflates drawer_item itself.
     */
    public DrawerListAdapter(Context context, Activity context2, List items) {
        super(context, 0, items);
        contexto = context;
        cont=context2;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater myInflater=(LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = myInflater.inflate(R.layout.drawer_item, null);
        }


        ImageView iconView = view.findViewById(R.id.icon);
        TextView nameView = view.findViewById(R.id.name);
        MenuItem item = (MenuItem) getItem(pos);
        Typeface font=Typeface.createFromAsset(contexto.getAssets(), Utilidades.akrobat_bold);


        nameView.setText(item.getTituloMenu());
        nameView.setTypeface(font);

        // The listener is set again on every call because a recycled row may have been bound to
        // another position, and each listener captures its own pos. Only the title text reacts to
        // taps, not the whole row.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {

                // Each check pairs a position with a screen class, so tapping the entry for the
                // current screen does nothing: for example pos 1 while already inside
                // CategoriasActivity.
                if (pos == 0 && !(contexto instanceof InicioActivity)) {
                    contexto.startActivity(new Intent(contexto, InicioActivity.class));

                }
                if (pos == 1 && !(contexto instanceof CategoriasActivity)) {
                    contexto.startActivity(new Intent(contexto, CategoriasActivity.class));

                }
                if (pos == 2 && !(contexto instanceof HistorialActivity)) {
                    contexto.startActivity(new Intent(contexto, HistorialActivity.class));

                }

                if (pos == 3 && !(contexto instanceof ProgresosActivity)) {
                    contexto.startActivity(new Intent(contexto, ProgresosActivity.class));

                }

                // Positions 4 and 5 both open web screens and pass "nombre" as "info" or "ayuda"
                // to choose the page shown.
                if (pos == 4 && !(contexto instanceof WebActivity)) {
                    contexto.startActivity(new Intent(contexto, WebActivity.class).putExtra("nombre","info"));

                }

                if (pos == 5 && !(contexto instanceof WebActivity2)) {
                    contexto.startActivity(new Intent(contexto, WebActivity2.class).putExtra("nombre","ayuda"));

                }

                if (pos == 6 && !(contexto instanceof IntroActivity)) {
                    contexto.startActivity(new Intent(contexto, IntroActivity.class));

                }

                if (pos == 7) {
                    CustomDialogs.dialogSalir(cont);

                }

             }
        });

        return view;
    }
}
