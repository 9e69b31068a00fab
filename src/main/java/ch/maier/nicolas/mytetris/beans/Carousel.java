/*
 * Returns items from a fixed list, either in a repeating cycle or at random.
 */
package ch.maier.nicolas.mytetris.beans;

import java.util.ArrayList;
import java.util.Random;

public class Carousel<T> {

    private ArrayList<T> choix;
    private int indexActuel;
    private Random random;

    public Carousel(ArrayList<T> choix){
        this.choix = choix;
        this.indexActuel = 0;
        random = new Random();
    }

    /**
     * Advances before reading, so with three items the calls return indexes 1, 2, 0, 1; a single
     * item always yields index 0, and an empty list throws.
     */
    public T getNext(){
        if(indexActuel >= choix.size()-1){
            indexActuel = 0;
        }else{
            indexActuel++;
        }

        return choix.get(indexActuel);
    }

    public T getRandom(){
        return choix.get(random.nextInt(choix.size()));
    }
}
