package com.mellabex.rotas.callbacks;

/**
 * Feed and progress calls that a screen offers to the fragments holding its data.
 */
public interface CBCentralizedData {

    void resetFeed(String rssId, String responseStr);

    String getRssId();

    void showProgress();

    void hideProgress();

    boolean isFeedLoadFinished();

    boolean isFirstLoadFinished();
}
