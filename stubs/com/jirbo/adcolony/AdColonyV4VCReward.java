// Remplaçant (stand-in) du SDK AdColony : la récompense, toujours réussie, d'une vidéo vue.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
}
