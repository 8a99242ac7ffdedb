package com.soldatec.cazalla.modal;

/**
 * The player signed in, as the server's login answer describes it.
 */
public class Usuario {

    private String id;
    private String email;
    private String nombre;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
