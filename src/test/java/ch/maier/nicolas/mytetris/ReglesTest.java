/*
 * Checks the rules that moves rely on, without running a game. Piece rotations are compared cell
 * by cell for three shapes. GameManager.deplacementOk is asked whether a square may go right, down
 * or left in a 12 × 20 grid. Cells are {x, y} with y = 0 the bottom row, and case1 is the pivot.
 */
package ch.maier.nicolas.mytetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.maier.nicolas.mytetris.beans.Case;
import ch.maier.nicolas.mytetris.beans.Grille;
import ch.maier.nicolas.mytetris.beans.Piece;
import ch.maier.nicolas.mytetris.game.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Les règles sur lesquelles reposent les déplacements : rotation de chaque sorte de forme, murs,
 * sol et pile.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglesTest {

    /**
     * Every piece gets colour 1. Exactly four cells must be passed, in the order case1 to case4.
     */
    private static Piece piece(String forme, int[]... cases) {
        return new Piece(forme, 1, cases[0], cases[1], cases[2], cases[3]);
    }

    private static void verifie(Piece piece, int[]... cases) {
        // assertArrayEquals compares the cells by content and in order, so a rotation that swaps
        // two cells fails.
        assertArrayEquals(cases, new int[][]{piece.getCase1(), piece.getCase2(), piece.getCase3(), piece.getCase4()});
    }

    @Test
    public void chaqueFormeTourneAutourDeSonPivot() {
        Piece carre = piece("carre", new int[]{6, 19}, new int[]{7, 19}, new int[]{6, 18}, new int[]{7, 18});
        // A square keeps all its cells when turned.
        carre.rotatDroite(null);
        verifie(carre, new int[]{6, 19}, new int[]{7, 19}, new int[]{6, 18}, new int[]{7, 18});

        // La quatrième case de la barre suit la troisième, à deux cases du pivot.
        Piece barre = piece("barre", new int[]{6, 16}, new int[]{6, 17}, new int[]{6, 15}, new int[]{6, 14});
        // A right turn maps each offset (dx, dy) from case1 to (dy, −dx): case2 at (0, +1) goes to
        // (+1, 0), which is (7, 16).
        barre.rotatDroite(null);
        verifie(barre, new int[]{6, 16}, new int[]{7, 16}, new int[]{5, 16}, new int[]{4, 16});
        barre.rotatGauche(null);
        verifie(barre, new int[]{6, 16}, new int[]{6, 17}, new int[]{6, 15}, new int[]{6, 14});

        Piece escalier = piece("escalier", new int[]{7, 18}, new int[]{7, 19}, new int[]{6, 18}, new int[]{8, 18});
        escalier.rotatDroite(null);
        verifie(escalier, new int[]{7, 18}, new int[]{8, 18}, new int[]{7, 19}, new int[]{7, 17});
        // A left turn maps (dx, dy) to (−dy, dx). After undoing the right turn, one more left turn
        // sends case2 from (0, +1) to (−1, 0), which is (6, 18), and case4 from (+1, 0) to (0,
        // +1), which is (7, 19).
        escalier.rotatGauche(null);
        escalier.rotatGauche(null);
        verifie(escalier, new int[]{7, 18}, new int[]{6, 18}, new int[]{7, 17}, new int[]{7, 19});
    }

    @Test
    public void lesMursLeSolEtLaPileBloquent() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Grille grille = new Grille(12);
        grille.initGrille(20);
        // GameActivity only supplies the panel view that GameManager takes. The grid is a separate
        // 12 × 20 Grille.
        GameManager gameManager = new GameManager(grille, activity.findViewById(R.id.gamePanel));
        ArrayList<Case[]> laGrille = grille.getLaGrille();
        // Un carré dans le coin en bas à droite.
        Piece carre = piece("carre", new int[]{10, 1}, new int[]{11, 1}, new int[]{10, 0}, new int[]{11, 0});
        for (int[] c : new int[][]{carre.getCase1(), carre.getCase2(), carre.getCase3(), carre.getCase4()}) {
            laGrille.get(c[1])[c[0]].setCouleur(1);
        }

        // deplacementOk gets the old piece, the moved one and the grid. Moving right reaches
        // column 12 and going down reaches row −1, both off the grid.
        Piece deplacee = new Piece(carre);
        deplacee.mouvDroite();
        assertFalse(gameManager.deplacementOk(carre, deplacee, laGrille)); // mur
        deplacee = new Piece(carre);
        deplacee.descendre();
        assertFalse(gameManager.deplacementOk(carre, deplacee, laGrille)); // sol
        deplacee = new Piece(carre);
        deplacee.mouvGauche();
        // Moving left puts two cells on (10, 0) and (10, 1). They are filled by the square itself
        // and do not block, while (9, 0) filled by anything else does.
        assertTrue(gameManager.deplacementOk(carre, deplacee, laGrille)); // ses propres cases
        laGrille.get(0)[9].setCouleur(1);
        assertFalse(gameManager.deplacementOk(carre, deplacee, laGrille)); // pile
    }
}
