/*
 * A sign-up form tab: it inflates the form, gives its text widgets one font, checks the input when
 * the create-account view is tapped, and then sends the registration from a background task. The
 * click listener runs its checks in order and stops at the first one that fails, showing that
 * failure's warning dialog. Once every check passes, the button is disabled and an ExecuteRegistro
 * task is started. That task shows a blocking progress dialog, sends the name, email, password and
 * device MAC, and turns the reply code into a dialog. The button is enabled again only when the
 * reply is not "ok".
 */
package com.soldatec.cazalla;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.network.Connection;

/**
 * The view fields are looked up once in onCreateView, and the click listener reads their current
 * text at tap time.
 */
public class Tab2Fragment extends Fragment {

    private static final String TAG = "Tab2fragment";

    private LinearLayout crear_cuenta;
    private EditText nombre;
    private EditText email;
    private EditText password;
    private EditText repetir_password;
    private CheckBox condiciones;
    private CheckBox novedades;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.tab_2,container,false);
        // The font is loaded from the asset path held in Utilidades.akrobat_regular and is set on
        // all six form widgets below.
        Typeface akrobat_regular = Typeface.createFromAsset(getActivity().getAssets(), Utilidades.akrobat_regular);

        crear_cuenta = view.findViewById(R.id.crear_cuenta);
        nombre = view.findViewById(R.id.nombre);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        repetir_password = view.findViewById(R.id.repetir_password);
        condiciones = view.findViewById(R.id.condiciones);
        novedades = view.findViewById(R.id.novedades);

        nombre.setTypeface(akrobat_regular);
        email.setTypeface(akrobat_regular);
        password.setTypeface(akrobat_regular);
        repetir_password.setTypeface(akrobat_regular);
        condiciones.setTypeface(akrobat_regular);
        novedades.setTypeface(akrobat_regular);

        crear_cuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is reported. For example, a
                // name of only spaces gets the empty-name message, not the length message.
                if(nombre.getText().toString().trim().equals("")){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.nombre_vacio));
                }else if(!(nombre.getText().toString().length()>=2 && nombre.getText().toString().length()<=80)){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.nombre_tamano));
                }else if(email.getText().toString().trim().equalsIgnoreCase("")){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.email_vacio));
                }else if(!email.getText().toString().trim().contains("@")){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.email_formato));
                }else if(password.getText().toString().trim().equalsIgnoreCase("")){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.pass_vacia));
                }else if(!(password.getText().toString().length()>=7 && password.getText().toString().length()<=16)){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.pass_tamano));
                }else if(!password.getText().toString().equals(repetir_password.getText().toString())){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.pass_coincidir));
                }else if(!condiciones.isChecked()){
                    CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.condiciones_uso));
                }else {
                    // Disabling the button stops a second tap from starting another request while
                    // one is still running.
                    crear_cuenta.setEnabled(false);
                    // Values are trimmed before sending. The novedades checkbox is not read
                    // anywhere in this flow.
                    new ExecuteRegistro(nombre.getText().toString().trim(),email.getText().toString().trim(), password.getText().toString().trim()).execute();
                }
            }
        });
        return view;
    }

    /**
     * The raw AsyncTask type is used here. The server reply is stored in the resultado field, and
     * doInBackground returns null.
     */
    private class ExecuteRegistro extends AsyncTask {

        private String nombre;
        private String email;
        private String password;
        private ProgressDialog barProgressDialog;
        private String resultado;

        public ExecuteRegistro(String nombre, String email, String password) {
            this.nombre = nombre;
            this.email = email;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            barProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            Window window = barProgressDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // The progress dialog cannot be cancelled, so the form stays blocked until
            // onPostExecute dismisses it.
            barProgressDialog.setCancelable(false);
            barProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Both the MAC lookup and the network call run on the background thread.
            String mac=Utilidades.getMac(getActivity());
            resultado = Connection.registrar(nombre, email, password, mac);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            barProgressDialog.dismiss();
            // "ok" leaves the button disabled, "1" and "2" map to the server and connection error
            // strings, and any other reply is added after the general error text.
            if(resultado.equalsIgnoreCase("ok")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.registro_completado));
            }else if(resultado.equalsIgnoreCase("1")) {
                crear_cuenta.setEnabled(true);
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.str_error_servidor));
            }else if(resultado.equalsIgnoreCase("2")) {
                crear_cuenta.setEnabled(true);
                CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.str_error_conexion));
            }else {
                crear_cuenta.setEnabled(true);
                CustomDialogs.openWarningDialog(getActivity(),getResources().getString(R.string.error_general)+" "+resultado);
            }
        }
    }
}
