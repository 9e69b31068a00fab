/*
 * One grid cell: a fill flag plus a color that only means something when the cell is filled.
 */
package ch.maier.nicolas.mytetris.beans;

import android.graphics.Color;

public class Case {
    private boolean estRemplie;
    private int couleur;

    public Case(){
        estRemplie = false;
    }

    public void setCouleur(int couleur) {
        this.estRemplie = true;
        this.couleur = couleur;
    }

    public void enleveCouleur(){
        this.estRemplie = false;
        // Clearing sets the color to a fixed light tone, while a new Case holds the int default 0
        // until setCouleur or enleveCouleur is called.
        this.couleur = Color.parseColor("#E3F2FD");
    }

    public int getCouleur() {
        return couleur;
    }

    public boolean estRemplie(){
        return this.estRemplie;
    }
}
