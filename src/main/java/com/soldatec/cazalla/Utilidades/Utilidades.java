package com.soldatec.cazalla.Utilidades;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.soldatec.cazalla.R;
import com.soldatec.cazalla.adapters.DrawerListAdapter;
import com.soldatec.cazalla.modal.Acciones;
import com.soldatec.cazalla.modal.MenuItem;
import com.soldatec.cazalla.modal.Usuario;
import com.soldatec.cazalla.network.Connection;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * State shared by the screens (language, screen metrics, the signed-in player, today's challenge,
 * the last downloaded picture) and the helpers they call.
 */
public class Utilidades {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Language code of the saved choice: "es", "en", "bg" or "pl". */
    public static String lenguaje_def = "es";

    public static int px;
    public static int ancho;
    public static int alto;

    /** Asset paths of the fonts. */
    public static String akrobat_regular = "fonts/akrobat_regular.ttf";
    public static String akrobat_bold = "fonts/akrobat_bold.ttf";
    public static String bebas_book = "fonts/bebas_book.ttf";
    public static String bebas_bold = "fonts/bebas_bold.ttf";

    /** The last raw answer of the login request. */
    public static String error_servidor = "";
    public static Usuario usuario = new Usuario();
    public static Acciones accionesHoy = new Acciones();
    public static Bitmap bitmap;
    public static Uri imageUri;
    public static Drawable imagenDrawable;
    public static int cont_progresos = 0;

    public static void cargarIdioma(Context context) {
        SharedPreferences preferencias = context.getSharedPreferences("PreferenciasIdioma", Context.MODE_PRIVATE);
        lenguaje_def = preferencias.getString("idioma", "es");
    }

    /**
     * Saves the chosen language: its index (0 es, 1 en, 2 bg, 3 pl) and its code.
     */
    public static void guardarIdioma(int posicion, String idioma, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenciasIdioma", Context.MODE_PRIVATE).edit();
        editor.putInt("posicion", posicion);
        editor.putString("idioma", idioma);
        editor.commit();
    }

    /**
     * Gives the screen its drawer: the menu titles, in the order DrawerListAdapter checks them,
     * and the menu icon that opens it.
     */
    public static void loadMenu(Activity activity) {
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView lista_menu = activity.findViewById(R.id.lista_menu);

        ArrayList<MenuItem> items = new ArrayList<>();
        for (String titulo : activity.getResources().getStringArray(R.array.menu_titulos)) {
            items.add(new MenuItem(titulo));
        }
        lista_menu.setAdapter(new DrawerListAdapter(activity, activity, items));

        activity.findViewById(R.id.IV_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * The push user id that OneSignalPushApplication stored, or "" before it has one.
     */
    public static String getIdOneSignal() {
        SharedPreferences preferencias = Connection.contexto.getSharedPreferences("usuario", Context.MODE_PRIVATE);
        return preferencias.getString("id_onesignal", "");
    }

    /** The web service's Base64 of UTF-8 text. */
    public static String encriptaBase64(String texto) {
        return Base64.encodeToString(texto.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** The inverse of encriptaBase64. */
    public static String decrypt(String texto) {
        return new String(Base64.decode(texto, Base64.DEFAULT), UTF8);
    }

    public static Acciones getAccionById(String id) {
        for (Acciones accion : CazallaList.arrayAcciones) {
            if (accion.getId().equals(id)) {
                return accion;
            }
        }
        return null;
    }

    /**
     * Adds the picture to the gallery under the name of its address, and says whether it worked.
     */
    public static void downloadImagenAGaleria(String ruta, Activity activity, Bitmap imagen) {
        String nombre = Uri.parse(ruta).getLastPathSegment();
        String uri = imagen == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagen, nombre, null);
        if (uri != null) {
            imageUri = Uri.parse(uri);
        }
        Toast.makeText(activity, uri != null ? R.string.imagen_guardada : R.string.error_general, Toast.LENGTH_LONG).show();
    }

    public static void CargarPreferenciasRecordar(EditText email, EditText password, CheckBox recordar, Activity activity) {
        SharedPreferences preferencias = activity.getSharedPreferences("PreferenciasRecordar", Context.MODE_PRIVATE);
        email.setText(preferencias.getString("email", ""));
        password.setText(preferencias.getString("password", ""));
        recordar.setChecked(preferencias.getBoolean("recordar", false));
    }

    public static void GuardarPreferenciasRecordar(EditText email, EditText password, CheckBox recordar, Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("PreferenciasRecordar", Context.MODE_PRIVATE).edit();
        editor.putString("email", email.getText().toString());
        editor.putString("password", password.getText().toString());
        editor.putBoolean("recordar", recordar.isChecked());
        editor.commit();
    }

    public static void BorrarPreferenciasRecordar(Activity activity) {
        activity.getSharedPreferences("PreferenciasRecordar", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Saves the player that the splash screen logs in on the next start. */
    public static void guardaPreferenciasUsuario(String email, String password, Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE).edit();
        editor.putString("usuario", email);
        editor.putString("password", password);
        editor.commit();
    }

    /** Saves the player's id that every request to the server sends. */
    public static void guardaPreferenciasId_Usuario(String id, Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("PreferenciasId_Usuario", Context.MODE_PRIVATE).edit();
        editor.putString("id_usuario", id);
        editor.commit();
    }
}
