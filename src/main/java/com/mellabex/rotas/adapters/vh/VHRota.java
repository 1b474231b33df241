/*
 * A RecyclerView view holder for a route row showing a ModelRota, caching the name and id texts,
 * the picture, separate info and go buttons and the progress-animation views. Unlike the pin and
 * line holders it has no location, subtitle or details fields. mViewItem and the special-bar
 * fields are per-row state that binding code may change, starting at false and 0.
 */
package com.mellabex.rotas.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.models.ModelRota;

public class VHRota extends RecyclerView.ViewHolder {

    public final View mView;

    // Views
    public final TextView mViewId;
    public final TextView mViewName;
    public final RelativeLayout mViewProgressAnimation;
    public final TextView mViewTxTimeStart;
    public final TextView mViewTxTimeEnd;
    public final ImageView mVwImg;
    public final FrameLayout mBtInfo;
    public final FrameLayout mBtGo;

    public ModelRota mViewItem;
    public boolean mViewSpecialBarIsUnrevealing;
    public int mViewSpecialBarCurrValue;

    public VHRota(View view) {
        super(view);
        mView = view;
        mViewId = (TextView) view.findViewById(R.id.row_id);
        mViewName = (TextView) view.findViewById(R.id.row_name);
        mVwImg = (ImageView) view.findViewById(R.id.iv_rl_seleccionar_item);
        // The go and info buttons are separate views, so binding code can give each its own
        // listener.
        mBtGo = (FrameLayout) view.findViewById(R.id.bt_go);
        mBtInfo = (FrameLayout) view.findViewById(R.id.bt_info);
        mViewProgressAnimation = (RelativeLayout) view.findViewById(R.id.anim_progress);
        mViewTxTimeStart = (TextView) view.findViewById(R.id.anim_progress_tx_start);
        mViewTxTimeEnd = (TextView) view.findViewById(R.id.anim_progress_tx_end);

        mViewSpecialBarIsUnrevealing = false;
        mViewSpecialBarCurrValue = 0;
    }

    @Override
    public String toString() {
        // Adds an empty quoted label to the default holder description, the same as the other
        // holders.
        return super.toString() + " ''";
    }
}
