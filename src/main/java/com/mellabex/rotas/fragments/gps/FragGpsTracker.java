/*
 * Shows live coordinates from three location sources side by side: GPS, network, and the provider
 * that Criteria picks. Each source has its own pause/resume button. onAttach keeps the host
 * activity in mAct. onCreateView binds the views and calls checkPermissions, which asks for fine
 * and coarse location and then calls onReady to get the LocationManager and toggle all three
 * sources on. Each listener stores its fix in its own pair of fields and echoes it to its two
 * TextViews. The best-provider listener also publishes the fix, its magnetic declination and the
 * Location itself through SingletonYX, and onDestroyView removes all three listeners.
 */
package com.mellabex.rotas.fragments.gps;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.britera.framework.base.FragBase;
import com.mellabex.rotas.R;
import com.mellabex.rotas.singleton.SingletonYX;

import java.util.List;

/**
 * Call order matters: onAttach sets mAct before onCreateView reaches checkPermissions, and onReady
 * must run before any toggle or removal because it is the only place mLocationManager is assigned.
 */
public class FragGpsTracker extends FragBase {

    /**
     * Constants
     */
    private final String TAG = FragGpsTracker.class.getSimpleName();

    /**
     * Activity
     */
    AppCompatActivity mAct;

    /**
     * LayoutComponents
     */
    View mView;
    Context mContext;

    /**
     * Each button's label is the only record of whether its source is running: a label equal to
     * the gps_pause string means updates are active for that source.
     */
    Button btnControlGPS, btnControlBest, btnControlNetwork;
    TextView mTxLongBest, mTxLatBest, mTxLongGPS, mTxLatGPS, mTxLongNetwork, mTxLatNetwork;


    /**
     * Miscellaneous
     */
    private LocationManager mLocationManager;
    /**
     * Last longitude and latitude received per source, 0.0 until that source's first update; each
     * pair is written only by its matching listener.
     */
    double mLongGPS, mLatGPS;
    double mLongNetwork, mLatNetwork;
    double mLongBest, mLatBest;

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to tell
     * the two answers apart.
     */
    private final int REQUEST_PERMISSION_FINE_LOCATION = 1;
    private final int REQUEST_PERMISSION_COARSE_LOCATION = 2;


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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.frag_gps, container, false);

        /** Boot Components*/
        mContext = mView.getContext();

        btnControlGPS = (Button) mView.findViewById(R.id.btn_control_gps);
        btnControlBest = (Button) mView.findViewById(R.id.btn_control_best);
        btnControlNetwork = (Button) mView.findViewById(R.id.btn_control_network);

        mTxLongBest = (TextView) mView.findViewById(R.id.mTxLongBest);
        mTxLatBest = (TextView)mView.findViewById(R.id.mTxLatBest);
        mTxLongGPS = (TextView)mView.findViewById(R.id.mTxLongGPS);
        mTxLatGPS = (TextView)mView.findViewById(R.id.mTxLatGPS);
        mTxLongNetwork = (TextView)mView.findViewById(R.id.mTxLongNetwork);
        mTxLatNetwork = (TextView)mView.findViewById(R.id.mTxLatNetwork);

        // Must come after the views are bound, since checkPermissions ends in onReady, which sets
        // click listeners on the buttons and toggles them.
        checkPermissions();

        return mView;
    }

    private void onBoot() {
    }

    //Callback
    private void onReady() {
        // Assigned here rather than in onCreate; every toggle, isLocationEnabled and
        // myRemoveUpdates dereference it, so none of them may run before this line.
        mLocationManager = (LocationManager) mAct.getSystemService(Context.LOCATION_SERVICE);

        btnControlGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGPSUpdates(btnControlGPS);
            }
        });

        btnControlNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNetworkUpdates(btnControlNetwork);
            }
        });

        btnControlBest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBestUpdates(btnControlBest);
            }
        });

        // One toggle per source at startup: a button whose label is not the pause string starts
        // its updates, provided location is on and both permissions are held. If GPS and network
        // are both off, each of the three calls opens its own settings dialog.
        toggleGPSUpdates(btnControlGPS);
        toggleNetworkUpdates(btnControlNetwork);
        toggleBestUpdates(btnControlBest);
    }

    /**
     * ============== ============== ============== ============== ==============
     * ====================================================================== CALLBACKS
     * ============== ============== ============== ============== ==============
     */

    private boolean isCentralizedDataAvailable() {
        return true;
    }

    public void pullCentralizedVars() {
    }

    public void pushCentralizedVars() {
    }

    public void initRecyclerView( List<String> myDTS ){

    }

    public void populateView(String tx){

    }

    private void toast(String msg){
    }


    /**
     * Pause case: the label equals gps_pause, so the listener is removed and the label becomes
     * gps_resume. Resume case: updates are requested, and the label becomes gps_pause only if the
     * request went through, so a missing permission leaves it on resume.
     */
    public void toggleGPSUpdates(Button b){
        if(!isLocationEnabled()){
            return;
        }

        if(b.getText().equals(getResources().getString(R.string.gps_pause))){
            myRemoveUpdates(mLocationListenerGPS);
            b.setText(R.string.gps_resume);
        }else{
            // 3000L is the minimum time in milliseconds and 10.0f the minimum distance in metres
            // between updates. For example, moving 8 m over 5 s produces no update, because the
            // distance threshold is not reached.
            if (requestForLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 10.0f, mLocationListenerGPS))
                b.setText(R.string.gps_pause);
        }
    }

    /**
     * Same label protocol as toggleGPSUpdates, applied to the network provider with its own
     * listener.
     */
    public void toggleNetworkUpdates(Button b){
        if(!isLocationEnabled()){
            return;
        }

        if(b.getText().equals(getResources().getString(R.string.gps_pause))){
            myRemoveUpdates(mLocationListenerNetwork);
            b.setText(R.string.gps_resume);
        }else{
            if (requestForLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000L, 10.0f, mLocationListenerNetwork))
                b.setText(R.string.gps_pause);
        }
    }

    /**
     * Same label protocol, but the provider is chosen at each resume by getBestProvider, so a
     * later resume may pick a different provider than the previous one.
     */
    public void toggleBestUpdates(Button b){
        if(!isLocationEnabled()){
            return;
        }

        if(b.getText().equals(getResources().getString(R.string.gps_pause))){
            myRemoveUpdates(mLocationListenerBest);
            b.setText(R.string.gps_resume);
        }else{

            // Fine accuracy, no altitude or bearing, cost allowed, low power; getBestProvider
            // weighs these to choose among the enabled providers.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // With enabledOnly set to true, this returns null when no provider is enabled. Nothing
            // is then requested and the label stays unchanged, as without the permissions.
            String provider = mLocationManager.getBestProvider(criteria, true);
            if (provider != null && requestForLocationUpdates(provider, 3000L, 10.0f, mLocationListenerBest)) {
                b.setText(R.string.gps_pause);
                toast("Best Provider is " + provider);
            }
        }
    }

    /**
     * Does nothing unless both fine and coarse location are granted. Returns whether updates were
     * requested, so the caller sets the label only then.
     */
    private boolean requestForLocationUpdates(String provider, long in_frequency_of_updates, float min_displacement_between_updates, LocationListener listener){
        if(!checkSelfPermission()){
            return false;
        }

        // With no Looper argument, callbacks are delivered on the calling thread's Looper; the
        // toggles run from onReady and click handlers on the main thread, so updates arrive there.
        mLocationManager.requestLocationUpdates(provider, in_frequency_of_updates, min_displacement_between_updates, listener);
        toast(provider + " provider started running");
        return true;
    }

    /**
     * Does nothing unless both permissions are held, in which case any registered listener stays
     * in place.
     */
    private void myRemoveUpdates(LocationListener listener){
        if(!checkSelfPermission()){
            return;
        }

        mLocationManager.removeUpdates(listener);
    }

    /**Location Listeners**/
    private final LocationListener mLocationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // GPS-only listener: keeps the fix in the GPS fields and shows it, while its status
            // callbacks do nothing.
            mLongGPS = location.getLongitude();
            mLatGPS = location.getLatitude();

            echo(mTxLongGPS, mTxLatGPS, mLongGPS, mLatGPS, "GPS Provider update");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };

    /**
     * Network listener; unlike the other two, it also passes the provider name to toast on status
     * changes and when the provider is enabled or disabled.
     */
    private final LocationListener mLocationListenerNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            mLongNetwork = location.getLongitude();
            mLatNetwork = location.getLatitude();

            echo(mTxLongNetwork, mTxLatNetwork, mLongNetwork, mLatNetwork, "NETWORK Provider update");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            toast(provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            toast(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            toast(provider);
        }
    };

    /**
     * Best-provider listener; besides its own fields it feeds SingletonYX, which FragSos reads
     * when it builds its view.
     */
    private final LocationListener mLocationListenerBest = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            mLongBest = location.getLongitude();
            mLatBest = location.getLatitude();
            // Narrowed to float: near a latitude of 46 degrees one float step is 2^-18 ≈ 3.8e-6
            // degrees, about 0.4 m. For longitudes of 128–180 degrees the step is 2^-16 ≈ 1.5e-5
            // degrees, about 1.7 m at the equator. y receives latitude and x longitude.
            SingletonYX.y = (float) mLatBest;
            SingletonYX.x = (float) mLongBest;

            echo(mTxLongBest, mTxLatBest, mLongBest, mLatBest, "Best Provider update");

            // GeomagneticField takes altitude in metres and time in epoch milliseconds;
            // getAltitude returns 0.0 when the fix has no altitude, so sea level is used in that
            // case.
            GeomagneticField geomagneticField = new GeomagneticField(
                    (float)location.getLatitude(),
                    (float)location.getLongitude(),
                    (float)location.getAltitude(),
                    System.currentTimeMillis()
            );
            // Declination is the angle in degrees between magnetic and true north, positive to the
            // east.
            SingletonYX.declination = geomagneticField.getDeclination();

            // Stored after the coordinates and declination derived from it, so all four come from
            // the same fix.
            SingletonYX.locationObj = location;

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };

    /**
     * Posts the text update through runOnUiThread, which runs the Runnable at once when already on
     * the UI thread. gpsX receives longitude and gpsY latitude, printed with Double's default
     * formatting, e.g. -46.633308.
     */
    private void echo(final TextView gpsX, final TextView gpsY, final double longitude, final double latitude, final String msg){
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gpsX.setText(longitude + "");
                gpsY.setText(latitude + "");
                toast(msg);
            }
        });
    }


    /**
     * Permissions
     */

    private void checkPermissions(){

        //Permissao fine location
        if(ContextCompat.checkSelfPermission(mAct,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Fine and coarse are checked and requested independently, so up to two system prompts
            // or explanation dialogs can appear in a row.
            toast("Sem permissões ACCESS_FINE_LOCATION");

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(mAct,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation; the permission is requested once the user confirms it.
                showPermissionExplanation(
                        "Esta aplicação precisa da sua autorização para usar o GPS e as funcionalidades de localização",
                        "JustDoIt.run" , Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSION_FINE_LOCATION);


            } else {

                // No explanation needed, we can request the permission.

                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        REQUEST_PERMISSION_FINE_LOCATION);

            }
        }else{
            toast("Já autorizou ACCESS_FINE_LOCATION");
        }

        //Permissao coarse location
        if(ContextCompat.checkSelfPermission(mAct,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            toast("Sem permissões ACCESS_COARSE_LOCATION");

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(mAct,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Show an explanation; the permission is requested once the user confirms it.
                showPermissionExplanation(
                        "Esta aplicação precisa da sua autorização para usar o GPS e as funcionalidades de localização",
                        "JustDoIt.run" , Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_PERMISSION_COARSE_LOCATION);


            } else {

                // No explanation needed, we can request the permission.

                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        REQUEST_PERMISSION_COARSE_LOCATION);

            }
        }else{
            toast("Já autorizou ACCESS_COARSE_LOCATION");
        }
        // Runs as soon as the requests are issued, without waiting for the answers; until both
        // permissions exist, the toggles' requests return false and the labels stay on resume.
        onReady();
    }

    /**
     * Uses the fragment's own requestPermissions, so the answer is delivered to this fragment's
     * onRequestPermissionsResult carrying the same code.
     */
    private void requestPermission(String permissionName, int permissionRequestCode){
        requestPermissions(new String[]{permissionName},
                permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only shows a message for each answer and starts no updates, so after a grant a button
        // press is what starts a source. Codes other than the two constants match no case and are
        // ignored.
        switch (requestCode) {
            case REQUEST_PERMISSION_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toast("Permissão REQUEST_PERMISSION_FINE_LOCATION concedida");

                } else {

                    toast("Permissão REQUEST_PERMISSION_FINE_LOCATION não concedida");
                }
                return;
            }

            case REQUEST_PERMISSION_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toast("Permissão REQUEST_PERMISSION_COARSE_LOCATION concedida");

                } else {

                    toast("Permissão REQUEST_PERMISSION_COARSE_LOCATION não concedida");
                }
                return;
            }
        }
    }

    /**
     * Only the positive button issues the request; closing the dialog any other way requests
     * nothing.
     */
    private void showPermissionExplanation(String title , String message , final String permission , final int permissionRequestCode ){
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermission(permission, permissionRequestCode);
                    }
                });
        builder.create().show();
    }

    /**
     * False only when GPS and network are both off, and then it shows the settings dialog as a
     * side effect; one enabled provider is enough to return true.
     */
    private boolean isLocationEnabled(){
        if (
                !mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )
                        &&
                        !mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {

            showLocationIsDisabled();
            return false;
        }else{
            return true;
        }
    }

    private void showLocationIsDisabled(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(mAct);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                        "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings; nothing here reacts on return, so
                        // sources are started again by pressing their buttons.
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                    }
                });
        dialog.show();
    }

    /**
     * True only when both fine and coarse location are granted; if either is missing, requests and
     * removals are both skipped.
     */
    private boolean checkSelfPermission(){
        if (ActivityCompat.checkSelfPermission(mAct
                , android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mAct , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            return false;
        }
        return true;
    }


    /**
     * ============== ============== ============== ============== ==============
     * ====================================================================== LIFECYCLE
     * ============== ============== ============== ============== ==============
     */


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // getActivity() is already set when onAttach runs; the cast throws ClassCastException if
        // the host is not an AppCompatActivity. mAct is used by every dialog, permission check and
        // echo.
        mAct = (AppCompatActivity) getActivity();

    }

    @Override
    public void onDestroyView() {
        // The three sources write to this view, so their updates end with it.
        myRemoveUpdates(mLocationListenerGPS);
        myRemoveUpdates(mLocationListenerNetwork);
        myRemoveUpdates(mLocationListenerBest);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
