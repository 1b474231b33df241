/*
 * Binds a list of ModelLinha rows to a RecyclerView. Each row shows its ID and CDSCR text and
 * slides a progress view by an amount set by VAL. Taps send event code 0 and long presses send
 * code 1 to a FragLinhas.AdaptListener, and both are ignored while that listener is null.
 * updSingleDtsItem only swaps the backing list, so a redraw still needs a separate notify call.
 */
package com.mellabex.rotas.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.mellabex.rotas.R;
import com.mellabex.rotas.adapters.vh.VHLinhas;
import com.mellabex.rotas.fragments.FragLinhas;
import com.mellabex.rotas.models.ModelLinha;

import java.util.List;

public class AdapLinhas extends RecyclerView.Adapter<VHLinhas> {
    private final String TAG = AdapLinhas.class.getSimpleName();
    private final FragLinhas.AdaptListener mListener;
    /**
     * May be null, and getItemCount then reports 0 rows.
     */
    private List<ModelLinha> mDTS;
    /**
     * Holds the position of the most recent bind, not of any row the user touched.
     */
    int mPosition = 0;



    public AdapLinhas(List<ModelLinha> items, FragLinhas.AdaptListener listener) {
        mDTS = items;
        mListener = listener;
    }

    public void updSingleDtsItem(List<ModelLinha> items) {
        mDTS = items;
    }

    public double getSingleDtsItemValue(int i) {
        // Returns QTDEFECTUADA of item i. An index outside the list throws.
        return mDTS.get(i).QTDEFECTUADA;
    }

    @Override
    public VHLinhas onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_linhas_row, parent, false);
        return new VHLinhas(view);
    }

    @Override
    public void onBindViewHolder(final VHLinhas vh, final int position) {
        mPosition = position;
        float percent = mDTS.get(position).VAL;
        // Slide the progress bar proportionally to the percentage
        float x = 4.75F * percent;
        TranslateAnimation animation = new TranslateAnimation(0f, x, 0f, 0f);
        animation.setDuration(500);
        // Without fill-after the view would jump back to its start when the 500 ms animation ends.
        animation.setFillAfter(true);
        vh.mViewProgressAnimation.startAnimation(animation);

        vh.mViewItem = mDTS.get(position);
        vh.mViewId.setText(mDTS.get(position).ID);
        vh.mViewTitle.setText("L1");
        vh.mViewLocation.setText(mDTS.get(position).CDSCR);
        vh.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // position is fixed when the row is bound. If the list is swapped later
                    // without a rebind, the tap reports whatever item is now at that index.
                    mListener.onAdaptItemClick(0, mDTS.get(position));
                }
            }
        });

        vh.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mListener) {
                    mListener.onAdaptItemLongClick(1, mDTS.get(position));
                }
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // its normal click when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mDTS ? 0 : mDTS.size();
    }

    public interface MyCoveredImgCallback {
        void onFinished(String s);
    }


}
