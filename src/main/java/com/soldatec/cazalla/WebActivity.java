package com.soldatec.cazalla;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.network.Connection;

/**
 * Shows the page whose address the server gives for the "nombre" extra ("info" from the drawer).
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Utilidades.loadMenu(this);

        new ExecuteURL(this).execute();
    }

    /**
     * Asks the server for the page's address off the main thread and loads it in the screen's
     * WebView. "0" is a server error and "1" a connection error. WebActivity2 uses it too.
     */
    static class ExecuteURL extends AsyncTask<Object, Object, Object> {

        private Activity activity;
        private String nombre;
        private String resultado;

        ExecuteURL(Activity activity) {
            this.activity = activity;
            this.nombre = activity.getIntent().getStringExtra("nombre");
        }

        @Override
        protected Object doInBackground(Object... params) {
            resultado = Connection.ObtenerURL(nombre);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (resultado.equalsIgnoreCase("0")) {
                CustomDialogs.openWarningDialog(activity, activity.getResources().getString(R.string.str_error_servidor));
            } else if (resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(activity, activity.getResources().getString(R.string.str_error_conexion));
            } else {
                WebView webview = activity.findViewById(R.id.webview);
                webview.setWebViewClient(new WebViewClient());
                webview.loadUrl(resultado);
            }
        }
    }
}
