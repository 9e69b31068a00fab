// Remplaçant (stand-in) du SDK AdColony : une vidéo récompensée d'une zone. show() ne joue rien,
// la vidéo se termine aussitôt.
package com.jirbo.adcolony;

public class AdColonyV4VCAd {

    private final String zoneId;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        AdColony.recompense(zoneId);
    }
}
