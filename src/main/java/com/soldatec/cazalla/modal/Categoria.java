/*
 * Plain holder for a category's id, name and color, with no checks. A color in any other format
 * makes Color.parseColor throw IllegalArgumentException where it is parsed.
 */
package com.soldatec.cazalla.modal;

/**
 * One puzzle category. color is a "#RRGGBB" string for Color.parseColor.
 */
public class Categoria {

    private String id;
    private String nombre;
    private String color;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
