/*
 * Wraps one form-encoded POST endpoint and two image downloads as blocking static calls for the
 * app. Each request method builds a body of the form
 * funcion=<name>&idioma=<Utilidades.lenguaje_def>&..., posts it with a fixed content length, joins
 * the response lines into one string, and then either returns that text or parses it as JSON into
 * shared static state: Utilidades.usuario, Utilidades.accionesHoy and the CazallaList lists.
 * Except categorias, which returns nothing, the methods that parse into shared state report a
 * status string: "0" after a 200 response is parsed, "1" for an empty body, "2" for another HTTP
 * status and "3" for any exception. The methods that hand back the raw body use their own codes
 * for a non-200 status and for exceptions, and these codes differ from method to method. Because
 * results live in static fields, a caller reads CazallaList or Utilidades after the call returns,
 * and two overlapping calls to the same method write to the same state.
 */
package com.soldatec.cazalla.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.soldatec.cazalla.Utilidades.CazallaList;
import com.soldatec.cazalla.Utilidades.Utilidades;
import com.soldatec.cazalla.modal.Acciones;
import com.soldatec.cazalla.modal.Categoria;
import com.soldatec.cazalla.modal.Historial;
import com.soldatec.cazalla.modal.Puzzle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless helper holding only static members; every method blocks until the response has been
 * read or has failed, so calls belong on a background thread.
 */
public class Connection {

    /**
     * UTF-8 Charset resolved once, when the class loads.
     */
    public static Charset utf8 = Charset.forName("UTF-8");
    public static Context contexto;

    /**
     * Posts the "acceso" request and, on a parsed 200 response, copies id, email and nombre into
     * Utilidades.usuario. It returns "0" on success, "1" for an empty body, "2" for a non-200
     * status and "3" when anything throws, including malformed JSON.
     */
    public static String login(String variable_usuario, String variable_password, String android_id, String macd) {
        String idioma;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        // Stays 0 unless a branch below sets it, so reaching the end after parsing yields "0".
        int response = 0;


        String accesoe = "";
        try {
            idioma = Utilidades.lenguaje_def;
            // The email, password and mac values go through Utilidades.encriptaBase64 before they
            // are joined into the body. android_id and the language code go in as they are.
            String urlbase = "https://api.example/cazalla/webservice/newgenderation_api.php";
            //Preparar parametros
            accesoe = "funcion=acceso&email=" + Utilidades.encriptaBase64(variable_usuario) + "&clave=" + Utilidades.encriptaBase64(variable_password) + "&idioma=" + idioma + "&android_id=" + android_id + "&mac=" + Utilidades.encriptaBase64(macd);
            URL url = new URL(urlbase);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding",""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            // The declared length and the bytes written next both come from accesoe.getBytes(), so
            // they use the same default charset and stay equal; a body that differs from the
            // declared length makes the connection throw.
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            // Reading the status code sends the request and blocks until the response headers
            // arrive; I/O errors here fall into the catch and give "3".
            int statusCode = urlConnection.getResponseCode();
            Log.d("logginn","vacio: "+statusCode);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators, so a body sent as "{\n\"id\":5\n}" is joined to
                // "{\"id\":5}". JSON tolerates this because newlines are only whitespace.
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                // The raw body is stored before any check, so even an empty or non-JSON reply is
                // left in error_servidor for other code to read.
                Utilidades.error_servidor=respuesta;
                Log.d("logginn","vacio: "+respuesta);
            // An empty body returns "1" before parsing, so Utilidades.usuario keeps its previous
            // values; the finally block still disconnects.
            if(respuesta.equalsIgnoreCase("")) return "1";

                //Construimos el objeto json
                JSONObject mainObject = new JSONObject(respuesta);
                // opt returns null for a missing key, and toString on it throws, which the catch
                // turns into "3". Because fields are set in order, a missing "email" leaves the
                // new id already stored.
                Utilidades.usuario.setId(mainObject.opt("id").toString());
                // email and nombre arrive encoded and pass through Utilidades.decrypt; id is
                // stored as received.
                Utilidades.usuario.setEmail(Utilidades.decrypt(mainObject.opt("email").toString()));
                Utilidades.usuario.setNombre(Utilidades.decrypt(mainObject.opt("nombre").toString()));

            } else {
                // Any status other than 200, including redirects and server errors, gives "2"
                // without reading the body.
                response = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("testlogin", "" + e.toString());
            // Catches every failure in the try: malformed URL, network errors, JSON parse errors
            // and the null dereference from a missing key.
            response = 3;
        } finally {
            // Runs on every exit, including the early return of "1", so the connection opened
            // above is released whichever way the method leaves.
            if (urlConnection != null) urlConnection.disconnect();
        }
        // Turns the int code into the string result, e.g. 2 becomes "2".
        return response + "";
    }

    /**
     * Posts a "registro" request and returns the server's body unparsed on a 200 response, "1" for
     * any other status and "2" when an exception is thrown. The caller is left to interpret the
     * body.
     */
    public static String registrar(String user, String email, String password, String macd) {
        String idioma;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        String accesoe = "";

        try {
            idioma = Utilidades.lenguaje_def;
            String urlbase = "https://api.example/cazalla/webservice/newgenderation_api.php";
            // user, email, password and mac go through Utilidades.encriptaBase64; only the
            // language code is sent unchanged.
            accesoe = "funcion=registro&idioma="+idioma+"&username=" +Utilidades.encriptaBase64(user)+"&email="+Utilidades.encriptaBase64(email)+"&clave="+Utilidades.encriptaBase64(password)+"&mac="+Utilidades.encriptaBase64(macd);

            URL url = new URL(urlbase);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                // The joined body is returned as is, so an empty reply yields "".
                respuesta = builder.toString();
                Log.d("registro: ", respuesta);

            } else {
                // Non-200 status is reported as "1".
                respuesta = "1";
            }
            return respuesta;

        } catch (Exception e) {
            Log.d("testregistro: ", e.toString());
            // The return inside catch still lets the finally block disconnect before the method
            // exits.
            return "2";
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Sends the same registration payload as registrar with the extra field externo=1, and uses
     * the same result codes: the body on 200, "1" for another status, "2" on an exception.
     */
    public static String registrarREDSOCIAL(String user, String email, String password, String macd) {
        String idioma;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        String accesoe = "";

        try {
            idioma = Utilidades.lenguaje_def;
            String urlbase = "https://api.example/cazalla/webservice/newgenderation_api.php";
            accesoe = "funcion=registro&idioma="+idioma+"&username=" +Utilidades.encriptaBase64(user)+"&email="+Utilidades.encriptaBase64(email)+"&clave="+Utilidades.encriptaBase64(password)+"&mac="+Utilidades.encriptaBase64(macd);
            // The flag is appended after the shared fields, so the fixed length set below already
            // counts its 9 extra bytes ("&externo=" plus "1" is 9 characters... the suffix
            // "&externo=1" is 10 bytes).
            accesoe = accesoe + "&externo=1";
            URL url = new URL(urlbase);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("registro: ", respuesta);

            } else {
                respuesta = "1";
            }
            return respuesta;

        } catch (Exception e) {
            Log.d("testregistro: ", e.toString());
            return "2";
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Posts funcion=<accion> with the current language and returns the body text. Unlike
     * registrar, a non-200 status gives "0" and an exception gives "1".
     */
    public static String ObtenerURL(String accion) {

        String accesoe;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        try {
            //Preparar parametros
            accesoe = "funcion=" + accion + "&idioma="+Utilidades.lenguaje_def;
            // accion is concatenated into the body without encoding, so a value containing "&" or
            // "=" adds or changes form fields.
            String urlbase = "https://api.example/cazalla/webservice/newgenderation_api.php";
            URL url = new URL(urlbase);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();

            } else {
                // Non-200 status maps to "0" here, not to "1" as in registrar.
                respuesta = "0";
            }
            return respuesta;

        } catch (Exception e) {
            Log.d("testcatalogo", "" + e.toString());
            // Exceptions map to "1" here.
            return "1";
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Fetches an image over HTTPS with a GET and decodes it into a Bitmap. It returns null for a
     * non-200 status, an undecodable body or any exception.
     */
    public static Bitmap DownloadImageFromPath2(String path) {
        InputStream in = null;
        Bitmap bmp = null;
        HttpsURLConnection con = null;
        int responseCode;
        try {
            URL url = new URL(path);
            // The cast requires the URL to open an HTTPS connection; a URL that yields a plain
            // HTTP connection fails the cast, lands in the catch and returns null.
            con = (HttpsURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            responseCode = con.getResponseCode();
            // For any status other than 200 the stream is never read and bmp stays null.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                //download
                in = con.getInputStream();
                // BitmapFactory.decodeStream returns null when the bytes are not an image it can
                // decode, so a 200 response can still give null.
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception ex) {
            Log.e("testimagen", ex.toString());
            // The return inside catch still runs the finally block, which disconnects.
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
        return bmp;
    }

    /**
     * Loads the action list for a puzzle and user into CazallaList.arrayAcciones and records the
     * entry flagged as today in Utilidades.accionesHoy. It returns "0" on success, "1" for an
     * empty body, "2" for a non-200 status and "3" on an exception.
     */
    public static String acciones(String id_puzlex, String id_usuariox) {

        String accesoe;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        int response = 0;
        try {
            String idioma = Utilidades.lenguaje_def;
            Log.d("idiomal", idioma);

            //Preparar parametros
            accesoe = "funcion=acciones&idioma="+idioma+"&id_puzle=" + id_puzlex + "&id_usuario=" + id_usuariox;
            // id_puzlex and id_usuariox are placed in the body unencoded, so they are expected to
            // be plain identifiers.
            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("acciones: ", respuesta + id_puzlex + statusCode);
            // An empty body returns "1" before the list is cleared, so the previous actions and
            // accionesHoy stay as they were.
            if(respuesta.equalsIgnoreCase("")) return "1";

                // The list is cleared before the JSON is parsed, so a malformed body leaves it
                // empty. An error partway through the loop leaves only the entries added so far.
                CazallaList.arrayAcciones.clear();

                // Only id, hoy and dificultadnum are reset. If no entry is flagged hoy, the other
                // accionesHoy fields keep values from an earlier call, and id "0" marks that no
                // action is set for today.
                Utilidades.accionesHoy.setId("0");
                Utilidades.accionesHoy.setHoy(false);
                Utilidades.accionesHoy.setDificultadnum("0");
                //Construimos el objeto json
                JSONArray json = new JSONArray(respuesta);
                //Parse the JSON response
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonChildNode = json.getJSONObject(i);
                    Acciones act = new Acciones();
                    act.setId(jsonChildNode.optString("id"));
                    act.setNumero(jsonChildNode.optString("numero"));
                    act.setTitulo(jsonChildNode.optString("categoria"));
                    act.setTexto(jsonChildNode.optString("nombre"));
                    act.setDificultad(jsonChildNode.optString("dificultad"));
                    act.setEstado(jsonChildNode.optString("estado"));
                    // optBoolean yields false for a missing or non-boolean "hoy", so such entries
                    // never become today's action.
                    act.setHoy(jsonChildNode.optBoolean("hoy"));
                    // Every parsed action starts with animacion "no"; the server response is not
                    // consulted for it.
                    act.setAnimacion("no");
                    act.setColor(jsonChildNode.optString("color"));
                    act.setDificultadnum(jsonChildNode.optString("dificultad_num"));
                    // The action marked for today is also kept in Utilidades.accionesHoy
                    if (jsonChildNode.optBoolean("hoy")) {
                        // If several entries carry hoy true, each one overwrites these fields, and
                        // the last one in array order is what remains.
                        Utilidades.accionesHoy.setId(jsonChildNode.optString("id"));
                        Utilidades.accionesHoy.setNumero(jsonChildNode.optString("numero"));
                        Utilidades.accionesHoy.setTitulo(jsonChildNode.optString("categoria"));
                        Utilidades.accionesHoy.setTexto(jsonChildNode.optString("nombre"));
                        Utilidades.accionesHoy.setDificultad(jsonChildNode.optString("dificultad"));
                        Utilidades.accionesHoy.setEstado(jsonChildNode.optString("estado"));
                        Utilidades.accionesHoy.setColor(jsonChildNode.optString("color"));
                        Utilidades.accionesHoy.setHoy(jsonChildNode.optBoolean("hoy"));
                        Utilidades.accionesHoy.setDificultadnum(jsonChildNode.optString("dificultad_num"));
                    }
                    // Entries are appended in server order, whether or not they are today's
                    // action.
                    CazallaList.arrayAcciones.add(act);
                }


            } else {
                response = 2;
            }

        } catch (Exception e) {
            Log.d("testacciones", "" + e.toString());
            // Any exception, including a JSON error after the list was cleared, gives "3".
            response = 3;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return response + "";
    }

    /**
     * Refreshes CazallaList.lista_categorias from the "categorias" request and returns nothing.
     * Callers can only tell whether it worked by inspecting the list afterwards.
     */
    public static void categorias() {
        //Construimos el objeto json
        String server_response;
        String url = "https://api.example/cazalla/webservice/newgenderation_api.php";
        //Preparar parametros
        String idioma = Utilidades.lenguaje_def;
        // With Utilidades.lenguaje_def set to "es", the body becomes
        // "funcion=categorias&idioma=es", which is 18 + 8 + 2 = 28 bytes.
        String data = "funcion=categorias";
        data += "&idioma=" + idioma;
        HttpURLConnection urlConnection = null;

        try {

            URL url2 = new URL(url);
            urlConnection = (HttpURLConnection) url2.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(data.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(data.getBytes());
            int statusCode = urlConnection.getResponseCode();

            // A non-200 status skips parsing entirely and leaves the list unchanged.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                server_response = builder.toString();
                Log.d("categorias: ", server_response);
                // An empty body returns early, and the finally block still disconnects.
                if (server_response.equalsIgnoreCase("")) return;
                JSONArray jsonData = new JSONArray(server_response);
                Categoria itemCategoria;
                // The clear comes after the JSONArray is built, so a malformed body throws first
                // and keeps the old list. A failure inside the loop leaves a partial list.
                CazallaList.lista_categorias.clear();
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject jsonChildNode = jsonData.getJSONObject(i);
                    itemCategoria = new Categoria();
                    // Each of id, nombre and color must be present; opt returns null for a missing
                    // key, and toString on it throws, ending the loop.
                    itemCategoria.setId(jsonChildNode.opt("id").toString());
                    itemCategoria.setNombre(jsonChildNode.opt("nombre").toString());
                    itemCategoria.setColor(jsonChildNode.opt("color").toString());
                    CazallaList.lista_categorias.add(itemCategoria);
                }
            }

        } catch (Exception e) {
            // Errors are ignored; the category list is left as it was
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }


    }

    /**
     * Loads the puzzles of one category for a user into CazallaList.arrayPuzzles. It returns "0"
     * on success, "1" for an empty body, "2" for a non-200 status and "3" on an exception.
     */
    public static String subcategorias(String idUsuario, String idCategoria) {

        String accesoe;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        int response = 0;
        try {
            String idioma = Utilidades.lenguaje_def;
            accesoe = "funcion=subcategorias&idioma="+idioma+"&id_categoria=" + idCategoria + "&id_usuario=" + idUsuario;
            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("subcategorias: ", respuesta);
            if(respuesta.equalsIgnoreCase("")) return "1";
                //Construimos el objeto json
                JSONArray json = new JSONArray(respuesta);

                Puzzle act;
                // The list is cleared only after the JSON array parses, so malformed JSON keeps
                // the previous puzzles. A missing key inside the loop leaves a partial list.
                CazallaList.arrayPuzzles.clear();
                //Parse the JSON response
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonChildNode = json.getJSONObject(i);
                    act = new Puzzle();
                    // id, nombre, color and imagen use opt(...).toString(), so a missing key
                    // throws and the method returns "3".
                    act.setId(jsonChildNode.opt("id").toString());
                    act.setNombre(jsonChildNode.opt("nombre").toString());
                    // optInt gives 0 when "progreso" is missing or not numeric, so progress is
                    // stored as "0" rather than failing.
                    act.setProgreso(String.valueOf(jsonChildNode.optInt("progreso")));
                    act.setColor(jsonChildNode.opt("color").toString());
                    act.setImagen(jsonChildNode.opt("imagen").toString());
                    CazallaList.arrayPuzzles.add(act);
                }


            } else {
                response = 2;
            }

        } catch (Exception e) {
            Log.d("testsubcategorias", "" + e.toString());
            response = 3;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return response + "";
    }

    /**
     * Loads a user's history into CazallaList.arrayHistorial, skipping entries whose estado is
     * "pendiente". It returns "0" on success, "1" for an empty body, "2" for a non-200 status and
     * "3" on an exception.
     */
    public static String historial(String idUsuario) {

        String accesoe;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        int response = 0;
        try {
            String idioma = Utilidades.lenguaje_def;
            accesoe = "funcion=historial&idioma="+idioma+"&id_usuario=" + idUsuario;
            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("historial: ", "id_usuario: " + idUsuario + " --- " + respuesta);
            if(respuesta.equalsIgnoreCase("")) return "1";
                //Construimos el objeto json
                CazallaList.arrayHistorial.clear();
                // The list was cleared just before this parse, so unlike subcategorias, a
                // malformed body here leaves the history empty.
                JSONArray json = new JSONArray(respuesta);
                Historial hist;
                //Parse the JSON response
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonChildNode = json.getJSONObject(i);
                    // Only the exact string "pendiente" is skipped. An entry with no estado reads
                    // as "" and is kept.
                    if (!jsonChildNode.optString("estado").equals("pendiente")) {
                        hist = new Historial();
                        hist.setId_accion(jsonChildNode.optString("id_accion"));
                        hist.setNombre_accion(jsonChildNode.optString("nombre_accion"));
                        // numero_accion is read as an int and turned back into a string, so a
                        // missing or non-numeric value becomes "0"; numero_puzle is kept as the
                        // raw string.
                        hist.setNumero_accion(String.valueOf(jsonChildNode.optInt("numero_accion")));
                        hist.setId_puzle(jsonChildNode.optString("id_puzle"));
                        hist.setNombre_puzle(jsonChildNode.optString("nombre_puzle"));
                        hist.setNumero_puzle(jsonChildNode.optString("numero_puzle"));
                        hist.setCategoria(jsonChildNode.optString("categoria"));
                        hist.setEstado(jsonChildNode.optString("estado"));
                        hist.setDificultad(jsonChildNode.optString("dificultad"));
                        hist.setFecha(jsonChildNode.optString("fecha"));
                        hist.setImagen(jsonChildNode.optString("imagen"));
                        CazallaList.arrayHistorial.add(hist);
                    }
                }


            } else {
                response = 2;
            }

        } catch (Exception e) {
            Log.d("testhistorial: ", "" + e.toString());
            response = 3;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return response + "";
    }

    /**
     * Posts "completar" for a user and action and returns the response body as is. A non-200
     * status gives "1" and an exception gives "2", so the caller interprets any other text as the
     * server's reply.
     */
    public static String completar(String idUsuario, String idAccion) {

        String accesoe;
        String respuesta;
        HttpURLConnection urlConnection = null;
        try {
            String idioma = Utilidades.lenguaje_def;
            accesoe = "funcion=completar&idioma="+idioma+"&id_usuario=" + idUsuario + "&id_accion=" + idAccion;

            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                // Returning from inside try still runs finally, so the connection is closed after
                // the body is read.
                return respuesta;

            } else {
                return "1";
            }

        } catch (Exception e) {
            // Every failure, including a network or URL error, becomes "2"; nothing is logged
            // here.
            return "2";
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Posts "aplazar" for a user and action and returns the body. It uses the same codes as
     * completar: "1" for a non-200 status and "2" on an exception.
     */
    public static String aplazar(String idUsuario, String idAccion) {

        String accesoe;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        try {
            String idioma = Utilidades.lenguaje_def;
            accesoe = "funcion=aplazar&idioma="+idioma+"&id_usuario=" + idUsuario + "&id_accion=" + idAccion;
            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("aplazadol", respuesta + statusCode);
                // The body is returned unparsed; the log line above appends the status code only
                // to the log, not to the result.
                return respuesta;

            } else {
                return "1";
            }

        } catch (Exception e) {
            Log.d("testaplazado", "" + e.toString());
            return "2";
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Loads per-puzzle progress for a user into CazallaList.arrayProgreso as Puzzle objects. It
     * returns "0" on success, "1" for an empty body, "2" for a non-200 status and "3" on an
     * exception.
     */
    public static String progreso(String idUsuario) {

        String accesoe;
        String respuesta = "";
        HttpURLConnection urlConnection = null;
        int response = 0;
        try {
            String idioma = Utilidades.lenguaje_def;
            accesoe = "funcion=progreso&idioma="+idioma+"&id_usuario=" + idUsuario;
            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());

            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("progresoss", respuesta);
            if(respuesta.equalsIgnoreCase("")) return "1";

                //Construimos el objeto json
                CazallaList.arrayProgreso.clear();
                // The list has already been cleared at this point, so a parse failure here leaves
                // arrayProgreso empty.
                JSONArray json = new JSONArray(respuesta);
                Puzzle hist;
                //Parse the JSON response
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonChildNode = json.getJSONObject(i);
                    hist = new Puzzle();
                    hist.setId(jsonChildNode.optString("id"));
                    hist.setNombre(jsonChildNode.optString("nombre"));

                    // Progress comes from the "porcentaje" key here, not from "progreso" as in
                    // subcategorias; optInt turns a missing value into "0".
                    hist.setProgreso(String.valueOf(jsonChildNode.optInt("porcentaje")));

                    hist.setImagen(jsonChildNode.optString("imagen"));
                    hist.setCategoria(jsonChildNode.optString("categoria"));
                    CazallaList.arrayProgreso.add(hist);
                }


            } else {
                response = 2;
            }

        } catch (Exception e) {
            Log.d("testprogesos: ", "" + e.toString());
            response = 3;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        return response + "";
    }

    /**
     * Posts "recuperarclave" with the email passed through Utilidades.encriptaBase64 and returns
     * the server's body. A non-200 status gives "0" and an exception gives "1".
     */
    public static String recuperarContraseña(String variable_usuario) {

        String accesoe;
        String respuesta;
        HttpURLConnection urlConnection = null;
        try {
            String idioma = Utilidades.lenguaje_def;
            accesoe = "funcion=recuperarclave&email=" + Utilidades.encriptaBase64(variable_usuario)+"&idioma="+idioma;
            // The language code follows the encoded email in the body; the same body string sets
            // both the declared length and the bytes written.
            URL url = new URL("https://api.example/cazalla/webservice/newgenderation_api.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // Give preference to POST
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Accept-Encoding", ""); // We don't want gzipped content
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(accesoe.getBytes().length);
            //send the POST out
            urlConnection.getOutputStream().write(accesoe.getBytes());


            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                respuesta = builder.toString();
                Log.d("recuperar", respuesta + statusCode);
                return respuesta;

            } else {
                // Non-200 status is reported as "0", matching ObtenerURL rather than registrar.
                return "0";
            }

        } catch (Exception e) {
            Log.d("testcontraseña", "" + e.toString());
            // Exceptions are reported as "1" after being logged.
            return "1";
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    /**
     * Downloads and decodes an image the same way as DownloadImageFromPath2: null for a non-200
     * status, an undecodable body, a non-HTTPS connection or any exception. The two differ only in
     * what they log.
     */
    public static Bitmap DownloadImageFromPath(String path) {
        InputStream in = null;
        Bitmap bmp = null;
        HttpsURLConnection con = null;
        int responseCode;
        try {
            URL url = new URL(path);
            con = (HttpsURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            responseCode = con.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                //download
                in = con.getInputStream();
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            Log.d("img_puzle","conecion error: "+ ex);
            // Returns null on failure while the finally block still disconnects the connection.
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
        return bmp;
    }

}
