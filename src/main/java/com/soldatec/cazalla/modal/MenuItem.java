/*
 * Holds one menu title string, set at construction and replaceable later through the setter.
 */
package com.soldatec.cazalla.modal;

public class MenuItem {


    private  String tituloMenu;

    public MenuItem(String tituloMenu) {
        this.tituloMenu = tituloMenu;
    }

    public String getTituloMenu() {
        return tituloMenu;
    }

    public void setTituloMenu(String tituloMenu) {
        this.tituloMenu = tituloMenu;
    }
}
