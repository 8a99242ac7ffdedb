/*
 * Mutable holder of eleven String values about an action and a puzzle. They are filled either all
 * at once by the full constructor, or one by one through setters after the empty constructor.
 * Getters return the stored references unchanged, and nothing is validated, so any value may be
 * null or empty.
 */
package com.soldatec.cazalla.modal;

public class Historial {

    /**
     * Ids and numbers are kept as text, so comparing or sorting them is textual, not numeric.
     */
    private String id_accion;
    private String id_puzle;
    /**
     * The date is stored as plain text, and no format is checked or parsed here.
     */
    private String fecha;
    private String nombre_accion;
    private String numero_accion;
    private String categoria;
    private String numero_puzle;
    private String nombre_puzle;
    private String estado;
    private String dificultad;
    private String imagen;

    /**
     * Leaves every field null until the setters are called.
     */
    public Historial() {
    }

    /**
     * The parameter order differs from the field order: dificultad comes second, estado comes
     * before nombre_puzle, fecha is tenth and imagen is last. Every argument is a String, so
     * swapped arguments still compile and silently land in the wrong field.
     */
    public Historial(String id_accion, String dificultad, String id_puzle, String nombre_accion, String numero_accion, String categoria, String numero_puzle, String estado, String nombre_puzle, String fecha, String imagen) {
        this.id_accion = id_accion;
        this.id_puzle = id_puzle;
        this.fecha = fecha;
        this.nombre_accion = nombre_accion;
        this.numero_accion = numero_accion;
        this.categoria = categoria;
        this.numero_puzle = numero_puzle;
        this.nombre_puzle = nombre_puzle;
        this.estado = estado;
        this.dificultad = dificultad;
        this.imagen = imagen;
    }

    public String getId_accion() {
        return id_accion;
    }

    public void setId_accion(String id_accion) {
        this.id_accion = id_accion;
    }

    public String getId_puzle() {
        return id_puzle;
    }

    public void setId_puzle(String id_puzle) {
        this.id_puzle = id_puzle;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getNombre_accion() {
        return nombre_accion;
    }

    public void setNombre_accion(String nombre_accion) {
        this.nombre_accion = nombre_accion;
    }

    public String getNumero_accion() {
        return numero_accion;
    }

    public void setNumero_accion(String numero_accion) {
        this.numero_accion = numero_accion;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getNumero_puzle() {
        return numero_puzle;
    }

    public void setNumero_puzle(String numero_puzle) {
        this.numero_puzle = numero_puzle;
    }

    public String getNombre_puzle() {
        return nombre_puzle;
    }

    public void setNombre_puzle(String nombre_puzle) {
        this.nombre_puzle = nombre_puzle;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getDificultad() {
        return dificultad;
    }

    public void setDificultad(String dificultad) {
        this.dificultad = dificultad;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
