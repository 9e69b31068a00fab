/*
 * Models a falling piece as four cells, each an int[2] of {x, y}, where y decreases as the piece
 * goes down. Moves shift all four cells in place, while rotations replace case2 to case4 with new
 * arrays computed around case1, the pivot, by effectueDeplacementRotat. Because cells are changed
 * in place, the copy constructor clones each array, so a copy can move without affecting its
 * source. adapteProchaine puts a piece at a fixed spot near the bottom-left and keeps its shape.
 */
package ch.maier.nicolas.mytetris.beans;

public class Piece {
    private String forme;
    private int orientation;
    private int couleur;
    private int[] case1;
    private int[] case2;
    private int[] case3;
    private int[] case4;

    /**
     * Stores the given arrays as they are, without copying, and starts at orientation 0.
     */
    public Piece(String forme, int couleur, int[] case1, int[] case2, int[] case3, int[] case4) {
        this.forme = forme;
        this.couleur = couleur;
        this.case1 = case1;
        this.case2 = case2;
        this.case3 = case3;
        this.case4 = case4;
        this.orientation = 0;
    }

    public Piece(Piece piece){
        this.forme = piece.getForme();
        this.couleur = piece.getCouleur();
        this.case1 = piece.getCase1().clone();
        this.case2 = piece.getCase2().clone();
        this.case3 = piece.getCase3().clone();
        this.case4 = piece.getCase4().clone();
    }

    public String getForme() {
        return forme;
    }

    public void setForme(String forme) {
        this.forme = forme;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString(){
        String retour;
        retour = couleur + ", (" + case1[0] + ";" + case1[1] + ") (" + case2[0] + ";" + case2[1] + ") (" + case3[0] + ";" + case3[1] + ") (" + case4[0] + ";" + case4[1] + ")";
        return retour;
    }

    /**
     * True if any of the four cells sits at (x, y).
     */
    public boolean caseAppartient(int x, int y){
        boolean retour = false;
        if(case1[0] == x && case1[1] == y) {
            retour = true;
        }
        if(case2[0] == x && case2[1] == y) {
            retour = true;
        }
        if(case3[0] == x && case3[1] == y) {
            retour = true;
        }
        if(case4[0] == x && case4[1] == y) {
            retour = true;
        }
        return retour;
    }

    public void descendre(){
        // Lowers every y by one, editing the arrays in place.
        case1[1]--;
        case2[1]--;
        case3[1]--;
        case4[1]--;
    }

    public void mouvGauche(){
        case1[0]--;
        case2[0]--;
        case3[0]--;
        case4[0]--;
    }

    public void mouvDroite(){
        case1[0]++;
        case2[0]++;
        case3[0]++;
        case4[0]++;
    }

    public void rotatGauche(Piece anciennePiece){
        // A carre is left as it is. A barre rotates case2 and case3 and then rebuilds case4,
        // because case4 lies two cells from case1 and effectueDeplacementRotat handles only the
        // eight neighbours. Every other shape rotates case2 to case4.
        switch(forme) {
            case "carre":
                break;
            case "barre":
                case2 = effectueDeplacementRotat(case1, case2, "gauche");
                case3 = effectueDeplacementRotat(case1, case3, "gauche");
                adapteBarre();
                break;
            default:
                case2 = effectueDeplacementRotat(case1, case2, "gauche");
                case3 = effectueDeplacementRotat(case1, case3, "gauche");
                case4 = effectueDeplacementRotat(case1, case4, "gauche");
                break;
        }
    }

    public void rotatDroite(Piece anciennePiece){
        // Same cases as rotatGauche, turning the other way.
        switch(forme) {
            case "carre":
                    break;
            case "barre":
                case2 = effectueDeplacementRotat(case1, case2, "droite");
                case3 = effectueDeplacementRotat(case1, case3, "droite");
                adapteBarre();
                break;
            default:
                case2 = effectueDeplacementRotat(case1, case2, "droite");
                case3 = effectueDeplacementRotat(case1, case3, "droite");
                case4 = effectueDeplacementRotat(case1, case4, "droite");
                break;
        }
    }

    public void adapteBarre(){
        // Places case4 two cells from case1 on the same side as case3: with case1 at (4, 10) and
        // case3 at (5, 10), case4 goes to (6, 10).
        if(case3[0] - case1[0] == 1 && case3[1] - case1[1] == 0){
            case4[0] = case1[0] + 2;
            case4[1] = case1[1];
        }
        if(case3[0] - case1[0] == 0 && case3[1] - case1[1] == -1){
            case4[0] = case1[0];
            case4[1] = case1[1] - 2;
        }
        if(case3[0] - case1[0] == -1 && case3[1] - case1[1] == 0){
            case4[0] = case1[0] - 2;
            case4[1] = case1[1];
        }
        if(case3[0] - case1[0] == 0 && case3[1] - case1[1] == 1){
            case4[0] = case1[0];
            case4[1] = case1[1]+2;
        }

    }

    /**
     * Turns laCase a quarter turn around caseRef and returns a new array: "droite" turns clockwise
     * with y upward, and "gauche" turns counter-clockwise. For caseRef (4, 10) and laCase (5, 10),
     * "droite" gives (4, 9) and "gauche" gives (4, 11). A cell that is not one of the eight
     * neighbours matches no branch and comes back as (0, 0).
     */
    public int[] effectueDeplacementRotat(int[] caseRef, int[] laCase, String direction){
        int[] retour = new int[2];
        int multiplicateurDirection = 1;

        // Any direction other than "gauche", including null, keeps the clockwise multiplier 1.
        if("gauche".equals(direction)){
            multiplicateurDirection = -1;
        }

        /* Si la case est à droite autour de la case de référence : */
        if(laCase[0] - caseRef[0] == 1 && laCase[1] - caseRef[1] == 0){
            retour[0] = caseRef[0];
            retour[1] = caseRef[1] - multiplicateurDirection;
        }

        /* Si la case est en bas à droite autour de la case de référence : */
        if(laCase[0] - caseRef[0] == 1 && laCase[1] - caseRef[1] == -1){
            retour[0] = caseRef[0] - multiplicateurDirection;
            retour[1] = caseRef[1] - multiplicateurDirection;
        }

        /* Si la case est en bas autour de la case de référence : */
        if(laCase[0] - caseRef[0] == 0 && laCase[1] - caseRef[1] == -1){
            retour[0] = caseRef[0] - multiplicateurDirection;
            retour[1] = caseRef[1];
        }

        /* Si la case est en bas à gauche autour de la case de référence : */
        if(laCase[0] - caseRef[0] == -1 && laCase[1] - caseRef[1] == -1){
            retour[0] = caseRef[0] - multiplicateurDirection;
            retour[1] = caseRef[1] + multiplicateurDirection;
        }

        /* Si la case est à gauche autour de la case de référence : */
        if(laCase[0] - caseRef[0] == -1 && laCase[1] - caseRef[1] == 0){
            retour[0] = caseRef[0];
            retour[1] = caseRef[1] + multiplicateurDirection;
        }

        /* Si la case est en haut à gauche autour de la case de référence : */
        if(laCase[0] - caseRef[0] == -1 && laCase[1] - caseRef[1] == 1){
            retour[0] = caseRef[0] + multiplicateurDirection;
            retour[1] = caseRef[1] + multiplicateurDirection;
        }

        /* Si la case est en haut autour de la case de référence : */
        if(laCase[0] - caseRef[0] == 0 && laCase[1] - caseRef[1] == 1){
            retour[0] = caseRef[0] + multiplicateurDirection;
            retour[1] = caseRef[1];
        }

        /* Si la case est en haut à droite autour de la case de référence : */
        if(laCase[0] - caseRef[0] == 1 && laCase[1] - caseRef[1] == 1){
            retour[0] = caseRef[0] + multiplicateurDirection;
            retour[1] = caseRef[1] - multiplicateurDirection;
        }

        return retour;
    }

    /**
     * Moves the piece so that case1 lands at (1, hauteur - 2) while the other cells keep their
     * offsets from it. case1 is updated last because the other cells are computed from its old
     * position. With hauteur 4, case1 (4, 10) and case2 (5, 10) become (1, 2) and (2, 2).
     */
    public void adapteProchaine(int hauteur){
        case2[0] = case2[0] - case1[0] + 1;
        case2[1] = case2[1] - case1[1] + hauteur - 2;

        case3[0] = case3[0] - case1[0] + 1;
        case3[1] = case3[1] - case1[1] + hauteur - 2;

        case4[0] = case4[0] - case1[0] + 1;
        case4[1] = case4[1] - case1[1] + hauteur - 2;

        case1[0] = 1;
        case1[1] = hauteur - 2;
    }

    /**
     * The getters return the internal arrays, so changing one of them changes this piece.
     */
    public int[] getCase1() {
        return case1;
    }

    public void setCase1(int[] case1) {
        this.case1 = case1;
    }

    public int[] getCase2() {
        return case2;
    }

    public void setCase2(int[] case2) {
        this.case2 = case2;
    }

    public int[] getCase3() {
        return case3;
    }

    public void setCase3(int[] case3) {
        this.case3 = case3;
    }

    public int[] getCase4() {
        return case4;
    }

    public void setCase4(int[] case4) {
        this.case4 = case4;
    }

    public int getCouleur() {
        return couleur;
    }

    public void setCouleur(int couleur) {
        this.couleur = couleur;
    }
}
