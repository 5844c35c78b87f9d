/*
 * Static lookup table from icon index to drawable resource ID, filled once by the static block
 * when the class is first loaded; code that stores an icon as a small integer turns it into an
 * image by indexing this array.
 */
package com.alvovel.monika.monsterai;

public abstract class Ikony {
    /**
     * The array has exactly 48 slots, so valid indices are 0..47 and any other index throws; the
     * reference is final but the entries themselves can still be overwritten.
     */
    public final static Integer[] ikony = new Integer[48];
    static{
        ikony[0]=R.drawable.ic_attack;
        ikony[1]=R.drawable.ic_range;
        ikony[2]=R.drawable.ic_move;
        ikony[3]=R.drawable.ic_shield;
        ikony[4]=R.drawable.ic_retaliate;
        ikony[5]=R.drawable.ic_heal;
        ikony[6]=R.drawable.ic_target;
        ikony[7]=R.drawable.ic_jump;
        ikony[8]=R.drawable.ic_loot;
        ikony[9]=R.drawable.ic_poision;
        ikony[10]=R.drawable.ic_strengthen;
        ikony[11]=R.drawable.ic_muddle;
        ikony[12]=R.drawable.ic_push;
        ikony[13]=R.drawable.ic_bless;
        ikony[14]=R.drawable.ic_curse;
        ikony[15]=R.drawable.ic_wound;
        ikony[16]=R.drawable.ic_pierce;
        ikony[17]=R.drawable.ic_immobilize;
        ikony[18]=R.drawable.ic_disarm;
        ikony[19]=R.drawable.ic_addtarget;
        ikony[20]=R.drawable.ic_pull;
        ikony[21]=R.drawable.ic_stun;
        ikony[22]=R.drawable.ic_invisibility;
        ikony[23]=R.drawable.ic_anyelement;
        // From index 23 on, icons come in pairs: the even index is the plain icon and the odd
        // index right after it is its _rem variant, e.g. 31 fire and 32 fire_rem.
        ikony[24]=R.drawable.ic_anyelement_rem;
        ikony[25]=R.drawable.ic_dark;
        ikony[26]=R.drawable.ic_dark_rem;
        ikony[27]=R.drawable.ic_light;
        ikony[28]=R.drawable.ic_light_rem;
        ikony[29]=R.drawable.ic_ice;
        ikony[30]=R.drawable.ic_ice_rem;
        ikony[31]=R.drawable.ic_fire;
        ikony[32]=R.drawable.ic_fire_rem;
        ikony[33]=R.drawable.ic_air;
        ikony[34]=R.drawable.ic_air_rem;
        ikony[35]=R.drawable.ic_earth;
        ikony[36]=R.drawable.ic_earth_rem;
        // Indices 37 through 47 hold the aoe icons, in the order listed.
        ikony[37]=R.drawable.ic_aoea1;
        ikony[38]=R.drawable.ic_aoea2;
        ikony[39]=R.drawable.ic_aoeb;
        ikony[40]=R.drawable.ic_aoec1;
        ikony[41]=R.drawable.ic_aoec2;
        ikony[42]=R.drawable.ic_aoec3;
        ikony[43]=R.drawable.ic_aoec4;
        ikony[44]=R.drawable.ic_aoed;
        ikony[45]=R.drawable.ic_aoee;
        ikony[46]=R.drawable.ic_aoef;
        ikony[47]=R.drawable.ic_aoeg;
    }
}
