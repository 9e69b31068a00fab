/*
 * Sets up the game screen: it configures rewarded videos and a banner ad, then wires five
 * on-screen buttons so that each touch sends a command string to the MainGamePanel with id
 * gamePanel. The panel and other code call back into augmenteScore and quitter, and both of them
 * post their work to the UI thread. The score exists only as the text of textScore: augmenteScore
 * writes it there, and quitter reads it back from there. A finished rewarded video resumes the
 * game through continuerPartie and sets the shared enCours flag.
 */
package ch.maier.nicolas.mytetris;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ch.maier.nicolas.mytetris.game.MainGamePanel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class GameActivity extends AppCompatActivity {

    /**
     * True while a game runs: GameManager sets it at the start and clears it at game over, and a
     * rewarded video sets it again. It is static, so every instance shares it.
     */
    public static boolean enCours = false;

    /**
     * Listener des vidéos récompensées de cet écran, enlevé quand l'écran est détruit.
     */
    private AdColonyV4VCListener ecouteurVideo;

    /**
     * The reward listener is kept in a field so that onDestroy can remove the same instance that
     * is registered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        //on configure les vidéos récompensées
        AdColony.configure(this, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        //la fonction qui est appelé lorsque la vidéo est finie
        ecouteurVideo = new AdColonyV4VCListener() {
            // Runs when a rewarded video completes: it looks up the panel at that moment instead
            // of storing it, resumes the game, then sets enCours back to true.
            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
                //on continue la partie
                MainGamePanel laPartie = findViewById(R.id.gamePanel);
                laPartie.continuerPartie();
                enCours = true;
            }
        };
        AdColony.addV4VCListener(ecouteurVideo);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        // Gestions des pubs
        AdView mAdView = findViewById(R.id.adViewGame);
        // Builds a default request and loads the banner once, when the screen is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //On s'occupe des évenements sur les boutons de jeu
        ImageButton btnRotatG = findViewById(R.id.btnRotatG);
        // Each button listener acts on ACTION_DOWN only, so a press triggers one command however
        // long the finger stays down. Returning false leaves the event unconsumed, so the button's
        // own touch handling still runs.
        btnRotatG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainGamePanel pan = findViewById(R.id.gamePanel);
                    pan.actionBouton("rotatG");
                }
                return false;
            }
        });

        ImageButton btnMouvG = findViewById(R.id.btnMouvG);
        btnMouvG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainGamePanel pan = findViewById(R.id.gamePanel);
                    pan.actionBouton("mouvG");
                }
                return false;
            }
        });

        ImageButton btnMouvB = findViewById(R.id.btnMouvB);
        btnMouvB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainGamePanel pan = findViewById(R.id.gamePanel);
                    pan.actionBouton("mouvB");
                }
                // The down button is the only one that also reacts to release: it sends mouvB on
                // press and relB on ACTION_UP, so the panel receives both the start and the end of
                // a press.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainGamePanel pan = findViewById(R.id.gamePanel);
                    pan.actionBouton("relB");
                }
                return false;
            }
        });

        ImageButton btnMouvD = findViewById(R.id.btnMouvD);
        btnMouvD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainGamePanel pan = findViewById(R.id.gamePanel);
                    pan.actionBouton("mouvD");
                }
                return false;
            }
        });

        ImageButton btnRotatD = findViewById(R.id.btnRotatD);
        btnRotatD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainGamePanel pan = findViewById(R.id.gamePanel);
                    pan.actionBouton("rotatD");
                }
                return false;
            }
        });

    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Removes the same listener instance that was added in onCreate, tying its registration to
        // this screen's lifetime.
        AdColony.removeV4VCListener(ecouteurVideo);
    }

    //permet de changer le score depuis le thread UI
    public void augmenteScore(int valeur){
        // Posts the update to the UI thread because the score is a view and may only be changed
        // there; the caller can be on any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TextView conteneurScore = findViewById(R.id.textScore);
                int scoreActuel = 0;
                try {
                    // Skips the 8 characters of the "Score : " prefix written below. For "Score :
                    // 120" this parses 120, and with valeur 30 the text becomes "Score : 150".
                    scoreActuel = Integer.parseInt(conteneurScore.getText().toString().substring(8));
                }catch(NumberFormatException nfe){
                    // score illisible : on repart de 0
                }

                conteneurScore.setText("Score : " + Integer.toString(valeur + scoreActuel));
            }
        });

    }

    //permet de revenir au menu avec le bon score
    public void quitter(final View view){
        // The outer instance is captured so that the Runnable can pass it as the Intent's context.
        final GameActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainGamePanel laPartie = findViewById(R.id.gamePanel);
                // Parses the score the same way as augmenteScore, after the 8-character prefix,
                // and hands it to the panel before the menu is opened.
                laPartie.enregistreScore(Integer.parseInt(((TextView) findViewById(R.id.textScore)).getText().toString().substring(8)));
                // Opens MenuActivity; finish() is not called, so this screen is left on the back
                // stack.
                Intent intent = new Intent(activity, MenuActivity.class);
                startActivity(intent);
            }
        });
    }

}
