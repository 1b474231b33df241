/*
 * A RecyclerView view holder for a pin row showing a ModelPino. It finds the row's text views,
 * picture, "ver detalhes" button and progress-animation views once, so binding code only sets
 * content and listeners. The subtitle and details fields are always null. mViewItem and the
 * special-bar fields are mutable per-row state, reset to false and 0 only at construction, so
 * binding code must reset them on reuse if they matter.
 */
package com.mellabex.rotas.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.models.ModelPino;

public class VHPino extends RecyclerView.ViewHolder {

    public final View mView;

    // Views
    public final TextView mViewId;
    public final TextView mViewName;
    public final TextView mViewSubTitle;
    public final TextView mViewDetails;
    public final TextView mViewLocation;
    public final RelativeLayout mViewProgressAnimation;
    public final TextView mViewTxTimeStart;
    public final TextView mViewTxTimeEnd;
    public final ImageView mVwImg;
    public final FrameLayout mVwVerDetalhes;

    public ModelPino mViewItem;
    public boolean mViewSpecialBarIsUnrevealing;
    public int mViewSpecialBarCurrValue;

    public VHPino(View view) {
        super(view);
        mView = view;
        mViewId = (TextView) view.findViewById(R.id.row_id);
        mViewName = (TextView) view.findViewById(R.id.row_name);
        // Never looked up in this row layout, so any access needs a null check.
        mViewSubTitle = null;
        mViewDetails = null;
        mViewLocation = (TextView) view.findViewById(R.id.row_location);
        // Uses the same view id as the main detail image in the pager's page 1, but it is looked
        // up in this row's own view.
        mVwImg = (ImageView) view.findViewById(R.id.iv_rl_seleccionar_item);
        mVwVerDetalhes = (FrameLayout) view.findViewById(R.id.bt_ver_detalhes);
        mViewProgressAnimation = (RelativeLayout) view.findViewById(R.id.anim_progress);
        mViewTxTimeStart = (TextView) view.findViewById(R.id.anim_progress_tx_start);
        mViewTxTimeEnd = (TextView) view.findViewById(R.id.anim_progress_tx_end);

        mViewSpecialBarIsUnrevealing = false;
        mViewSpecialBarCurrValue = 0;
    }

    @Override
    public String toString() {
        return super.toString() + " ''";
    }
}
