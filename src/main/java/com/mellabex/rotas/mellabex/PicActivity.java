/*
 * Full-screen image screen. It reads an image name from the "picName" extra and loads it with
 * Picasso from the host's quarentined map-pin-pic folder into the ImageView, or shows the bundled
 * logo when the name is empty.
 */
package com.mellabex.rotas.mellabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.mellabex.rotas.R;
import com.mellabex.rotas.singleton.Constants;
import com.squareup.picasso.Picasso;

public class PicActivity extends Activity
{
    private final String TAG = PicActivity.class.getSimpleName();

    private final String MY_IV = "picName";

    private ImageView    mIv;
    private String      mIvName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);

        onInit();
    }

    private void onInit()
    {
        Intent myIntent = getIntent(); // gets the previously created intent
        mIvName = myIntent.getStringExtra(MY_IV);

        mIv = (ImageView) findViewById(R.id.iv_fullsize);
        // The extra must be present, since equals is called on it; an empty name selects the
        // bundled drawable instead of a network load.
        if(!mIvName.equals(""))
            Picasso.get().load(Constants.HOST_ROTAS + "/uploads/map-pin-pic/quarentined/"+mIvName).into(mIv);
        else
            Picasso.get().load(R.drawable.iv_logo_braganca).into(mIv);
    }
}
