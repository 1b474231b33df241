/*
 * Shows a one-time snapshot of the coordinates that FragGpsTracker's best-provider listener last
 * stored in SingletonYX. It also offers two controls, and both close the host activity.
 */
package com.mellabex.rotas.fragments.gps;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britera.framework.base.FragBase;
import com.mellabex.rotas.R;
import com.mellabex.rotas.singleton.SingletonYX;

public class FragSos extends FragBase {

    /**
     * Constants
     */
    private final String TAG = FragSos.class.getSimpleName();

    /**
     * Activity
     */
    AppCompatActivity mAct;

    /**
     * LayoutComponents
     */
    View mView;
    Context mContext;

    TextView mTxLongGPS, mTxLatGPS;
    LinearLayout btExitSos;
    Button btForceExitSos;


    /**
     * ============== ============== ============== ============== ==============
     * ====================================================================== INIT
     * ============== ============== ============== ============== ==============
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_sos, container, false);

        /** Boot Components*/
        mContext = mView.getContext();

        // mTxLongGPS is filled from x and mTxLatGPS from y below, matching the order in which
        // FragGpsTracker writes longitude and latitude.
        mTxLongGPS = (TextView) mView.findViewById(R.id.cx);
        mTxLatGPS = (TextView) mView.findViewById(R.id.cy);

        btExitSos = (LinearLayout) mView.findViewById(R.id.bt_exit_sos);
        btForceExitSos = (Button) mView.findViewById(R.id.bt_force_exit_sos);

        /** Boot continue*/
        mTxLongGPS.setText(""+ SingletonYX.x);
        // Both values are read only while the view is built, so fixes arriving later do not
        // refresh these views until the view is created again. Each float is printed with Float's
        // default formatting.
        mTxLatGPS.setText(""+ SingletonYX.y);

        /** Boot Callbacks*/
        btExitSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both controls finish the whole host activity rather than just removing this
                // fragment.
                getActivity().finish();
            }
        });
        btForceExitSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return mView;
    }

    private void onBoot() {
    }

    private void onReady() {}

    /**
     * ============== ============== ============== ============== ==============
     * ====================================================================== CALLBACKS
     * ============== ============== ============== ============== ==============
     */

    private void toast(String msg){
    }

    /**
     * ============== ============== ============== ============== ==============
     * ====================================================================== LIFECYCLE
     * ============== ============== ============== ============== ==============
     */


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // As in FragGpsTracker, the cast throws ClassCastException unless the host is an
        // AppCompatActivity.
        mAct = (AppCompatActivity) getActivity();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
