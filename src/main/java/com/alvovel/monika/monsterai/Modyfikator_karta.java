/*
 * Holds one displayed modifier card: its drawable resource id and whether it is old, which
 * ModyfikatorAdapter shows as a red tint.
 */
package com.alvovel.monika.monsterai;

public class Modyfikator_karta  {

    private boolean stare;
    private Integer obraz;

    public Modyfikator_karta(Integer obraz, boolean stare) {
        this.obraz = obraz;
        this.stare = stare;
    }


    public Integer getObraz() {
        return obraz;
    }

    public void setObraz(Integer obraz) {
        this.obraz = obraz;
    }

    public boolean isStare() {
        return stare;
    }

    public void setStare(boolean stare) {
        this.stare = stare;
    }
}
