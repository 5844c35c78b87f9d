/*
 * Orders monsters by ascending current initiative read as a whole number, so a monster at 12 comes
 * before one at 45.
 */
package com.alvovel.monika.monsterai;

import java.util.Comparator;

/**
 * Klasa przechowująca funkcję porównującą potwory według inicjatywy
 */
public class PorownanieIni implements Comparator<Potwor>
{
    @Override
    /**Porównuje tylko inicjatywę */
    public int compare(Potwor o1, Potwor o2) {
        Integer i1 = Integer.valueOf(o1.getObecna_inicjatywa());
        Integer i2 = Integer.valueOf(o2.getObecna_inicjatywa());
        return  i1-i2;
    }
}
