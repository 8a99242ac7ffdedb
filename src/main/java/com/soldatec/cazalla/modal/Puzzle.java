/*
 * Plain holder for a puzzle's fields, all stored as strings with no parsing or checks.
 */
package com.soldatec.cazalla.modal;

/**
 * One puzzle. progreso is the completed percentage as text, so "100" means finished.
 */
public class Puzzle {

    private String id;
    private String nombre;
    /**
     * Because the percentage is text, readers must parse it to compare amounts. As strings, "100"
     * sorts before "20".
     */
    private String progreso;
    private String color;
    private String imagen;
    /**
     * Stored as text rather than as a Categoria reference, so a puzzle is tied to its category
     * only by matching strings.
     */
    private String categoria;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getProgreso() {
        return progreso;
    }

    public void setProgreso(String progreso) {
        this.progreso = progreso;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }
}
