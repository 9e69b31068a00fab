/*
 * Plays real games on GameActivity by calling the panel's update and render directly, and reads
 * the game's private grid and thread by reflection. Each test starts from the activity that
 * nouvellePartie sets up. Helpers turn the grid into a set of "x;y" strings, with row 0 at the
 * bottom, so pieces, the pile and full rows can be compared as sets. The surface shadow gives each
 * panel a bitmap canvas, and apercuSansSurface lets a test take the preview's canvas away for one
 * turn.
 */
package ch.maier.nicolas.mytetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.maier.nicolas.mytetris.beans.Case;
import ch.maier.nicolas.mytetris.beans.Grille;
import ch.maier.nicolas.mytetris.beans.Piece;
import ch.maier.nicolas.mytetris.game.MainGamePanel;
import ch.maier.nicolas.mytetris.game.MainThread;
import ch.maier.nicolas.mytetris.game.PanelProchainePiece;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Une partie jouée comme le programme l'assemble : GameActivity, son MainGamePanel,
 * son GameManager, l'aperçu, les boutons et la fin de partie.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceAvecCanvas.class)
public class PartieTest {

    /**
     * controleur is kept so a test can take the activity through pause, stop and destroy. grille
     * points to the panel's own list of rows, so the helpers see every change the game makes, and
     * it must be fetched again after each new game.
     */
    private ActivityController<GameActivity> controleur;
    private GameActivity activity;
    private MainGamePanel panel;
    private PanelProchainePiece apercu;
    private ArrayList<Case[]> grille;

    @Before
    public void nouvellePartie() throws Exception {
        // The flag is static and outlives a test, so it is reset here and every game starts with a
        // preview that has a canvas.
        ShadowSurfaceAvecCanvas.apercuSansSurface = false;
        controleur = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controleur.get();
        panel = activity.findViewById(R.id.gamePanel);
        apercu = activity.findViewById(R.id.panelProchainePiece);
        panel.render(); // première image : la grille prend ses 20 lignes
        grille = ((Grille) champ(panel, "grille")).getLaGrille();
    }

    /**
     * Reads a private field declared on the object's own class. An inherited or misspelt field
     * throws NoSuchFieldException, which fails the test.
     */
    private static Object champ(Object objet, String nom) throws Exception {
        Field field = objet.getClass().getDeclaredField(nom);
        field.setAccessible(true);
        return field.get(objet);
    }

    /** Un tour de MainThread.run. */
    private void tour() {
        panel.update();
        panel.render();
    }

    /** Joue jusqu'à l'apparition de la pièce que montrait l'aperçu, et la retourne. */
    private Piece prochaineApparue() {
        // The preview piece is compared by identity: once the preview holds another object, the
        // old one has entered the grid. Thirty turns bound the wait; if nothing appears, the old
        // preview piece is still returned and the later asserts fail.
        Piece prochaine = apercu.getLaPiece();
        for (int i = 0; i < 30 && apercu.getLaPiece() == prochaine; i++) {
            tour();
        }
        return prochaine;
    }

    private Set<String> remplies() {
        Set<String> cases = new HashSet<>();
        // y counts from the bottom row, and a width of 12 columns is assumed here.
        for (int y = 0; y < grille.size(); y++) {
            for (int x = 0; x < 12; x++) {
                if (grille.get(y)[x].estRemplie()) {
                    cases.add(x + ";" + y);
                }
            }
        }
        return cases;
    }

    private static Set<String> cases(Piece piece) {
        Set<String> cases = new HashSet<>();
        for (int[] c : new int[][]{piece.getCase1(), piece.getCase2(), piece.getCase3(), piece.getCase4()}) {
            cases.add(c[0] + ";" + c[1]);
        }
        return cases;
    }

    private int dansLaLigne(int y) {
        int n = 0;
        for (Case laCase : grille.get(y)) {
            n += laCase.estRemplie() ? 1 : 0;
        }
        return n;
    }

    /**
     * Walks down from the top row to the highest row holding a filled cell. On an empty grid y
     * passes 0 and grille.get throws, so callers need something already filled.
     */
    private int ligneMax() {
        int y = grille.size() - 1;
        while (dansLaLigne(y) == 0) {
            y--;
        }
        return y;
    }

    /**
     * Same walk upward, giving the lowest filled row; 0 means a piece lies on the floor.
     */
    private int ligneMin() {
        int y = 0;
        while (dansLaLigne(y) == 0) {
            y++;
        }
        return y;
    }

    private void appuie(int bouton, int action) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, and all of
        // them are zero except the action. dispatchTouchEvent hands the event to the button's
        // touch handling, where ACTION_DOWN and ACTION_UP act differently.
        activity.findViewById(bouton).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private String score() {
        return ((TextView) activity.findViewById(R.id.textScore)).getText().toString();
    }

    @Test
    public void lesPiecesTombentEtSePosent() {
        // With the preview's lockCanvas returning null for this one turn, the turn must still
        // spawn the first piece and fill the preview.
        ShadowSurfaceAvecCanvas.apercuSansSurface = true; // l'aperçu n'a pas encore de surface
        tour();
        ShadowSurfaceAvecCanvas.apercuSansSurface = false;
        assertNotNull(apercu.getLaPiece());
        assertEquals(4, remplies().size());
        assertTrue(ligneMin() >= grille.size() - 4); // en haut
        Piece deuxieme = prochaineApparue();
        assertNotNull(deuxieme);
        assertNotNull(apercu.getLaPiece());
        assertNotSame(deuxieme, apercu.getLaPiece());
        assertTrue(remplies().containsAll(cases(deuxieme)));
        assertEquals(8, remplies().size());
        // 8 cells with the lowest at row 0: the first piece lies on the floor and the second has
        // just appeared.
        assertEquals(0, ligneMin()); // la première est posée au sol
        assertEquals("Score : 0", score());

        tour();
        // Expected cells after the extra turn: the second piece one row lower.
        Piece descendue = new Piece(deuxieme);
        descendue.descendre();
        assertTrue(remplies().containsAll(cases(descendue)));
        assertEquals(8, remplies().size());

        // The third piece appears and row 0 keeps the same count, so the second piece landed on
        // the first rather than on the floor.
        int ligneDuBas = dansLaLigne(0);
        prochaineApparue();
        assertEquals(12, remplies().size());
        assertEquals(ligneDuBas, dansLaLigne(0)); // la deuxième est posée sur la pile
    }

    /** Vérifie que la grille tient la pile et la pièce, rien d'autre. */
    private void verifie(Set<String> pile, Piece piece) {
        Set<String> attendues = new HashSet<>(pile);
        attendues.addAll(cases(piece));
        assertEquals(attendues, remplies());
    }

    @Test
    public void lesBoutonsDeplacentEtTournentLaPiece() throws Exception {
        tour();
        // The local Piece follows the game's falling piece by hand. pile is every other filled
        // cell, so grid = pile + piece can be checked after each press.
        Piece piece = new Piece(prochaineApparue());
        Set<String> pile = remplies();
        pile.removeAll(cases(piece));
        tour();
        tour();
        piece.descendre();
        piece.descendre();

        // Each ACTION_DOWN moves or turns the falling piece at once, with no turn in between. The
        // same call on the local piece predicts the result, and verifie also checks that the pile
        // has not moved.
        appuie(R.id.btnMouvG, MotionEvent.ACTION_DOWN);
        piece.mouvGauche();
        verifie(pile, piece);
        appuie(R.id.btnRotatD, MotionEvent.ACTION_DOWN);
        piece.rotatDroite(null);
        verifie(pile, piece);
        appuie(R.id.btnMouvD, MotionEvent.ACTION_DOWN);
        piece.mouvDroite();
        verifie(pile, piece);
        appuie(R.id.btnRotatG, MotionEvent.ACTION_DOWN);
        piece.rotatGauche(null);
        verifie(pile, piece);

        MainThread thread = (MainThread) champ(panel, "thread");
        // Holding the down button raises the thread's frame rate to 20, and releasing it brings it
        // back to 2. getFps is a double, hence the delta.
        appuie(R.id.btnMouvB, MotionEvent.ACTION_DOWN);
        assertEquals(20, thread.getFps(), 1e-9);
        appuie(R.id.btnMouvB, MotionEvent.ACTION_UP);
        assertEquals(2, thread.getFps(), 1e-9);
    }

    @Test
    public void lesLignesPleinesDisparaissentEtRapportent() throws Exception {
        tour();
        // Counts the rows from the lowest filled one up to the top of the grid, taken here as the
        // height of the new piece; a vertical barre gives 4.
        int hauteur = grille.size() - ligneMin();
        while (ligneMin() > 0) {
            tour();
        }
        // La pièce touche le sol : le reste de ses lignes est rempli, deux repères au-dessus.
        for (int y = 0; y < hauteur; y++) {
            for (Case laCase : grille.get(y)) {
                if (!laCase.estRemplie()) {
                    laCase.setCouleur(1);
                }
            }
        }
        grille.get(hauteur)[0].setCouleur(2);
        grille.get(hauteur + 1)[11].setCouleur(3);

        // The piece cannot go down this turn. The hauteur full rows vanish, the two markers drop
        // by hauteur rows to rows 0 and 1 and keep their colours, and no new piece shows yet.
        tour();
        // The score is 100 times the square of the rows cleared: 2 rows give 400, 4 rows give
        // 1600.
        assertEquals("Score : " + 100 * hauteur * hauteur, score());
        // The clearing raises the frame rate from 2 to 2 × 1.2 = 2.4.
        assertEquals(2 * 1.2, ((MainThread) champ(panel, "thread")).getFps(), 1e-9);
        assertEquals(Set.of("0;0", "11;1"), remplies());
        assertEquals(2, grille.get(0)[0].getCouleur());
        assertEquals(3, grille.get(1)[11].getCouleur());
    }

    @Test
    public void leThreadSuitLaSurface() throws Exception {
        // surfaceCreated starts a MainThread and keeps it in the thread field. The game then moves
        // with no call from the test, so the loop waits up to 5 s (100 × 50 ms) for the first
        // piece.
        panel.surfaceCreated(panel.getHolder());
        MainThread thread = (MainThread) champ(panel, "thread");
        assertTrue(thread.isAlive());
        for (int i = 0; i < 100 && remplies().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(4, remplies().size()); // il avance seul

        // surfaceDestroyed must have ended the thread before returning and cleared the field, so
        // the next surface gets a new thread.
        panel.surfaceDestroyed(panel.getHolder());
        assertFalse(thread.isAlive());
        assertNull(champ(panel, "thread"));

        panel.surfaceCreated(panel.getHolder());
        MainThread nouveau = (MainThread) champ(panel, "thread");
        assertNotSame(thread, nouveau);
        assertTrue(nouveau.isAlive());
        panel.stopThread();
        assertFalse(nouveau.isAlive());
        // arrêté par stopThread : la touche du bas et la fin de la surface ne plantent pas
        appuie(R.id.btnMouvB, MotionEvent.ACTION_DOWN);
        appuie(R.id.btnMouvB, MotionEvent.ACTION_UP);
        panel.surfaceDestroyed(panel.getHolder());
    }

    /** Plus de place pour la nouvelle pièce : le dialogue de fin de partie s'ouvre. */
    private AlertDialog finDePartie() {
        // Filling every cell, the falling piece included, leaves no room for the next piece, so
        // one turn ends the game. getLatestAlertDialog returns null if no dialog was shown.
        for (Case[] ligne : grille) {
            for (Case laCase : ligne) {
                laCase.setCouleur(1);
            }
        }
        tour();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent quitte(AlertDialog dialog, String toast) {
        // Without a dialog the game is left with the Quitter button. With one, the negative button
        // is clicked and the main looper is idled so queued main-thread work runs before the toast
        // is read. The toast must show the score, and the returned intent is the next activity
        // started.
        if (dialog == null) {
            activity.findViewById(R.id.btnQuitter).performClick();
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void quitterEnregistreLeScoreQueLeMenuListe() throws Exception {
        // Three games in one test share one database: quit by button at 400, through the end
        // dialog at 1600, then by button at 0. Each nouvellePartie builds a fresh activity and
        // grid.
        activity.augmenteScore(400);
        quitte(null, "Score : 400");
        nouvellePartie();
        activity.augmenteScore(1600);
        quitte(finDePartie(), "Score : 1600");
        nouvellePartie();
        Intent intent = quitte(null, "Score : 0");

        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        ListAdapter scores = ((ListView) menu.findViewById(R.id.listeScores)).getAdapter();
        // Exactly the three scores are listed, best first, and each is followed by a date written
        // as day.month.year à hours h minutes.
        assertEquals(3, scores.getCount());
        String date = " - \\d\\d\\.\\d\\d\\.\\d{4} à \\d\\dh\\d\\d";
        assertTrue(scores.getItem(0).toString().matches("Score : 1600" + date));
        assertTrue(scores.getItem(1).toString().matches("Score : 400" + date));
        assertTrue(scores.getItem(2).toString().matches("Score : 0" + date));
    }

    @Test
    public void uneVideoVueLaissePoursuivreLaPartie() throws Exception {
        // un écran de jeu détruit ne reçoit plus les récompenses
        finDePartie();
        // The first game ends and its activity is destroyed. The reward given later must not reach
        // it, which is checked at the end through its grid.
        controleur.pause().stop().destroy();
        ArrayList<Case[]> ancienne = grille;
        nouvellePartie();

        // The positive button leads to the reward for the live game. Of the 20 full rows, only the
        // bottom quarter stays: rows 0 to 4, 12 × 5 = 60 cells.
        finDePartie().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12 * 5, remplies().size()); // le quart du bas reste
        assertEquals(12, dansLaLigne(4));

        // The next turn brings a new 4-cell piece whose top is at row 18, and one more turn drops
        // it to row 17.
        tour();
        assertEquals(12 * 5 + 4, remplies().size());
        assertEquals(grille.size() - 2, ligneMax());
        tour();
        assertEquals(12 * 5 + 4, remplies().size());
        assertEquals(grille.size() - 3, ligneMax());
        // The destroyed game's grid is still full, 12 × 20 cells, so the reward left it untouched.
        grille = ancienne;
        assertEquals(12 * 20, remplies().size());
    }
}
