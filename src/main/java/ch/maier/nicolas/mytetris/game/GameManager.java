package ch.maier.nicolas.mytetris.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

import ch.maier.nicolas.mytetris.GameActivity;
import ch.maier.nicolas.mytetris.R;
import ch.maier.nicolas.mytetris.beans.Carousel;
import ch.maier.nicolas.mytetris.beans.Case;
import ch.maier.nicolas.mytetris.beans.Grille;
import ch.maier.nicolas.mytetris.beans.Piece;

import com.jirbo.adcolony.AdColonyV4VCAd;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Classe chargée de la logique du jeu (équivalent de Controleur)
 */
public class GameManager {

    private MainGamePanel mainGamePanel;
    private Grille grille;
    private Carousel<Integer> carouselCouleur;
    private Carousel<String> carouselFormes;
    /**
     * Null between pieces: it is cleared when a piece lands and set again on the next tick, and
     * the move actions do nothing in between.
     */
    private Piece pieceActuelle;

    /**
     * Origines de la pièce.
     */
    private int oX, oY;

    /**
     * Constructeur
     * Initialise les deux carousels.
     * @param laGrille la grille utilisée
     * @param mainGame panel qui contient la grille
     */
    public GameManager(Grille laGrille, MainGamePanel mainGame){
        this.mainGamePanel = mainGame;
        this.grille = laGrille;

        // Colour and shape come from separate carousels, so any shape can get any of these
        // colours.
        ArrayList<Integer> lesCouleurs = new ArrayList<>();
        lesCouleurs.add(Color.parseColor("#F44336"));
        lesCouleurs.add(Color.parseColor("#9C27B0"));
        lesCouleurs.add(Color.parseColor("#3F51B5"));
        lesCouleurs.add(Color.parseColor("#009688"));
        lesCouleurs.add(Color.parseColor("#8BC34A"));
        lesCouleurs.add(Color.parseColor("#FFC107"));
        carouselCouleur = new Carousel<>(lesCouleurs);

        // These strings must match the case labels in nouvellePiece; any other value leaves the
        // four cells null.
        ArrayList<String> lesFormes = new ArrayList<>();
        lesFormes.add("carre");
        lesFormes.add("barre");
        lesFormes.add("lGauche");
        lesFormes.add("lDroite");
        lesFormes.add("sGauche");
        lesFormes.add("sDroite");
        lesFormes.add("escalier");
        carouselFormes = new Carousel<>(lesFormes);

        // Static flag shared with GameActivity; actionJeuAvance stops advancing the game once it
        // is false.
        GameActivity.enCours = true; // La partie est en cours
    }

    /**
     * Initialise une nouvelle pièce selon sa forme et sa couleur. (positionne les différentes cases).
     * @return nouvelle pièce
     */
    private Piece nouvellePiece(){
        // Cells are [x, y] pairs, with y counting rows up from the bottom. Every shape starts on
        // row oY and extends downward, at most three rows for the bar and at most two columns
        // right of oX. oX and oY must be set first; actionJeuAvance sets them before calling this.
        int[] c1 = null;
        int[] c2 = null;
        int[] c3 = null;
        int[] c4 = null;
        String forme = carouselFormes.getRandom();
        switch (forme) {
            case "carre":
                c1 = new int[]{oX, oY};
                c2 = new int[]{oX + 1, oY};
                c3 = new int[]{oX, oY - 1};
                c4 = new int[]{oX + 1, oY - 1};
                break;
            case "barre":
                c1 = new int[]{oX, oY - 1};
                c2 = new int[]{oX, oY};
                c3 = new int[]{oX, oY - 2};
                c4 = new int[]{oX, oY - 3};
                break;
            case "lGauche":
                c1 = new int[]{oX + 1, oY};
                c2 = new int[]{oX, oY};
                c3 = new int[]{oX, oY - 1};
                c4 = new int[]{oX + 2, oY};
                break;
            case "lDroite":
                c1 = new int[]{oX + 1, oY};
                c2 = new int[]{oX, oY};
                c3 = new int[]{oX + 2, oY - 1};
                c4 = new int[]{oX + 2, oY};
                break;
            case "sGauche":
                c1 = new int[]{oX + 1, oY - 1};
                c2 = new int[]{oX, oY};
                c3 = new int[]{oX + 1, oY};
                c4 = new int[]{oX + 2, oY - 1};
                break;
            case "sDroite":
                c1 = new int[]{oX + 1, oY - 1};
                c2 = new int[]{oX + 2, oY};
                c3 = new int[]{oX + 1, oY};
                c4 = new int[]{oX, oY - 1};
                break;
            case "escalier":
                c1 = new int[]{oX + 1, oY - 1};
                c2 = new int[]{oX + 1, oY};
                c3 = new int[]{oX, oY - 1};
                c4 = new int[]{oX + 2, oY - 1};
                break;
        }
        return new Piece(forme, carouselCouleur.getRandom(), c1, c2, c3, c4);
    }

    /**
     * Action de déplacer la pièce vers le bas (diminution de l'ordonnée)
     */
    public void actionJeuAvance(){
        if(GameActivity.enCours) {
            // Spawn origin is the top row and the middle column. For example, 12 columns give oX =
            // 6, so the widest shapes reach column 8.
            oY = grille.getLaGrille().size() - 1;
            oX = grille.getLaGrille().get(0).length / 2;
            // A null piece means the previous one has landed, or the game has just started.
            if (pieceActuelle == null) {
                PanelProchainePiece panelProchaine = ((GameActivity) mainGamePanel.getContext()).findViewById(R.id.panelProchainePiece);
                // The piece shown as next becomes the current one; it is null only before the
                // first preview.
                pieceActuelle = panelProchaine.getLaPiece(); // Get la prochaine pièce (crée la première)
                if (pieceActuelle == null) // Crée la première pièce
                    pieceActuelle = nouvellePiece();
                // A fresh preview is drawn right away, so the panel holds the piece for the
                // following spawn.
                panelProchaine.affichePiece(nouvellePiece()); // Affiche la prochaine pièce
                // If a spawn cell is already filled, the stack has reached the top and the game is
                // over. On success the piece is passed as both old and new position, so its cells
                // are cleared and painted again.
                if(apparitionOk(pieceActuelle, grille.getLaGrille())) // Peut-on placer la pièce ?
                    effectueDeplacement(pieceActuelle, grille.getLaGrille());
                else {
                    // Clearing the flag stops further ticks while the dialog waits. The dialog is
                    // built on the UI thread because this method runs on the game thread.
                    GameActivity.enCours = false; // La partie est terminée
                    ((GameActivity) mainGamePanel.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Propose de continuer la partie en visionnant une courte pub
                            new AlertDialog.Builder(mainGamePanel.getContext())
                                    .setMessage("Voulez-vous continuer votre performance en regardant une courte publicité ?")
                                    .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AdColonyV4VCAd ad = new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID");
                                            ad.show();
                                        }
                                    })
                                    .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Quitte la partie
                                            mainGamePanel.quitter();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                }
            } else { // Pièce déjà initialisée -> déplacement
                // Work on a copy so the current cells stay known for the collision test and for
                // erasing.
                Piece pieceSuivante = new Piece(pieceActuelle);
                pieceSuivante.descendre();
                ArrayList<Case[]> laGrille = grille.getLaGrille();
                // When the downward move is blocked, the piece stays where it is, full rows are
                // removed, and the piece is dropped so that the next tick spawns a new one.
                boolean deplOk = deplacementOk(pieceActuelle, pieceSuivante, laGrille);
                if (deplOk)
                    effectueDeplacement(pieceSuivante, laGrille);
                else { // Déplacement pas ok -> descendre ou non une ligne

                    // Reversing the natural order makes the set give the highest row first. If
                    // removing a row shifts the rows above it, a row still waiting to be removed
                    // then keeps its index.
                    Comparator<Integer> comp = new Comparator<Integer>() {
                        @Override
                        public int compare(Integer i1, Integer i2) {
                            if (i1 < i2) return +1;
                            if (i1 > i2) return -1;
                            return 0;
                        }
                    };

                    // Triés en ordre décroissant
                    SortedSet<Integer> lesIndexes = new TreeSet<>(comp);
                    // Only rows touched by the landed piece can have become full. The set drops
                    // duplicates, so a row holding several of its cells is removed once.
                    if (grille.checkLignePleine(pieceActuelle.getCase1()[1]))
                        lesIndexes.add(pieceActuelle.getCase1()[1]);
                    if (grille.checkLignePleine(pieceActuelle.getCase2()[1]))
                        lesIndexes.add(pieceActuelle.getCase2()[1]);
                    if (grille.checkLignePleine(pieceActuelle.getCase3()[1]))
                        lesIndexes.add(pieceActuelle.getCase3()[1]);
                    // The set now holds zero to four rows. The score adds 100 times the square of
                    // that count: 100, 400, 900 or 1600.
                    if (grille.checkLignePleine(pieceActuelle.getCase4()[1]))
                        lesIndexes.add(pieceActuelle.getCase4()[1]);

                    // Supprime les lignes pleines
                    for (int lIndex : lesIndexes)
                        grille.processLignePleine(lIndex);

                    // Augmentation du score en fonction du nombre
                    if (lesIndexes.size() > 0)
                        mainGamePanel.augmenteScore((int) Math.pow(lesIndexes.size(), 2) * 100);

                    // Pas de pièce actuelle -> prochain tour une nouvelle sera crée
                    pieceActuelle = null;
                }
            }
        }
    }

    /**
     * Effectuer le déplacement de la pièce (modifie les arrays et les couleurs dans la grille)
     * @param pieceSuivante pièce auquel il faut passer (avec les nouveaux arrays)
     * @param laGrille grille en cours
     */
    public void effectueDeplacement(Piece pieceSuivante, ArrayList<Case[]> laGrille){
        // Old cells are cleared before the new ones are painted; in the other order, cells shared
        // by both positions would end up blank. pieceActuelle must be non-null here.
        laGrille.get(pieceActuelle.getCase1()[1])[pieceActuelle.getCase1()[0]].enleveCouleur();
        laGrille.get(pieceActuelle.getCase2()[1])[pieceActuelle.getCase2()[0]].enleveCouleur();
        laGrille.get(pieceActuelle.getCase3()[1])[pieceActuelle.getCase3()[0]].enleveCouleur();
        laGrille.get(pieceActuelle.getCase4()[1])[pieceActuelle.getCase4()[0]].enleveCouleur();
        laGrille.get(pieceSuivante.getCase1()[1])[pieceSuivante.getCase1()[0]].setCouleur(pieceSuivante.getCouleur());
        laGrille.get(pieceSuivante.getCase2()[1])[pieceSuivante.getCase2()[0]].setCouleur(pieceSuivante.getCouleur());
        laGrille.get(pieceSuivante.getCase3()[1])[pieceSuivante.getCase3()[0]].setCouleur(pieceSuivante.getCouleur());
        laGrille.get(pieceSuivante.getCase4()[1])[pieceSuivante.getCase4()[0]].setCouleur(pieceSuivante.getCouleur());
        pieceActuelle = pieceSuivante;
    }

    /**
     * Vérifie si la pièce peut descendre/pivoter/se déplacer latéralement.
     * @param laPieceActuelle la pièce actuelle
     * @param laPieceSuivante la prochaine pièce, en fonction de si l'on descend/pivote/se déplace latéralement
     * @param laGrille la grille en cours
     * @return true si le déplacement est ok
     */
    public boolean deplacementOk(Piece laPieceActuelle, Piece laPieceSuivante, ArrayList<Case[]> laGrille) {
        // A filled target cell is allowed only when it belongs to the current piece, because that
        // piece still occupies its old cells in the grid.
        boolean retour = true;
        // An index off the grid on either axis, including a negative one, throws and counts as a
        // blocked move; this is how the walls and the floor stop the piece.
        try {
            int[] laCase = laPieceSuivante.getCase1();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                if (!laPieceActuelle.caseAppartient(laCase[0], laCase[1])) // Si la case contient déjà une autre pièce
                    retour = false;
            laCase = laPieceSuivante.getCase2();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                if (!laPieceActuelle.caseAppartient(laCase[0], laCase[1]))
                    retour = false;
            laCase = laPieceSuivante.getCase3();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                if (!laPieceActuelle.caseAppartient(laCase[0], laCase[1]))
                    retour = false;
            laCase = laPieceSuivante.getCase4();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                if (!laPieceActuelle.caseAppartient(laCase[0], laCase[1]))
                    retour = false;
            return retour;
        }catch (IndexOutOfBoundsException e){
            return false;
        }
    }

    /**
     * Vérifie si la pièce peut s'afficher sur la grille (pour éviter une collision directe à l'apparution)
     * @param laPieceActuelle la pièce actuelle
     * @param laGrille la grille en cours
     * @return true si le placement est ok
     */
    public boolean apparitionOk(Piece laPieceActuelle, ArrayList<Case[]> laGrille) {
        // There is no ownership test here: a new piece owns no cell yet, so any filled cell is a
        // collision. Cells outside the grid count as blocked too.
        boolean retour = true;
        try {
            int[] laCase = laPieceActuelle.getCase1();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                retour = false;
            laCase = laPieceActuelle.getCase2();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                retour = false;
            laCase = laPieceActuelle.getCase3();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                retour = false;
            laCase = laPieceActuelle.getCase4();
            if (laGrille.get(laCase[1])[laCase[0]].estRemplie())
                retour = false;
            return retour;
        }catch (IndexOutOfBoundsException e){
            return false;
        }
    }

    /**
     * Déplace la pièce vers la gauche (abscisse diminuée)
     */
    public void actionMouvGauche() {
        // The press is ignored while no piece is in play.
        if(pieceActuelle != null) {
            // Only the shifted copy is checked, and it replaces the current piece only if the move
            // is valid.
            Piece pieceSuivante = new Piece(pieceActuelle);
            pieceSuivante.mouvGauche();
            ArrayList<Case[]> laGrille = grille.getLaGrille();
            boolean deplOk = deplacementOk(pieceActuelle, pieceSuivante, laGrille);
            if (deplOk)
                effectueDeplacement(pieceSuivante, laGrille);
        }
    }

    /**
     * Déplace la pièce vers la droite (abscisse augmentée)
     */
    public void actionMouvDroite() {
        if(pieceActuelle != null) {
            Piece pieceSuivante = new Piece(pieceActuelle);
            pieceSuivante.mouvDroite();
            ArrayList<Case[]> laGrille = grille.getLaGrille();
            boolean deplOk = deplacementOk(pieceActuelle, pieceSuivante, laGrille);
            if (deplOk)
                effectueDeplacement(pieceSuivante, laGrille);
        }
    }

    /**
     * Rotation vers la gauche de la pièce.
     */
    public void actionRotatGauche() {
        if(pieceActuelle != null) {
            Piece pieceSuivante = new Piece(pieceActuelle);
            // Same copy, check and apply pattern as the lateral moves; a rotation blocked by a
            // wall or the stack is simply dropped.
            pieceSuivante.rotatGauche(pieceActuelle);
            ArrayList<Case[]> laGrille = grille.getLaGrille();
            boolean deplOk = deplacementOk(pieceActuelle, pieceSuivante, laGrille);
            if (deplOk)
                effectueDeplacement(pieceSuivante, laGrille);
        }
    }

    /**
     * Rotation vers la droite de la pièce.
     */
    public void actionRotatDroite() {
        if(pieceActuelle != null) {
            Piece pieceSuivante = new Piece(pieceActuelle);
            pieceSuivante.rotatDroite(pieceActuelle);
            ArrayList<Case[]> laGrille = grille.getLaGrille();
            boolean deplOk = deplacementOk(pieceActuelle, pieceSuivante, laGrille);
            if (deplOk)
                effectueDeplacement(pieceSuivante, laGrille);
        }
    }

    /**
     * Vide le dessus de la grille pour continuer la partie.
     */
    public void continuerPartie(){
        grille.viderDessus();
    }
}
