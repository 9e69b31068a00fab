package ch.maier.nicolas.mytetris.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ch.maier.nicolas.mytetris.GameActivity;
import ch.maier.nicolas.mytetris.beans.Case;
import ch.maier.nicolas.mytetris.beans.Grille;
import ch.maier.nicolas.mytetris.beans.Piece;

import java.util.ArrayList;

/**
 * @title PanelProchainePiece
 * Gére le panel affiché pour montrer quelle est la prochaine pièce.
 */
public class PanelProchainePiece extends SurfaceView implements SurfaceHolder.Callback {

    private Piece laPiece;
    private Grille grille;
    private GameActivity gameActivity;
    /**
     * Four columns; the row count comes from the canvas proportions on the first draw.
     */
    private static final int LARGEUR = 4;

    /**
     * Constructeur
     * @param context context utilisé
     */
    public PanelProchainePiece(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructeur
     * @param context context utilisé
     * @param attrs attributes
     */
    public PanelProchainePiece(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructeur
     * @param context context utilisé
     * @param attrs attributes
     * @param defStyleAttr défaulte Style
     */
    public PanelProchainePiece(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be a GameActivity, or the cast fails.
        this.gameActivity = (GameActivity)context;
        getHolder().addCallback(this);
        grille = new Grille(LARGEUR);
    }

    /**
     * Méthode pour mettre une pièce en attribut et la paint
     * @param unePiece la prochaine pièce qui sera affichée.
     */
    public void affichePiece(Piece unePiece){
        Canvas canvas = null;
        try{
            canvas = getHolder().lockCanvas();
            dessine(canvas, unePiece);
        }
        finally{
            if(canvas != null){
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Paint la prochaine pièce.
     * @param canvas canvas utilisée
     * @param unePiece la pièce à paint
     */
    public void dessine(Canvas canvas, Piece unePiece) {
        if(!grille.estInitialise() && canvas != null)
            grille.initGrille(canvas.getHeight() / (canvas.getWidth()/ LARGEUR));
        // The original piece, with main-grid coordinates, is kept for getLaPiece; only a copy is
        // shifted to fit this panel.
        laPiece = unePiece;
        if(!grille.estInitialise()) // pas encore de surface : la pièce est gardée sans être dessinée
            return;
        Piece laPieceAdaptee = new Piece(unePiece); // Copie de la pièce
        laPieceAdaptee.adapteProchaine(grille.getLaGrille().size()); // Adapte la pièce au prochain panel (ordonnée)
        ArrayList<Case[]> laGrille = grille.getLaGrille();
        for (int i = 0; i < laGrille.size(); i++)
            for (int j = 0; j < laGrille.get(i).length; j++) {
                // The grid is reused between calls, so every cell is reset before the new piece is
                // painted.
                laGrille.get(i)[j].setCouleur(Color.parseColor("#BBDEFB"));
            }
        // The adapted cells must fall inside this small grid; a cell out of range throws.
        laGrille.get(laPieceAdaptee.getCase1()[1])[laPieceAdaptee.getCase1()[0]].setCouleur(laPieceAdaptee.getCouleur());
        laGrille.get(laPieceAdaptee.getCase2()[1])[laPieceAdaptee.getCase2()[0]].setCouleur(laPieceAdaptee.getCouleur());
        laGrille.get(laPieceAdaptee.getCase3()[1])[laPieceAdaptee.getCase3()[0]].setCouleur(laPieceAdaptee.getCouleur());
        laGrille.get(laPieceAdaptee.getCase4()[1])[laPieceAdaptee.getCase4()[0]].setCouleur(laPieceAdaptee.getCouleur());

        if(canvas != null) {
            int largeurCase = canvas.getWidth() / LARGEUR;
            canvas.drawColor(Color.parseColor("#BBDEFB"));
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < laGrille.size(); i++)
                for (int j = 0; j < laGrille.get(i).length; j++) {
                    paint.setColor(laGrille.get(i)[j].getCouleur());
                    // Dessine les cases de la grille avec leur couleur
                    canvas.drawRect(new RectF(j*largeurCase, canvas.getHeight() - ((i+1)*largeurCase), (j+1)*largeurCase, canvas.getHeight()-i*largeurCase), paint);
                }
        }
    }

    /**
     * Initialise le panel vide.
     */
    public void prepareVide(){
        Canvas canvas = null;
        try{
            canvas = getHolder().lockCanvas();
            if(canvas != null) {
                canvas.drawColor(Color.parseColor("#BBDEFB"));
            }
        }
        finally{
            if(canvas != null){
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Getter de la pièce
     * @return la pièce de la classe
     */
    public Piece getLaPiece(){
        // Null until the first affichePiece call, in which case GameManager creates the first
        // piece itself.
        return laPiece;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder){
        // Fills the panel with the background before any piece is known.
        prepareVide();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){

    }
}
