/*
 * Starts the app as a launcher would. The activity named by the package's launch intent must be
 * MenuActivity, with an adapter set on its score list. Its Jouer button must start GameActivity,
 * whose layout holds every game view and shows a zero score.
 */
package ch.maier.nicolas.mytetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Démarrage de l'application : l'activité MAIN/LAUNCHER du manifest, son bouton Jouer,
 * puis l'écran de jeu et ses vues.
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    @Test
    public void leMenuOuvreLeJeu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent lanceur = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName with asSubclass turns the class name from the launch intent into an
        // Activity class, and fails with ClassCastException if that class is not an Activity.
        Class<? extends Activity> classe = Class.forName(lanceur.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(classe, lanceur).setup().get();
        assertEquals(MenuActivity.class, menu.getClass());
        assertNotNull(((ListView) menu.findViewById(R.id.listeScores)).getAdapter());

        menu.findViewById(R.id.btnJouer).performClick();
        // Robolectric records a started intent instead of launching it, so the game activity is
        // built below from the recorded intent.
        Intent jeu = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), jeu.getComponent().getClassName());
        Activity partie = Robolectric.buildActivity(GameActivity.class, jeu).setup().get();
        int[] vues = {R.id.gamePanel, R.id.panelProchainePiece, R.id.btnRotatG, R.id.btnMouvG,
                R.id.btnMouvB, R.id.btnMouvD, R.id.btnRotatD, R.id.btnQuitter, R.id.adViewGame};
        for (int vue : vues) {
            assertNotNull(partie.findViewById(vue));
        }
        assertEquals("Score : 0", ((TextView) partie.findViewById(R.id.textScore)).getText().toString());
    }
}
