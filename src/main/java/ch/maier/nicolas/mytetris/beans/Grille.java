/*
 * Stores the playing field as a list of rows of Case, where a higher index lies higher up, since
 * clearing a row shifts the rows above it down. initGrille builds the rows, checkLignePleine tests
 * a row, processLignePleine removes it, and viderDessus blanks all but the bottom quarter.
 */
package ch.maier.nicolas.mytetris.beans;

import java.util.ArrayList;

public class Grille {
    private boolean estInitialise;
    private ArrayList<Case[]> laGrille;
    private int largeur;

    public Grille(int largeur){
        estInitialise = false;
        this.largeur = largeur;
        laGrille = new ArrayList<Case[]>();
    }

    public void initGrille(int hauteur){
        this.estInitialise = true;
        Case[] lesCases;
        for(int i = 0; i < hauteur; i++){
            lesCases = new Case[this.largeur];
            for(int j = 0; j < lesCases.length; j++){
                lesCases[j] = new Case();
            }
            laGrille.add(lesCases);
        }
    }

    public boolean estInitialise(){
        return this.estInitialise;
    }

    public ArrayList<Case[]> getLaGrille(){
        return this.laGrille;
    }

    /**
     * Stays true only if every cell is filled; a row of width 0 counts as full.
     */
    public boolean checkLignePleine(int ligne){
        boolean retour = true;
        for(Case laCase : laGrille.get(ligne)){
            if(retour && laCase.estRemplie()){
                retour = true;
            }else{
                retour = false;
            }

        }
        return retour;
    }

    public void processLignePleine(int ligne){
        for(Case laCase : laGrille.get(ligne)){
            laCase.enleveCouleur();
        }

        // Copies colors rather than Case objects from row i+1 into row i, so existing cell
        // references stay valid. For ligne 2 in 5 rows, rows 3 and 4 move to rows 2 and 3.
        for(int i = ligne; i < laGrille.size()-1; i++){
            for(int j = 0; j < laGrille.get(i).length; j++){
                if(laGrille.get(i+1)[j].estRemplie()){
                    laGrille.get(i)[j].setCouleur(laGrille.get(i+1)[j].getCouleur());
                }else{
                    laGrille.get(i)[j].enleveCouleur();
                }
            }

        }

        for(Case laCase : laGrille.get(laGrille.size()-1)){
            laCase.enleveCouleur();
        }

    }

    public void viderDessus(){
        for(int i = 0; i<laGrille.size(); i++) {
            // Keeps only rows below size/4: with 20 rows, rows 0 to 4 stay and rows 5 to 19 are
            // emptied.
            if (i >= laGrille.size() / 4) {
                for (Case laCase : laGrille.get(i)) {
                    laCase.enleveCouleur();
                }
            }
        }
    }

}
