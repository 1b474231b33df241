/*
 * A RecyclerView view holder for a row showing a ModelLinha, finding the row's views once in the
 * constructor so binding code can set them directly. The subtitle and details fields are always
 * null here because this layout is not searched for them. mViewItem and the two special-bar fields
 * hold per-row state that binding code may change, starting at false and 0.
 */
package com.mellabex.rotas.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.models.ModelLinha;

public class VHLinhas extends RecyclerView.ViewHolder {

    public final View mView;

    // Views
    public final TextView mViewId;
    public final TextView mViewTitle;
    public final TextView mViewSubTitle;
    public final TextView mViewDetails;
    public final TextView mViewLocation;
    public final RelativeLayout mViewProgressAnimation;
    public final TextView mViewTxTimeStart;
    public final TextView mViewTxTimeEnd;

    public ModelLinha mViewItem;
    public boolean mViewSpecialBarIsUnrevealing;
    public int mViewSpecialBarCurrValue;

    public VHLinhas(View view) {
        super(view);
        mView = view;
        mViewId = (TextView) view.findViewById(R.id.row_id);
        mViewTitle = (TextView) view.findViewById(R.id.row_title);
        // Set to null rather than looked up, so code using these fields must check for null first.
        mViewSubTitle = null;
        mViewDetails = null;
        mViewLocation = (TextView) view.findViewById(R.id.row_location);
        mViewProgressAnimation = (RelativeLayout) view.findViewById(R.id.anim_progress);
        mViewTxTimeStart = (TextView) view.findViewById(R.id.anim_progress_tx_start);
        mViewTxTimeEnd = (TextView) view.findViewById(R.id.anim_progress_tx_end);

        mViewSpecialBarIsUnrevealing = false;
        mViewSpecialBarCurrValue = 0;
    }

    @Override
    public String toString() {
        // Adds an empty quoted label to the default holder description.
        return super.toString() + " ''";
    }
}
