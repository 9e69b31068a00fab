package ch.maier.nicolas.mytetris.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import ch.maier.nicolas.mytetris.GameActivity;
import ch.maier.nicolas.mytetris.beans.Case;
import ch.maier.nicolas.mytetris.beans.Grille;
import ch.maier.nicolas.mytetris.database.DatabaseAccess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * @title MainGamePanel
 *
 * Surface sur laquelle est contenue la grille.
 * Implémente le Callback pour gérer la surfaceCrée, la changement de surface et la destruction de la surface.
 */
public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

    private MainThread thread;
    private Grille grille;
    private GameManager gameManager;

    // Grille 12*X
    private static final int LARGEUR = 12;

    private GameActivity gameActivity;

    /**
     * Constructeur
     * @param context
     */
    public MainGamePanel (Context context){
        super(context);
        init(context);
    }

    /**
     * Constructeur
     * @param context
     * @param attrs
     */
    public MainGamePanel (Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    /**
     * Constructeur
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MainGamePanel (Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initialise le panel.
     * @param context contexte utilisé
     */
    private void init(Context context) {
        // The context must be a GameActivity; any other host makes the cast fail.
        this.gameActivity = (GameActivity)context;
        getHolder().addCallback(this);
        // The width is fixed here; the row count waits for the first draw, once the canvas size is
        // known.
        grille = new Grille(LARGEUR);
        gameManager = new GameManager(grille, this);
        // Created here but only started in surfaceCreated, once there is a surface to draw on.
        thread = new MainThread(this);
        setFocusable(true);
    }

    /**
     * Callback appelée lorsque la surface est créée.
     * @param holder surfaceHolder utilisé
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceDestroyed drops the thread, and a Thread cannot be started twice, so a new one is
        // built when the surface comes back.
        if(thread == null){
            thread = new MainThread(this);
        }
        if(!thread.isAlive()) {
            thread.setRunning(true);
            thread.start();
        }
    }

    /**
     * Callback appelée lorsque la dimension de la surface change.
     * @param holder SurfaceHolder utilisé
     * @param format format utilisé
     * @param width largeur de la surface
     * @param height hauteur de la surface
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Callback appelée lorsque la surface est détruite
     * @param holder SurfaceHolder utilisé
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(thread == null) // déjà arrêté par stopThread
            return;
        // Waits until the loop has exited so no frame is drawn on a surface that is going away; an
        // interruption only repeats the join.
        thread.setRunning(false);
        boolean retry = true;
        // Attend la fin du thread
        while(retry)
            try{
                thread.join();
                retry = false;
            } catch(InterruptedException e){
                // try again shutting down the thread
            }
        thread = null;
    }

    /**
     * Met à jour l'état de la grille.
     */
    public void update() {
        // Before the first draw the grid has no rows, so the game does not advance.
        if (grille.estInitialise())
            gameManager.actionJeuAvance();
    }

    /**
     * Affiche l'état actuel de la grille à l'écran.
     */
    public void render(){
        Canvas canvas = null;
        try{
            // lockCanvas can return null while the surface is not ready; only a locked canvas is
            // posted back.
            canvas = getHolder().lockCanvas();
            dessine(canvas);
        }
        finally{
            if(canvas != null){
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Dessine la grille.
     * @param canvas Canvas utilisée.
     */
    public void dessine(Canvas canvas) {
        // Rows are canvas height divided by cell size. For example, a 1080 by 1920 canvas gives 90
        // px cells and 21 rows.
        if(!grille.estInitialise() && canvas != null)
            grille.initGrille(canvas.getHeight() / (canvas.getWidth()/ LARGEUR));
        if(canvas != null) {
            int largeurCase = canvas.getWidth() / LARGEUR;
            canvas.drawColor(Color.parseColor("#E3F2FD"));
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            ArrayList<Case[]> laGrille = grille.getLaGrille();
            for (int i = 0; i < laGrille.size(); i++)
                for (int j = 0; j < laGrille.get(i).length; j++) {
                    paint.setColor(laGrille.get(i)[j].getCouleur());
                    // Row 0 is drawn at the bottom: row i spans from height - (i+1)*cell to height
                    // - i*cell.
                    canvas.drawRect(new RectF(j*largeurCase, canvas.getHeight() - ((i+1)*largeurCase), (j+1)*largeurCase, canvas.getHeight()-i*largeurCase), paint);
                }
        }
    }

    /**
     * Gère l'input de l'utilisateur sur les boutons.
     * Peut agir sur la pièce actuelle sur la grille.
     * Redessine la grille.
     * @param action action demandée
     */
    public void actionBouton(String action) {
        if (grille.estInitialise()) {
            switch (action) {
                case "mouvG":
                    gameManager.actionMouvGauche();
                    break;
                case "mouvD":
                    gameManager.actionMouvDroite();
                    break;
                case "rotatG":
                    gameManager.actionRotatGauche();
                    break;
                case "rotatD":
                    gameManager.actionRotatDroite();
                    break;
                case "mouvB": // Accélère la vitesse
                    // The interrupt wakes the thread from its sleep so the faster rate applies at
                    // once. For example, 2 fps becomes 20, so 500 ms per step becomes 50 ms.
                    if(thread != null) { // pas de thread après stopThread
                        thread.interrupt();
                        thread.setFps(thread.getFps() * 10);
                    }
                    break;
                case "relB": // Remet l'ancienne vitesse
                    // Returns to the base rate, which includes any speed-ups earned while the
                    // button was held.
                    if(thread != null)
                        thread.resetFps();
                    break;
            }
            // Redraws at once so the change shows without waiting for the next tick.
            render();
        }
    }

    /**
     * Augmente le score
     * @param valeur "ajout"
     */
    public void augmenteScore(int valeur){
        gameActivity.augmenteScore(valeur);
        // Every landing that scores also speeds the game up.
        thread.augmenteVitesse();
    }

    /**
     * Quitte l'activité
     */
    public void quitter(){
        gameActivity.quitter(null);
    }

    /**
     * Enregistre le score dans la base de données.
     * @param score score à enregistrer
     */
    public void enregistreScore(int score){
        Toast.makeText(gameActivity, "Score : " + score, Toast.LENGTH_LONG).show();
        DatabaseAccess database = DatabaseAccess.getInstance(gameActivity);
        database.open();
        // Gives day.month.year, then a literal "à", then the hour, a literal "h" and the minutes.
        SimpleDateFormat dt = new SimpleDateFormat("dd.MM.yyyy 'à' HH'h'mm");
        String date = dt.format(Calendar.getInstance().getTime());
        database.addScore(score, date);
        database.close();
    }

    /**
     * Continue la partie.
     */
    public void continuerPartie(){
        gameManager.continuerPartie();
    }

    /**
     * Arrête le thread.
     */
    public void stopThread(){
        thread.setRunning(false);
        // The interrupt cuts the sleep short, so join does not wait for a full period.
        thread.interrupt();
        try{
            thread.join();
        } catch(InterruptedException e){
        }
        thread = null;
    }
}
