package com.mellabex.rotas.models;

import com.mellabex.rotas.R;

/**
 * The map pager's pages, in order: the pin list, the pin details and the route info.
 */
public enum ModelPageViewerRotaPinos {

    PINOS(R.string.page_pinos, R.layout.rv_list),
    DETALHES(R.string.page_detalhes, R.layout.page_pino_detalhes),
    INFO(R.string.page_info, R.layout.page_rota_info);

    private final int mTitleResId;
    private final int mLayoutResId;

    ModelPageViewerRotaPinos(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
