package ch.maier.nicolas.mytetris;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ch.maier.nicolas.mytetris.game.PanelProchainePiece;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Hôte de test : Robolectric ne donne aucun canvas aux SurfaceView. Comme sur un appareil, chaque
 * image se dessine ici sur un Bitmap : 1200 x 2000 pour la grille (12 colonnes de 100 px, 20
 * lignes), 400 x 400 pour l'aperçu de la prochaine pièce. Tant qu'apercuSansSurface est vrai,
 * l'aperçu n'a pas encore de surface : lockCanvas y rend null.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceAvecCanvas extends ShadowSurfaceView {

    static boolean apercuSansSurface;

    @RealObject
    private SurfaceView vue;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            boolean apercu = vue instanceof PanelProchainePiece;
            if (apercu && apercuSansSurface) {
                return null;
            }
            return new Canvas(Bitmap.createBitmap(apercu ? 400 : 1200, apercu ? 400 : 2000, Bitmap.Config.ARGB_8888));
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
