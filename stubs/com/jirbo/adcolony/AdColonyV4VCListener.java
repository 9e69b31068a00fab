// Remplaçant (stand-in) du SDK AdColony : reçoit la récompense d'une vidéo vue.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {

    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
