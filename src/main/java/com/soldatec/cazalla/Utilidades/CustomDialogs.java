/*
 * Builds the app's alert dialogs with AlertDialog.Builder: a one-button warning, a yes/no exit
 * prompt, and an email prompt for password recovery. The other dialogs and the background task
 * reuse the warning for every message. Recovery runs in two steps. The dialog's button trims the
 * typed text and, when it is not empty, starts ExecuteRecuperar, whose onPostExecute turns the
 * server's answer into a warning on the UI thread. The Activity passed in supplies both the string
 * resources and the window each dialog attaches to.
 */
package com.soldatec.cazalla.Utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.widget.EditText;

import com.soldatec.cazalla.R;
import com.soldatec.cazalla.network.Connection;

/**
 * The app's dialogs.
 */
public class CustomDialogs {

    /**
     * The null listener on the positive button only dismisses the dialog, and show() builds and
     * displays it in one step, so callers keep no reference to it.
     */
    public static void openWarningDialog(Context context, String mensaje) {
        new AlertDialog.Builder(context)
                .setMessage(mensaje)
                .setPositiveButton(R.string.aceptar, null)
                .show();
    }

    /**
     * Asks for the email of a forgotten password and sends it to the server, which answers with
     * the text to show.
     */
    public static void recuperarDatos(final Activity activity) {
        // The field is created in code and handed to setView, so the click listener reads it
        // through this final local.
        final EditText email = new EditText(activity);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.recuperar_titulo)
                .setView(email)
                .setPositiveButton(R.string.enviar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming first means input of only spaces counts as empty and gets the
                        // warning instead of a request.
                        String texto = email.getText().toString().trim();
                        if (texto.equals("")) {
                            openWarningDialog(activity, activity.getResources().getString(R.string.email_vacio));
                        } else {
                            // The request runs in an AsyncTask because network calls can't run on
                            // the main thread, and each tap builds a new task since an AsyncTask
                            // instance executes only once.
                            new ExecuteRecuperar(activity, texto).execute();
                        }
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }

    public static void dialogRetoCompletado(Activity activity) {
        openWarningDialog(activity, activity.getResources().getString(R.string.reto_completado_hoy));
    }

    /**
     * Asks before closing the app; yes closes it as InicioActivity's Back does.
     */
    public static void dialogSalir(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.salir_pregunta)
                .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and those beneath it in the same
                        // task, then killProcess ends the process, which also drops the static
                        // state the process holds.
                        activity.finishAffinity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * "0" is a server error and "1" a connection error; any other answer is the server's text.
     */
    private static class ExecuteRecuperar extends AsyncTask<Object, Object, Object> {

        private Activity activity;
        private String email;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order
         * on the UI thread.
         */
        private String resultado;

        ExecuteRecuperar(Activity activity, String email) {
            this.activity = activity;
            this.email = email;
        }

        @Override
        protected Object doInBackground(Object... params) {
            resultado = Connection.recuperarContraseña(email);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Exact string matches only: "0" and "1" pick localized messages, and any other text
            // is shown exactly as the server sent it.
            if (resultado.equals("0")) {
                openWarningDialog(activity, activity.getResources().getString(R.string.str_error_servidor));
            } else if (resultado.equals("1")) {
                openWarningDialog(activity, activity.getResources().getString(R.string.str_error_conexion));
            } else {
                openWarningDialog(activity, resultado);
            }
        }
    }
}
