/*
 * Callback through which ReqPins delivers the list of parsed pins.
 */
package com.mellabex.rotas.requests;

import com.mellabex.rotas.models.ModelPino;

import java.util.List;

public interface OnReqPins {
    void onReqPins(List<ModelPino> dTS);
}
