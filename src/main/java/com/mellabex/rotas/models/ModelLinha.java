/*
 * Holds one record built by ParseLinhas; the three quantities stay mutable, while id, text and
 * opening date are fixed.
 */
package com.mellabex.rotas.models;

public class ModelLinha {


    public final String ID;
    public float VAL;
    public float QTDPREVISTA;
    public float QTDEFECTUADA;
    public final String CDSCR;
    public final String ITEM_DATAABERTURA;

    /**
     * The constructor takes QTDPREVISTA, QTDEFECTUADA, VAL in that order, unlike the field order.
     */
    public ModelLinha(String ID, float QTDPREVISTA, float QTDEFECTUADA, float VAL,String
            CDSCR, String ITEM_DATAABERTURA) {
        this.ID = ID;
        this.VAL = VAL;
        this.QTDPREVISTA=QTDPREVISTA;
        this.QTDEFECTUADA = QTDEFECTUADA;
        this.CDSCR = CDSCR;
        this.ITEM_DATAABERTURA = ITEM_DATAABERTURA;
    }
    @Override
    public String toString() {
        return CDSCR;
    }

}
