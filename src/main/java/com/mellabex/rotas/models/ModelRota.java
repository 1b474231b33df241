package com.mellabex.rotas.models;

/**
 * ParseRotas sets Y and X to 1 and leaves DESCR and ADDRESS empty. The route itself is held in
 * ITEM_ORIGIN, ITEM_DESTIN and ITEM_WAYPOINTS as raw strings.
 */
public class ModelRota {


    public final int ID;
    public float Y;
    public float X;

    public String NAME;
    public String DESCR;
    public String ADDRESS;
    public String ITEM_ORIGIN;
    public String ITEM_DESTIN;
    public String ITEM_WAYPOINTS;
    public String PUBLIC;

    /**
     * Same Y-before-X argument order as ModelPino.
     */
    public ModelRota(int ID, float Y, float X,
                     String NAME, String DESCR,
                     String ADDRESS,String ITEM_ORIGIN,
                     String ITEM_DESTIN,String ITEM_WAYPOINTS,
                     String PUBLIC) {
        this.ID = ID;
        this.Y = Y;
        this.X=X;
        this.NAME = NAME;
        this.DESCR = DESCR;
        this.ADDRESS = ADDRESS;
        this.ITEM_ORIGIN = ITEM_ORIGIN;
        this.ITEM_DESTIN = ITEM_DESTIN;
        this.ITEM_WAYPOINTS = ITEM_WAYPOINTS;
        this.PUBLIC = PUBLIC;
    }
    @Override
    public String toString() {
        return NAME;
    }

}
