/*
 * Compound progress view that inflates the fersil_progress layout into this FrameLayout and binds
 * its children with ButterKnife. It then sets the icon, label and tints from the
 * FloatingSquaredButton attributes. Construction also calls reveal on the covered image with 90
 * and 3000 and narrows the frame to 20 pixels. The reveal and unreveal methods pass percent, time
 * and callback to the covered image. They also move the selector marker to the same fraction of
 * that image's width.
 */
package com.mellabex.rotas.views.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellabex.rotas.R;
import com.mellabex.rotas.activities.CoveredImageView;
import com.mellabex.rotas.adapters.AdapLinhas;

public class FersilProgress extends FrameLayout{
    private final String TAG = FersilProgress.class.getSimpleName();

    public boolean mProgress20IsUnrevealing = false;


    /**
     * Assigned by ButterKnife.bind in init from the inflated layout; null before that call.
     */
    @BindView(R.id.fersil_progress_covered_image_view)
    CoveredImageView fersilProgressCoveredImageView;

    @BindView(R.id.fersil_progress_icon)
    AppCompatImageView fersilProgressIcon;

    @BindView(R.id.progress20_icon_selector)
    AppCompatImageView fersilProgressIconSelector;

    @BindView(R.id.fersil_progress_layout_selector)
    LinearLayout fersilProgressLayoutSelector;

    @BindView(R.id.fersil_progress_frame)
    FrameLayout fersilProgressFrame;

    @BindView(R.id.fersil_progress_text)
    TextView fersilProgressText;


    public FersilProgress(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FersilProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FersilProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * Shared by all constructors. Inflating must come before bind, or the bound ids are not yet
     * children of this view.
     */
    private void init(Context context, AttributeSet attrs, int defStyle){
        inflate(context, R.layout.fersil_progress, this);
        ButterKnife.bind(this);

        // carregamos os atributos customizados do xml
        @ColorInt int iconTint = 0;
        @DrawableRes int iconRes = 0;
        @ColorInt int selectorTint = 0;
        String tLabel = null;

        // recuperamos os atributos customizados instanciados
        TypedArray tyArr = context.obtainStyledAttributes(attrs, R.styleable.FloatingSquaredButton, defStyle, 0);
        // Absent attributes keep the zero defaults, which tintIcon and tintSelector read as no
        // tint.
        iconTint = tyArr.getColor(R.styleable.FloatingSquaredButton_fsbIconTint, iconTint);
        iconRes = tyArr.getResourceId(R.styleable.FloatingSquaredButton_fsbIcon, iconRes);

        // getString yields null when fsbText is unset, so setLabel receives null.
        tLabel = tyArr.getString(R.styleable.FloatingSquaredButton_fsbText);

        selectorTint = tyArr.getColor(R.styleable.FloatingSquaredButton_fsbSelectorTint, selectorTint);
        tyArr.recycle();


        tintIcon(iconTint);
        tintSelector(selectorTint);
        setIconRes(iconRes);
        setLabel(tLabel);

        // The completion callback only writes a debug log.
        fersilProgressCoveredImageView.reveal(90, 3000, new AdapLinhas.MyCoveredImgCallback(){
            @Override
            public void onFinished(String result){
                Log.d(TAG, "onFinished animation");
            }
        });

        fersilProgressCoveredImageView.setScaleType(ImageView.ScaleType.FIT_START);
        // Edits the existing LayoutParams in place. Because this runs before the first layout
        // pass, the 20-pixel width applies without setLayoutParams.
        fersilProgressFrame.getLayoutParams().width = 20;
    }

    public void setScaleType(){
        fersilProgressCoveredImageView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Before the covered image is laid out its width is 0, so the selector margin stays 0 whatever
     * the percent.
     */
    public void setTextedProgressBarReveal(int percent, int time, AdapLinhas.MyCoveredImgCallback myCB){
        fersilProgressCoveredImageView.reveal(percent, time, myCB);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fersilProgressIconSelector.getLayoutParams();
        // The margin is that percent of the bar's width, so 50 puts the selector halfway. The
        // selector's parent must be a LinearLayout or the cast throws.
        params.setMarginStart(fersilProgressCoveredImageView.getWidth() * percent / 100);
        fersilProgressIconSelector.setLayoutParams(params);
    }

    /**
     * Same selector placement as the reveal method, but the bar animation uses unReveal.
     */
    public void setTextedProgressBarUnReveal(int percent, int time, AdapLinhas.MyCoveredImgCallback myCB){
        fersilProgressCoveredImageView.unReveal(percent, time, myCB);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fersilProgressIconSelector.getLayoutParams();
        // Integer division truncates: a 333-pixel bar at 50 percent gives 16650 / 100 = 166 pixels
        // of margin.
        params.setMarginStart(fersilProgressCoveredImageView.getWidth() * percent / 100);
        fersilProgressIconSelector.setLayoutParams(params);
    }


    /**
     * Aplica o icone
     * @param icon drawable do icone
     */
    public void setIconRes(@DrawableRes int icon){
       fersilProgressIcon.setImageResource(icon);
    }

    /**
     * Aplica tint no icone; 0 remove o tint
     *
     * @param tint
     */
    public void tintIcon(@ColorInt int tint){
       // 0 is the no-tint sentinel, so a fully transparent color can never be applied as a tint.
       if(tint == 0) {
          fersilProgressIcon.clearColorFilter();
       }else {
          fersilProgressIcon.setColorFilter(tint);
       }
    }

    /**
     * Takes a color state list resource id, so the text color can change with view state.
     */
    public void setTxColorOrSelector(int idTextColorStateList){
       fersilProgressText.setTextColor(ContextCompat.getColorStateList(getContext(), idTextColorStateList));
    }

    public void setFrameBackground(int layerList){
        fersilProgressFrame.setBackground(ContextCompat.getDrawable(getContext(), layerList));
    }

    /**
     * Aplica tint no seletor; 0 remove o tint
     * @param tint
     */
    public void tintSelector(@ColorInt int tint){
        if(tint == 0) {
            fersilProgressIconSelector.clearColorFilter();
        }else {
            fersilProgressIconSelector.setColorFilter(tint);
        }
    }

    /**
     * Takes a View visibility constant and applies it to the whole selector layout, not only its
     * icon.
     */
    public void setSelectorVis(int v){
        fersilProgressLayoutSelector.setVisibility(v);
    }

    public boolean getSelectorVis(){
        // INVISIBLE and GONE both return false.
        return fersilProgressLayoutSelector.getVisibility() == View.VISIBLE;
    }

    /**
     * TextView shows null as empty text.
     */
    public void setLabel(String tLabel) {
        fersilProgressText.setText(tLabel);
    }

}
