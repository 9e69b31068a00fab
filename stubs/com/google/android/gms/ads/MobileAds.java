// Remplaçant (stand-in) du SDK Google Mobile Ads, qu'aucun dépôt ne sert ici : le service de
// publicités n'est pas reconstruit, rien n'est récupéré ni affiché.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        // aucun service à joindre
    }
}
