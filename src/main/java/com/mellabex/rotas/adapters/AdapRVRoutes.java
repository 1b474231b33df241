/*
 * Binds ModelRota items to a RecyclerView. Each row shows the route NAME in both its id and name
 * views, plus a fixed picture wrapped in a white ripple. Three controls report to an
 * AdaptListenerRota with event codes: 2 for the go button, 3 for the info button and 0 for the
 * picture, the picture only after a 500 ms delay. updSingleDtsItem swaps the backing list without
 * notifying the RecyclerView.
 */
package com.mellabex.rotas.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.adapters.vh.VHRota;
import com.mellabex.rotas.mellabex.EscolheRotaActivityFragment;
import com.mellabex.rotas.models.ModelRota;

import java.util.List;

public class AdapRVRoutes extends RecyclerView.Adapter<VHRota> {
    private final String TAG = AdapRVRoutes.class.getSimpleName();
    private final EscolheRotaActivityFragment.AdaptListenerRota mListener;
    /**
     * Records the position of the most recent bind only.
     */
    int mPosition = 0;
    private List<ModelRota> mDTS;



    public AdapRVRoutes(List<ModelRota> items, EscolheRotaActivityFragment.AdaptListenerRota listener) {
        mDTS = items;
        mListener = listener;
    }

    public void updSingleDtsItem(List<ModelRota> items) {
        mDTS = items;
    }

    public int getSingleDtsItemValue(int i) {
        // Returns the numeric ID of item i. An index outside the list throws.
        return mDTS.get(i).ID;
    }

    @Override
    public VHRota onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_rotas_row, parent, false);
        return new VHRota(view);
    }

    @Override
    public void onBindViewHolder(VHRota vh, final int position) {
        mPosition = position;
        Context ctx = vh.mVwImg.getContext();
        final ImageView ivPostBk = vh.mVwImg;
        // A new drawable and ripple are built on every bind, so a recycled row never keeps the
        // previous row's ripple state.
        Drawable image = ContextCompat.getDrawable(ctx, R.drawable.castelo);
        // With a null mask the ripple is clipped to the picture it wraps.
        RippleDrawable rippledImage = new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.WHITE)), image, null);
        ivPostBk.setImageDrawable(rippledImage);
        vh.mViewItem = mDTS.get(position);
        // The route's ID is never shown. NAME fills both text views.
        String str = mDTS.get(position).NAME;
        vh.mViewId.setText(str);
        vh.mViewName.setText(str);

        vh.mBtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 tells the listener the go button was pressed, and code 3 below marks the
                // info button.
                mListener.onAdaptItemClick(2, mDTS.get(position));
            }
        });
        vh.mBtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdaptItemClick(3, mDTS.get(position));
            }
        });
        ivPostBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                // The Handler is created on the UI thread inside the click, so the listener is
                // called on that thread 500 ms later with the item at this row's bound position.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (null != mListener) {
                            mListener.onAdaptItemClick(0, mDTS.get(position));
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mDTS ? 0 : mDTS.size();
    }
}
