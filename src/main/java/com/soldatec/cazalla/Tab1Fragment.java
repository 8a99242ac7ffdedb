/*
 * Provides the login tab: an email and password form plus Google and Facebook sign-in, each ending
 * in Connection.login on a background thread. The form is validated, optionally saved as
 * remembered credentials, and handed to ExecuteLogin. A Google reply arrives in onActivityResult
 * under request code 1001 and is exchanged for a Firebase credential; the Firebase user's name,
 * email and uid then go to ExecuteRedesSociales. A Facebook result is dispatched to the callback
 * manager, and a Graph "me" request supplies name, email and id to the same task.
 * ExecuteRedesSociales registers the social account, stores the credentials and chains into
 * ExecuteLogin, which opens InicioActivity on the reply "0".
 */
package com.soldatec.cazalla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.cazalla.Utilidades.CustomDialogs;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.network.Connection;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab1Fragment extends Fragment {
    private static final String TAG = "Tab1fragment";

    private LinearLayout google, inicia_sesion;
    private Button TV_google;
    private TextView TV_inicio, TV_olvidado;
    private LoginButton TV_facebook;
    private Button fb;
    private EditText email, password;
    private CheckBox guarda_login;

    /**
     * Set by the Facebook callback on success and cleared on cancel or error; onActivityResult
     * reads it to decide whether to query the Graph API.
     */
    private LoginResult loginResult1;
    /**
     * facebookLogin is set true on Facebook success and false on a Facebook error or a failed
     * Graph reply.
     */
    private boolean googleLogin, facebookLogin;

    //Google
    private GoogleApiClient apiClient;

    //declaring a reference for firebase auth
    FirebaseAuth auth;

    //Fazebook
    private CallbackManager callbackManager;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Locks the hosting activity to portrait while this tab is built.
        getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = inflater.inflate(R.layout.tab_1,container,false);

        // Ends any existing Facebook session so the login button starts logged out each time the
        // view is created.
        LoginManager.getInstance().logOut();

        Typeface myCustomFont = Typeface.createFromAsset(getActivity().getAssets(), Utilidades.akrobat_regular);
        //inicializo servicios de redes sociales firebase
        FirebaseApp.initializeApp(getActivity());
        // firebaseAuthWithGoogle signs in through auth, so it must be set before the Google flow
        // can complete.
        auth = FirebaseAuth.getInstance();

        google = view.findViewById(R.id.google);
        inicia_sesion = view.findViewById(R.id.inicia_sesion);

        TV_google = view.findViewById(R.id.TV_google);
        TV_inicio = view.findViewById(R.id.TV_inicio);
        TV_olvidado = view.findViewById(R.id.TV_olvidado);

        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);

        guarda_login = view.findViewById(R.id.guarda_login);
        TV_inicio.setTypeface(myCustomFont);
        TV_google.setTypeface(myCustomFont);
        TV_olvidado.setTypeface(myCustomFont);

        email.setTypeface(myCustomFont);
        password.setTypeface(myCustomFont);
        guarda_login.setTypeface(myCustomFont);

        // Fills the email, password and checkbox from previously remembered values before any
        // listener is attached.
        Utilidades.CargarPreferenciasRecordar(email, password, guarda_login, getActivity());

        TV_facebook = view.findViewById(R.id.TV_facebook);
        fb = view.findViewById(R.id.fb);
        fb.setTypeface(myCustomFont);
        TV_facebook.setTypeface(myCustomFont);
        // Facebook permissions; the Graph request later asks for fields that include email and
        // birthday.
        TV_facebook.setReadPermissions("public_profile", "email", "user_birthday", "user_friends");
        // Binding the button to this fragment routes the Facebook login result into this
        // fragment's onActivityResult.
        TV_facebook.setFragment(this);
        TV_facebook.setText("");
        // The styled fb button has no login logic of its own; it forwards the click to the
        // Facebook LoginButton, whose text is cleared above.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==fb){
                    TV_facebook.performClick();
                }
            }
        });

        FacebookSdk.sdkInitialize(getActivity());

        callbackManager = CallbackManager.Factory.create();
        // The callbacks only record the outcome; the profile fetch starts in onActivityResult
        // after the callback manager has handled the result.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult1 = loginResult;
                facebookLogin = true;
                Log.d("faze", "2");
            }

            @Override
            public void onCancel() {
                loginResult1 = null;
                Log.d("faze", "3");
            }


            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                loginResult1 = null;
                facebookLogin = false;
                Log.d("faze", "4");
                Log.d("fazebook",exception.toString());
            }
        });


        // mGoogleSignInClient is assigned a few lines below; the listener reads it only when
        // clicked, which happens after onCreateView has finished.
        TV_google.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("gooogle", "1");
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // onActivityResult checks request code 1001 to send this reply to the Google
                // branch.
                startActivityForResult(signInIntent, 1001);
            }
        });

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Requesting the ID token with the web client id is what lets firebaseAuthWithGoogle build
        // a Firebase credential from the account.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        inicia_sesion.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {

                // The checks run in order and the first failure shows one warning: empty email,
                // email without "@", empty password, then a password length outside 7 to 16.
                if(email.getText().toString().trim().equalsIgnoreCase("")){
                    CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.email_vacio));

                } else if(!email.getText().toString().trim().contains("@")){
                    CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.email_formato));

                } else if(password.getText().toString().trim().equalsIgnoreCase("")){
                    CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.pass_vacia));

                } else if(password.getText().toString().length() < 7 || password.getText().toString().length() > 16){
                    CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.pass_tamano));

                } else {

                    // When checked, the entered email and password are saved as remembered values;
                    // when unchecked, any stored ones are erased. Either way this happens before
                    // the login starts.
                    if(guarda_login.isChecked()){
                        //guarda
                        Utilidades.GuardarPreferenciasRecordar(email, password, guarda_login, getActivity());
                    } else {
                        //borro
                        Utilidades.BorrarPreferenciasRecordar(getActivity());
                    }
                    new ExecuteLogin(email.getText().toString().trim(), password.getText().toString().trim()).execute();
                }

            }
        });

        TV_olvidado.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                // Opens the recovery dialog; no login state in this fragment changes.
                CustomDialogs.recuperarDatos(getActivity());
            }
        });

        return view;

    }

    //this method will sign in the user with the google account
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Exchanges the Google account's ID token for a Firebase credential and signs in with it. On
     * success the Firebase user's display name, email and uid go to ExecuteRedesSociales, with the
     * uid in the password slot. On failure a Google login warning is shown.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        Log.d("gooogle", "6");
        //getting the auth credential
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        //Now using firebase we are signing in the user here
        auth.signInWithCredential(credential)
                .addOnCompleteListener(((Activity) getContext()), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("gooogle", "7");
                        if (task.isSuccessful()) {
                            Log.d("gooogle", "8");

                            FirebaseUser user = auth.getCurrentUser();

                            new ExecuteRedesSociales(user.getDisplayName(), user.getEmail(), user.getUid()).execute();

                        } else {
                            Log.d("gooogle", "9");
                            CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.error_login_google));
                        }
                    }
                });
    }
    /**
     * Routes activity results by request code: 1001 is the Google sign-in reply, and the other
     * handled code goes to the Facebook callback manager; any other code is ignored after the
     * super call.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("gooogle", "2");
        Log.d("faze", "5");
        Log.d("faze", "6");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            Log.d("gooogle", "3");
            // getResult throws ApiException when sign-in did not succeed, so control lands in the
            // catch and shows the warning instead of calling Firebase.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                Log.d("gooogle", "4");
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);

            } catch (ApiException e) {
                // Google Sign In failed
                Log.d("gooogle", "5 " + e.toString());
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.error_login_google));
            }

        } else if (requestCode == 64206) {
            Log.d("faze", "8");
            // The callback manager invokes the registered FacebookCallback, which sets or clears
            // loginResult1 before the check below.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // loginResult1 is null after a cancel or an error, so no Graph request is made in
            // those cases.
            if (loginResult1 != null) {

                Log.d("faze", "9");
                Log.d("jotason", "1: " + loginResult1.toString());

                //Using Graph API
                GraphRequest request = GraphRequest.newMeRequest(loginResult1.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json_object, GraphResponse response) {

                        try {

                            // The Facebook id goes in the password slot, just as the Google flow
                            // passes the Firebase uid.
                            new ExecuteRedesSociales(json_object.getString("name"), json_object.getString("email"), json_object.getString("id")).execute();

                        } catch (NullPointerException | JSONException npe) {
                            // A missing key or a null object ends up here: facebookLogin is reset
                            // and a general error is shown.
                            npe.printStackTrace();
                            facebookLogin = false;
                            Log.d("faze", "12" + npe);
                            CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.error_general));
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // Fields requested from the Graph API; the callback reads only name, email and id.
                parameters.putString("fields", "id,name,email,gender, birthday");


                Log.d("faze", "13");
                request.setParameters(parameters);
                // Runs asynchronously; the callback above fires when the response arrives.
                request.executeAsync();

            }
        }
    }

    /**
     * Registers a social-network account with the server, then logs in with the same email and id.
     * The replies "1", "2" and "3" show the login, server and connection warnings. "ok" and any
     * other reply are handled alike: the checkbox is ticked, the fields are filled, the remembered
     * and user preferences are saved, and ExecuteLogin runs.
     */
    private class ExecuteRedesSociales extends AsyncTask<Object, Object, Object>{

        private String resultado;
        private String snombre;
        private String semail;
        /**
         * Holds the social id (Firebase uid or Facebook id), which ExecuteLogin later uses as the
         * password.
         */
        private String spassword;

        public ExecuteRedesSociales(String nombre, String email, String password) {
            this.snombre = nombre;
            this.semail = email;
            this.spassword = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object... params) {
            String mac = Utilidades.getMac(getActivity());
            resultado = Connection.registrarREDSOCIAL(snombre, semail, spassword, mac);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);


            if(resultado.equalsIgnoreCase("ok")) {

                guarda_login.setChecked(true);
                email.setText(semail);
                password.setText(spassword);
                Utilidades.GuardarPreferenciasRecordar(email, password, guarda_login, getActivity());
                Utilidades.guardaPreferenciasUsuario(semail, spassword, getActivity());

                new ExecuteLogin(semail, spassword).execute();

            } else  if(resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.error_login));

            } else  if(resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.str_error_servidor));

            } else  if(resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.str_error_conexion));

            }else{
                guarda_login.setChecked(true);
                email.setText(semail);
                password.setText(spassword);
                Utilidades.GuardarPreferenciasRecordar(email, password, guarda_login, getActivity());
                Utilidades.guardaPreferenciasUsuario(semail, spassword, getActivity());

                new ExecuteLogin(semail, spassword).execute();

            }
        }
    }

    /**
     * Logs in with an email and password while a non-cancelable progress dialog blocks the screen.
     * The dialog is dismissed before the reply is examined, so it closes whatever the outcome.
     */
    private class ExecuteLogin extends AsyncTask<Object, Object, Object>{

        private ProgressDialog barProgressDialog;
        private String resultado;
        private String email;
        private String password;

        public ExecuteLogin(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            barProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            Window window = barProgressDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            barProgressDialog.setCancelable(false);
            barProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            barProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {

            String mac = Utilidades.getMac(getActivity());
            Log.d("oneid", "tab1 get: " + Utilidades.getIdOneSignal() + ". usuario: " + email);
            // The OneSignal id and the MAC are sent with the credentials; the reply string decides
            // the branch taken in onPostExecute.
            resultado = Connection.login(email, password, Utilidades.getIdOneSignal(), mac);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            barProgressDialog.dismiss();

            if(resultado.equalsIgnoreCase("0")){

                // On "0" the credentials and the user id from Utilidades.usuario are saved, then
                // InicioActivity replaces the host activity.
                Utilidades.guardaPreferenciasUsuario(email, password, getActivity());
                Utilidades.guardaPreferenciasId_Usuario(Utilidades.usuario.getId(), getActivity());

                getActivity().startActivity(new Intent(getActivity(), InicioActivity.class));
                // Finishing the host removes the login screen from the back stack.
                getActivity().finish();

            } else  if(resultado.equalsIgnoreCase("1")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.error_login));

            } else  if(resultado.equalsIgnoreCase("2")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.str_error_servidor));

            } else if(resultado.equalsIgnoreCase("3")) {
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.str_error_conexion));
            }else{
                // Any unrecognised reply shows the general error followed by
                // Utilidades.error_servidor, which is then cleared so a later message does not
                // repeat it.
                CustomDialogs.openWarningDialog(getActivity(), getResources().getString(R.string.error_general) + " " + Utilidades.error_servidor);
                Utilidades.error_servidor = "";
            }


        }
    }

}
