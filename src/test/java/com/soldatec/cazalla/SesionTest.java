package com.soldatec.cazalla;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    private TabActivity tabs;
    private View login;

    @Before
    public void setUp() {
        Prueba.preparar();
        tabs = Prueba.abrir(TabActivity.class);
        Fragment primera = tabs.getSupportFragmentManager().getFragments().get(0);
        login = primera.getView();
    }

    private void escribir(View vista, int id, String texto) {
        ((EditText) vista.findViewById(id)).setText(texto);
    }

    @Test
    public void entrarConLaClaveBuenaAbreElInicio() {
        escribir(login, R.id.email, Prueba.DEMO);
        escribir(login, R.id.password, Prueba.DEMO_CLAVE);
        Prueba.pulsar(login, R.id.inicia_sesion);
        assertEquals(InicioActivity.class.getName(), Prueba.siguiente(tabs));
    }

    @Test
    public void unaClaveMalaMuestraErrorLogin() {
        escribir(login, R.id.email, Prueba.DEMO);
        escribir(login, R.id.password, "otraclave1");
        Prueba.pulsar(login, R.id.inicia_sesion);
        assertEquals(Prueba.texto(R.string.error_login), Prueba.ultimoAviso());
    }
}
