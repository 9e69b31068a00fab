// Remplaçant (stand-in) du SDK Google Mobile Ads : une vue vide qu'un layout peut contenir, qui ne
// charge ni n'affiche aucune bannière.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // aucune bannière à charger
    }
}
