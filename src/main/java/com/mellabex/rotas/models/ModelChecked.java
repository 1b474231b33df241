/*
 * Immutable holder pairing a checked flag with a numeric id and a title.
 */
package com.mellabex.rotas.models;

public class ModelChecked {

    public final boolean checked;
    public final int id;
    public final String title;

    public ModelChecked(boolean checked, int id, String title) {
        this.checked = checked;
        this.id = id;
        this.title = title;
    }
}
