/*
 * Draws an image clipped to a left-hand share of its width and animates that share. animatePercent
 * runs a ValueAnimator that writes mPercent on each frame and calls invalidate, so onDraw clips
 * again with the new value. Starting an animation cancels the one still held in mAnimator, and a
 * running animator that is cancelled still calls its onAnimationEnd.
 */
package com.mellabex.rotas.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mellabex.rotas.adapters.AdapLinhas;

/**
 * An image shown from its left edge up to a percentage of its width. reveal uncovers it from 0 up
 * to that percentage, unReveal covers it back from there to 0, each over the given time in ms.
 */
public class CoveredImageView extends AppCompatImageView {

    /**
     * A percentage from 0 to 100, not a fraction; it starts at 100, so the whole image shows until
     * an animation runs.
     */
    private float mPercent = 100;
    /**
     * Held so that the next animatePercent can cancel it.
     */
    private ValueAnimator mAnimator;

    public CoveredImageView(Context context) {
        super(context);
    }

    public CoveredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoveredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always starts from 0, not from the current mPercent, so a reveal over a half-shown image
     * first jumps back to nothing.
     */
    public void reveal(int percent, int time, AdapLinhas.MyCoveredImgCallback cb) {
        animatePercent(0, percent, time, cb, "reveal");
    }

    /**
     * Likewise starts at percent, whatever mPercent is now.
     */
    public void unReveal(int percent, int time, AdapLinhas.MyCoveredImgCallback cb) {
        animatePercent(percent, 0, time, cb, "unReveal");
    }

    public float getPercent() {
        return mPercent;
    }

    /**
     * cb is called without a null check, so it must not be null.
     */
    private void animatePercent(float from, float to, int time, final AdapLinhas.MyCoveredImgCallback cb, final String result) {
        if (mAnimator != null) mAnimator.cancel();

        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(time);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The boxed value is a Float because the animator was built with ofFloat.
                mPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cb.onFinished(result);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // With a width of 400 and mPercent 25, x from 0 to 100 stays visible; at 0 the clip is
        // empty and nothing is drawn.
        canvas.clipRect(0, 0, getWidth() * mPercent / 100f, getHeight());
        super.onDraw(canvas);
        // Restoring drops the clip, so whatever is drawn on this canvas afterwards is not cut.
        canvas.restore();
    }
}
