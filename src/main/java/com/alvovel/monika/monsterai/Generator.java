/*
 * Pseudo-random number source built on a 32-bit xorshift state held in x, which the constructors
 * and setX seed and los advances on every draw.
 */
package com.alvovel.monika.monsterai;

/**
 * Generator losowy
 */

public class Generator {
    Integer x;

    /**
     * Konstruktor domyślny
     */
    public Generator(){
        x=1;
    }

    /**
     * Konstruktor z parametrem
     * @param y jest wartością startową dla generatora
     */
    public Generator(Integer y){
        // A zero seed is swapped for 3 because an xorshift state of zero stays zero forever.
        if(y!=0){x=y;}
        else{x=3;}
    }

    /**
     * @return zwraca aktualną wartość generatora
     */
    public Integer getX(){return x;}

    /**
     * Zmienia wartość początkową generatora.
     */
    public void setX(Integer y){
        if(y!=0){x=y;}
        else{x=3;}
    }

    /**
     * WYLOSOWANIE.
     * @param max zwraca wartość z przedziału <0,max)
     * @return liczbę wylosowaną
     */
    public  Integer los(Integer max){
        Integer y;
        // Each pass shifts by 13, 17 and 5, takes |x mod 64| and keeps only 1..max, then subtracts
        // one, so max 6 yields 0..5; max must be at least 1 for the loop to end.
        do {
            x ^= x << 13;
            x ^= x >>> 17;
            x ^= x << 5;
            y=x % 64;
            if(y<0){y = -y;}
        }while(y==0|y>max);
        y--;
        return y;
    }
}
