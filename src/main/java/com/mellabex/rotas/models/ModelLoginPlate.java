/*
 * Holds one plate entry from ParsePlateLogin, whose string form is the plate; PIN stays mutable
 * and arrives empty.
 */
package com.mellabex.rotas.models;

public class ModelLoginPlate {

    public final int ID;
    public String PLATE;
    public String PIN;

    public ModelLoginPlate(int ID, String PLATE, String PIN) {
        this.ID = ID;
        this.PLATE = PLATE;
        this.PIN = PIN;
    }
    @Override
    public String toString() {
        return PLATE;
    }

}
