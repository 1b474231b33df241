/*
 * Binds ModelPino items to a RecyclerView. Each row shows the pin's ID and NAME and a picture that
 * Picasso loads from the pin upload folder under Constants.HOST_PINS. Tapping the picture or the
 * details view calls MapsActivity.showDetails with the row's item, and the picture tap does so
 * after a 500 ms delay. The list is replaced through updSingleDtsItem without a notify call, and
 * getItemCount treats a null list as empty.
 */
package com.mellabex.rotas.adapters;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.adapters.vh.VHPino;
import com.mellabex.rotas.mellabex.MapsActivity;
import com.mellabex.rotas.models.ModelPino;
import com.mellabex.rotas.singleton.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapRVPinos extends RecyclerView.Adapter<VHPino> {
    private final String TAG = AdapRVPinos.class.getSimpleName();
    private List<ModelPino> mDTS;
    private MapsActivity mListener;
    int mPosition = 0;



    public AdapRVPinos(List<ModelPino> items, MapsActivity listener) {
        mDTS = items;
        mListener = listener;
    }

    public void updSingleDtsItem(List<ModelPino> items) {
        mDTS = items;
    }

    public String getSingleDtsItemValue(int i) {
        // Returns the ID of item i. An index outside the list throws.
        return mDTS.get(i).ID;
    }

    @Override
    public VHPino onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_pinos_row, parent, false);
        return new VHPino(view);
    }

    @Override
    public void onBindViewHolder(VHPino vh, int position) {
        mPosition = position;
        String pinIv = "";
        final ImageView ivPostBk = vh.mVwImg;

        // For example, "a.jpg,b.jpg" gives "a.jpg". An empty field splits into one empty string,
        // so pinIv stays empty and the default-picture branch runs.
        String[] parts = mDTS.get(position).ITEM_CONCAT_IMG.split(",");
        // Only the first image of the comma-separated list is shown
        if (parts.length > 0) {
            pinIv = parts[0];
        }
        // With no image name no request is made, and a recycled row drops its pending load and
        // shows the row's default picture again.
        if (!pinIv.equals("")) {
            // The address is the host plus the fixed 600x600 folder plus the file name, so a file
            // named p.jpg ends the address with /600x600/p.jpg.
            Picasso.get().load(Constants.HOST_PINS + "/uploads/map-pin-pic/600x600/" + pinIv).into(ivPostBk);
        } else {
            Picasso.get().cancelRequest(ivPostBk);
            ivPostBk.setImageResource(R.drawable.castelo);
        }
        vh.mViewItem = mDTS.get(position);
        vh.mViewId.setText(mDTS.get(position).ID);
        vh.mViewName.setText(mDTS.get(position).NAME);
        ivPostBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created inside the click callback on the UI thread, so the
                // delayed runnable also runs on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (null != mListener) {
                            mListener.showDetails(mDTS.get(position));
                        }
                    }
                }, 500);
            }
        });
        vh.mVwVerDetalhes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike the picture tap, this calls showDetails at once, with no delay.
                mListener.showDetails(mDTS.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return null == mDTS ? 0 : mDTS.size();
    }


}
