package com.soldatec.cazalla.Utilidades;

import com.soldatec.cazalla.modal.Acciones;
import com.soldatec.cazalla.modal.Categoria;
import com.soldatec.cazalla.modal.Historial;
import com.soldatec.cazalla.modal.Puzzle;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The lists Connection fills from the server and the screens read. lista_categorias must stay a
 * LinkedList, since CategoriasAdapter casts it.
 */
public class CazallaList {

    public static LinkedList<Categoria> lista_categorias = new LinkedList<>();
    public static ArrayList<Acciones> arrayAcciones = new ArrayList<>();
    public static ArrayList<Puzzle> arrayPuzzles = new ArrayList<>();
    public static ArrayList<Puzzle> arrayProgreso = new ArrayList<>();
    public static ArrayList<Historial> arrayHistorial = new ArrayList<>();
}
