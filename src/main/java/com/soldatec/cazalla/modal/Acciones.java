/*
 * Holds one challenge as plain fields filled from the server, plus local display state in estado,
 * animacion, hoy and contador. The class has only getters and setters with no validation, so any
 * value a caller sets is kept as given.
 */
package com.soldatec.cazalla.modal;

/**
 * One challenge of a puzzle. estado is "pendiente", "completada" or "aplazada" as the server
 * sends it, and "default" until a challenge is loaded. contador counts the completion animations
 * already shown for this piece.
 */
public class Acciones {

    /**
     * Utilidades.getAccionById calls equals on this value, so it must be set before the object
     * goes into CazallaList.arrayAcciones.
     */
    private String id;
    private String numero;
    private String titulo;
    private String texto;
    private String dificultad;
    private String dificultadnum;
    private String estado = "default";
    private String color;
    /**
     * Starts as "no". Like estado's "default", this is what a newly built object reports before
     * any setter runs.
     */
    private String animacion = "no";
    private boolean hoy;
    /**
     * Starts at 0 for each new instance. Nothing in this class increments it, so callers keep the
     * count through setContador.
     */
    private int contador;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getDificultad() {
        return dificultad;
    }

    public void setDificultad(String dificultad) {
        this.dificultad = dificultad;
    }

    public String getDificultadnum() {
        return dificultadnum;
    }

    public void setDificultadnum(String dificultadnum) {
        this.dificultadnum = dificultadnum;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAnimacion() {
        return animacion;
    }

    public void setAnimacion(String animacion) {
        this.animacion = animacion;
    }

    public boolean isHoy() {
        return hoy;
    }

    public void setHoy(boolean hoy) {
        this.hoy = hoy;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }
}
