// Remplaçant (stand-in) du SDK AdColony, qu'aucun dépôt ne sert ici : aucune vidéo n'est jouée.
// Il retient les zones configurées et les listeners V4VC, auxquels AdColonyV4VCAd.show() remet
// la récompense.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {

    private static final Set<String> zones = new HashSet<>();
    private static final List<AdColonyV4VCListener> listeners = new ArrayList<>();

    public static void configure(Activity activity, String options, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        listeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fin de la vidéo d'une zone : seule une zone configurée récompense les listeners.
     */
    static void recompense(String zoneId) {
        if (zones.contains(zoneId)) {
            for (AdColonyV4VCListener listener : listeners) {
                listener.onAdColonyV4VCReward(new AdColonyV4VCReward());
            }
        }
    }
}
