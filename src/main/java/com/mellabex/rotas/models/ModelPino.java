/*
 * Holds one map pin built by ParsePinos, with coordinates, localized name and description,
 * address, public flag and an image string; converting it to text gives NAME.
 */
package com.mellabex.rotas.models;

public class ModelPino {


    public final String ID;
    /**
     * Y and X come from PIN_Y and PIN_X, read as doubles and stored as floats.
     */
    public float Y;
    public float X;

    public String NAME;
    public String DESCR;
    public String ADDRESS;
    public String PUBLIC;
    public String ITEM_CONCAT_IMG;

    /**
     * The arguments come Y before X.
     */
    public ModelPino(String ID, float Y, float X,
                     String NAME, String DESCR, String ADDRESS,
                     String PUBLIC, String ITEM_CONCAT_IMG) {
        this.ID = ID;
        this.Y = Y;
        this.X=X;
        this.NAME = NAME;
        this.DESCR = DESCR;
        this.ADDRESS = ADDRESS;
        this.PUBLIC = PUBLIC;
        this.ITEM_CONCAT_IMG = ITEM_CONCAT_IMG;
    }
    @Override
    public String toString() {
        return NAME;
    }

}
