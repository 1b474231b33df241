package com.mellabex.rotas.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mellabex.rotas.R;

/**
 * Um MainMenuHeader é basicamente um ProgressBar indeterminado com um tinting customizado.
 *
 **/
public class MainMenuHeader extends ProgressBar {

    public MainMenuHeader(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MainMenuHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MainMenuHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // ProgressBar é não-indeterminado por padrão, mas MainMenuHeader sempre é
        setIndeterminate(true);

        // aplicamos tint nas bars do progressbar de acordo com o atributo customizado; se nenhuma cor
        // está definida, utilizamos a cor primary_color_for_contrast
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressSpinner, defStyle, 0);

        // In the layout editor preview it returns before the theme color is read, so the default
        // drawable is kept.
        if (isInEditMode()) { return;}

        // When the tint is unset, primary_color_for_contrast is used.
        int tintColor = typedArray.getColor(R.styleable.ProgressSpinner_spinnerTint, ContextCompat.getColor(getContext(), R.color.primary_color_for_contrast));
        typedArray.recycle();


        setTint(tintColor);
    }

    /**
     * Aplica tint em um Progress Spinner
     *
     */
    public void setTint(@ColorInt int tint) {
        // SRC_IN paints the tint only where the drawable is opaque, so the spinner keeps its
        // shape.
        this.getIndeterminateDrawable().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }
}
