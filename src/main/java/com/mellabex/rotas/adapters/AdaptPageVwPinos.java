/*
 * A ViewPager adapter whose pages come from the ModelPageViewerRotaPinos enum, each page inflating
 * the layout its constant names. Page 0 shows the pin list in a RecyclerView driven by
 * AdapRVPinos. Page 1 is a detail page whose back and rate buttons call back into the MapsActivity
 * listener. modifyCurrVw(1) fills that detail page with the listener's current pin, loading
 * pictures with Picasso and opening PicActivity on a tap. It reads the stored page-1 layout, so
 * page 1 must have been instantiated before it is called.
 */
package com.mellabex.rotas.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.mellabex.MapsActivity;
import com.mellabex.rotas.mellabex.PicActivity;
import com.mellabex.rotas.models.ModelPageViewerRotaPinos;
import com.mellabex.rotas.models.ModelPino;
import com.mellabex.rotas.singleton.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdaptPageVwPinos extends PagerAdapter {

    private final String TAG = AdaptPageVwPinos.class.getSimpleName();

    private Context mContext;
    private List<ModelPino> mDTS;
    /**
     * Roots of pages 0, 1 and 2, set in instantiateItem and replaced whenever the pager re-creates
     * a page; destroyItem leaves them pointing at the removed view.
     */
    ViewGroup mLayoutPage1;
    ViewGroup mLayoutPage2;
    ViewGroup  mLayoutPage3;
    RecyclerView mRV;
    AdapRVPinos adapRVPinos;
    MapsActivity mListener;


    /**
     * The context inflates layouts, resolves titles and starts PicActivity; dts goes unchanged to
     * the list adapter; the listener supplies the selected pin and handles the detail buttons.
     */
    public AdaptPageVwPinos(Context context, List<ModelPino> dts, MapsActivity listener) {
        mContext = context;
        mDTS = dts;
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ModelPageViewerRotaPinos modelObject = ModelPageViewerRotaPinos.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false and added by hand, so the layout itself is the returned
        // key that isViewFromObject compares.
        ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), collection, false);
        collection.addView(layout);

        if(position==0) {
            mLayoutPage1 = layout;
        }
        if(position==1) {
            mLayoutPage2 = layout;
            FrameLayout fl;
            fl = (FrameLayout) layout.findViewById(R.id.bt_voltar_a_lista_de_pinos);
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.showRecycler();

                }
            });
            FrameLayout flRatePin= (FrameLayout) layout.findViewById(R.id.fl_rate_pin);
            flRatePin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.showRating();

                }
            });
        }
        if(position==2) {
            mLayoutPage3 = layout;
        }

        // Runs after mLayoutPage1 is set, and a fresh AdapRVPinos is built each time page 0 is
        // instantiated.
        if(position==0) {
            mRV = (RecyclerView) mLayoutPage1.findViewById(R.id.rv);
            mRV.setLayoutManager(new LinearLayoutManager(mContext));
            adapRVPinos = new AdapRVPinos(mDTS, mListener);
            mRV.setAdapter(adapRVPinos);
        }


        return layout;
    }

    public void modifyCurrVw(int position) {
        if(position==1) {

            // With no selected pin the page keeps whatever it showed before.
            ModelPino pin = mListener.getPin();
            if(pin != null) {

                View holder = mLayoutPage2.findViewById(R.id.vw_pin_full_details);
                ImageView ivMain = (ImageView) mLayoutPage2.findViewById(R.id.iv_rl_seleccionar_item);
                List<ImageView> lIv = new ArrayList<>();
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_1));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_2));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_3));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_4));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_5));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_6));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_7));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_8));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_9));
                lIv.add((ImageView) mLayoutPage2.findViewById(R.id.iv_10));
                // Every thumbnail is reset first, so images and taps of a previous pin do not
                // remain when the new pin has fewer pictures.
                for(int i = 0; i<10; i++) {
                    lIv.get(i).setImageResource(R.drawable.iv_logo_braganca);
                    lIv.get(i).setOnClickListener(null);
                }
                // Index 0 goes to the main image and index i to thumbnail i-1. For example,
                // "a,b,,c" fills the main image with a, iv_1 with b, leaves iv_2 as the logo and
                // puts c in iv_3. Entries past index 10 are not shown, and String.split drops
                // trailing empty entries.
                String pics[] = pin.ITEM_CONCAT_IMG.split(",");
                String pic = "";
                for(int i = 0; i < pics.length; i++){
                    pic = pics[i];
                    if (!pic.equals("")) {
                        if( i == 0) {
                            // The URL is HOST_PINS plus the fixed 600x600 upload path plus the
                            // file name from the list.
                            Picasso.get().load(Constants.HOST_PINS + "/uploads/map-pin-pic/600x600/" + pic)
                                    .into(ivMain);
                        } else if( i > 0 && i <= 10) {
                            Picasso.get().load(Constants.HOST_PINS + "/uploads/map-pin-pic/600x600/" + pic)
                                    .into(lIv.get(i-1));
                        }
                    }
                }
                TextView txName = (TextView) mLayoutPage2.findViewById(R.id.tx_pin_name);
                TextView txDescr = (TextView) mLayoutPage2.findViewById(R.id.tx_pin_descr);
                txName.setText(pin.NAME);
                txDescr.setText(pin.DESCR);

                // pics is assigned once, so the anonymous listener can capture the array and read
                // it when tapped.
                ivMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBigPic(pics[0]);
                    }
                });
                // Only the ten thumbnails exist, so extra pictures get no listener
                for(int j = 1; j < pics.length && j <= 10; j++) {
                    if(!pics[j].equals("")) {

                        // The listener needs an effectively final copy of the loop index, because
                        // j keeps changing after the listener is created.
                        int finalJ = j;
                        lIv.get(finalJ - 1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBigPic(pics[finalJ]);
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Only the bare file name is passed, under the "picName" extra, not the URL built above.
     */
    private void openBigPic(String pic) {
        Intent intent = new Intent(mContext, PicActivity.class);
        intent.putExtra("picName", pic);
        mContext.startActivity(intent);
        Log.d(TAG, "startActivity pic");
    }


    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Only detaches the view; the cached layout fields and the RecyclerView adapter are not
        // cleared.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return ModelPageViewerRotaPinos.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        ModelPageViewerRotaPinos customPagerEnum = ModelPageViewerRotaPinos.values()[position];
        // Titles come from the string resource the enum constant names, in the same order as
        // getCount.
        return mContext.getString(customPagerEnum.getTitleResId());
    }

}
