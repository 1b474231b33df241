/*
 * Shows one route on a Google map, with the route's pins, the driving directions and an optional
 * live trail of the device's position. onCreate reads the route from the intent in onInit and
 * wires the buttons, then loadMapFragment asks for the map; onMapReady creates the
 * MapsActivityMethods helper and requests the pins and the directions. The pins response places
 * the markers, fills the pager and starts a repeating NewTask whose watch callback returns the
 * GO/STOP flag mWatchVar and which redraws the trail after each tick. Tapping a marker's info
 * window selects that pin, posts a metric and moves the pager to page 1, and closing it returns to
 * page 0.
 */
package com.mellabex.rotas.mellabex;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.http.requests.Post;
import com.britera.framework.http.volley.MyVolley;
import com.britera.framework.timers.NewTask;
import com.mellabex.rotas.R;
import com.mellabex.rotas.adapters.AdaptPageVwPinos;
import com.mellabex.rotas.custom.ViewPagerCustom;
import com.mellabex.rotas.fragments.gps.FragGpsTracker;
import com.mellabex.rotas.models.ModelGoogleMapsInfoWin;
import com.mellabex.rotas.models.ModelPino;
import com.mellabex.rotas.requests.OnReqGoogleDirections;
import com.mellabex.rotas.requests.OnReqPins;
import com.mellabex.rotas.requests.ReqGoogleDirections;
import com.mellabex.rotas.requests.ReqPins;
import com.mellabex.rotas.singleton.SingletonYX;
import com.mellabex.rotas.singleton.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnInfoWindowCloseListener, OnReqGoogleDirections, OnReqPins
{
    private final String TAG = MapsActivity.class.getSimpleName();

    /**
     * Keys of the intent extras read in onInit; the launching screen must use the same strings,
     * and MY_WAYPOINTS must be present because its value is split with no null check.
     */
    private final String MY_ROUTE_ID = "id_route";
    private final String MY_ROUTE_NAME = "name";
    private final String MY_ORIGIN = "origin";
    private final String MY_DESTIN = "destin";
    private final String MY_WAYPOINTS = "waypoints";
    private final String MY_GO = "go";
    private final String MY_INFO = "info";
    // Both questionnaires, the route's and a pin's, are started with this code.
    private final int REQUEST_EXIT = 100;


    private final String NAVIGATION_MODE_DRIVING = "driving";


    private Context          mCtx;
    private MapsActivity     mAct;
    private GoogleMap        mMap;
    private MarkerOptions    place1, place2;
    /**
     * Directions line now on the map; MapsActivityMethods.drawPolyFromDirections removes the one
     * held here before adding a new one, so at most one directions line is kept through this
     * field.
     */
    public Polyline googleDirPoly;
    /**
     * Pins of the latest pin response, replaced on each response and searched by setPinById;
     * mDTSPub instead gains every response's pins and feeds the pager, and mDTS_MYGPS is the
     * position trail, one point longer after each redraw.
     */
    public List<ModelPino> mDTS;
    public List<ModelPino> mDTSPub = new ArrayList<>();
    public List<ModelPino> mDTS_MYGPS = new ArrayList<>();
    int mTick = 0;
    /**
     * Becomes true when newThread first creates mNewTask; later calls then reset that task instead
     * of building a second one.
     */
    boolean isThreadActive = false;
    private boolean mBooting = true;
    private boolean mB = false;


    private ViewPagerCustom    mVp;
    private MapsActivityMethods mMapUtil;
    private ModelPino           mPin;
    private NewTask             mNewTask;
    private LinearLayout mDvMapRouteBar;
    private LinearLayout mDvMapBar;
    private LinearLayout btMapsBack;
    private LinearLayout btMapsStartLocalization;
    private TextView txMapsStartLocalization;
    private TextView txRouteName;
    private LinearLayout btMapsService;

    //INTENT
    private int mIdRoute = 0;
    /**
     * Filled in onInit from the intent; mOrigin and mDestin must not be null, since onMapReady
     * calls equals on them.
     */
    private String mOrigin;
    private String mDestin;
    /**
     * Split on '|' with limit -1, which keeps trailing empty parts: "a|b|" gives three entries,
     * "a", "b" and "", and an empty extra gives one empty string.
     */
    private String[] mWayPoints;
    private String mRouteName;
    private boolean mGo;
    private boolean mInfo;


    private LocationListener listener;
    private AdaptPageVwPinos mAdaptPageVwPinos;
    /**
     * Created on the first trail redraw and only moved afterwards, so the device has a single
     * position marker.
     */
    private Marker currentPositionMarker = null;
    private LocationManager locationManager;


    @Override
    protected void onRestart()
    {
        super.onRestart();
        mB = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        onInit();

        // mWatchVar starts false, so with the "go" extra this flip always switches navigation on
        // at launch and sets the label to STOP.
        if(mGo)
        {
            mWatchVar = !mWatchVar;
            if(mWatchVar)
            {
                txMapsStartLocalization.setText("STOP");
                toast("Navegação activada");
            }
            else
            {
                txMapsStartLocalization.setText("GO");
                toast("Navegação desactivada");
            }
        }

        txRouteName.setText(mRouteName);

        /** SOS **/

        btMapsService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SosActivity.class);
                startActivity(intent);
            }
        });

        /** START LOCATION **/

        btMapsStartLocalization.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag the task's watch callback returns and sets the label to
                // match: STOP while on, GO while off.
                mWatchVar = !mWatchVar;
                if(mWatchVar)
                {
                    txMapsStartLocalization.setText("STOP");
                    toast("Navegação activada");

                }
                else
                {
                    txMapsStartLocalization.setText("GO");
                    toast("Navegação desactivada");
                }
            }
        });

        /** BACK : SATISFACTION QUESTIONNAIRE **/

        btMapsBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // "ROTA" marks the route questionnaire; the result arrives in onActivityResult
                // under REQUEST_EXIT, and RESULT_OK closes this screen.
                Intent intent = new Intent(getApplicationContext(), QuestionarioDeSatisfacaoActivity.class);
                intent.putExtra("ENTITY", "ROTA");
                startActivityForResult(intent, REQUEST_EXIT);
            }
        });


        // Page 0 is the pin list and page 1 the pin details, as showRecycler and showDetails
        // select; the adapter is told each newly selected page.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                Log.i(TAG, position + "onPageScrolled--1");
            }

            @Override
            public void onPageSelected(int position)
            {
                mAdaptPageVwPinos.modifyCurrVw(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // Runs last, after the views and listeners are set; onMapReady arrives later, and until
        // then mMapUtil and mMap are null.
        loadMapFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -- close once the questionnaire returns OK
        if(requestCode == REQUEST_EXIT)
        {
            // Any other result, such as the user backing out of the questionnaire, leaves the map
            // open.
            if(resultCode == RESULT_OK)
            {
                finish();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;

        // The helper must exist before either response arrives, because both callbacks draw
        // through it; that is why the two requests are started only after this line.
        mMapUtil = new MapsActivityMethods(this, this, mMap);

        // -- Reqs
        ReqPins r = new ReqPins(this);
        r.request(mIdRoute);

        // Pins are requested for every route, but directions only when both ends are non-empty;
        // otherwise the user gets a toast and no directions line is drawn.
        if(!(mOrigin.equals("")) && !(mDestin.equals("")))
        {
            new ReqGoogleDirections(mCtx, mOrigin, mDestin, mWayPoints, this.NAVIGATION_MODE_DRIVING).execute("", "");
        }
        else
        {
            toast("A rota não tem origem ou destino");
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        // The tag is the ModelGoogleMapsInfoWin attached in MapsActivityMethods.placeMarkers, and
        // its id is the pin's ID.
        ModelGoogleMapsInfoWin iW = (ModelGoogleMapsInfoWin) marker.getTag(); // pin
        showDetailsById(iW.getId());
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
        showRecycler();
    }

    /** LIFE CYCLE **/
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The navigation task has no limit: it would go on drawing for a closed screen.
        if(mNewTask != null) mNewTask.finish();
    }

    /**
     * Called on the UI thread after each task tick. It reads the last fix from SingletonYX, adds
     * it to mDTS_MYGPS, draws the whole trail as a new line, places or moves the position marker
     * and animates the camera to it.
     */
    private void desenhaPercursoEmTempoReal()
    {

        float y = SingletonYX.y;
        float x = SingletonYX.x;
        final byte ZOOM_LEVEL = 18;

        // An exact 0,0 pair counts as no fix, so the default coordinates are used and the toast
        // repeats on each tick until a fix arrives.
        if(
            y == 0f && x == 0f
        )
        {
            y = SingletonYX.DEF_Y;
            x = SingletonYX.DEF_X;

          toast("O device não possui GPS ou está indisponível");
        }

        /** DESENHA PERCURSO A PARTIR DA LOCALIZAÇÃO ATUAL **/

        mDTS_MYGPS.add(new ModelPino("", y, x, "", "", "", "", ""));

         mMapUtil.drawPolyFromMyLocation(mDTS_MYGPS);

        LatLng latLng = new LatLng(y, x);

        // -- Follow location
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .bearing(SingletonYX.locationObj != null ? SingletonYX.locationObj.getBearing() : 0)
                .zoom(ZOOM_LEVEL)
                .build();

        // -- Adiciona ou move marker
        if(currentPositionMarker == null)
        {
            // Hue 210 is the library's azure default marker, and zIndex 20 draws it above the pin
            // markers, which keep the default zIndex of 0.
            currentPositionMarker  = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                    .position(latLng)
                    .zIndex(20.0F));
        }
        else
        {
            currentPositionMarker.setPosition(latLng);
        }

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * An empty list still runs every step: placeMarkers and frameBetweenBounds return early, but
     * the pager gets an adapter, the task is started and the bars become visible.
     */
    public void myOnReqPins(List<ModelPino> dts)
    {
        if(dts.size() < 1) toast("Percurso sem pinos");

        // --
        for (ModelPino mP : dts)
        {
            // Appended, so a second response adds its pins after the first one's in the pager,
            // while mDTS below holds only the new list.
            mDTSPub.add(mP);
        }

        // --
        mMapUtil.placeMarkers(dts);
        mMapUtil.frameBetweenBounds(dts); // -- frame pins

        // --
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnInfoWindowCloseListener(this);

        // --
        mDTS = dts;
        // The first response creates and starts the task; a later one resets it and switches
        // navigation on.
        newThread();

        // -- Mostra barras
        mDvMapRouteBar.setVisibility(View.VISIBLE);
        mDvMapBar.setVisibility(View.VISIBLE);

        // -- Set pages
        mAdaptPageVwPinos = new AdaptPageVwPinos(mCtx, mDTSPub, mAct);
        mVp.setAdapter(mAdaptPageVwPinos);

        mVp.setCurrentItem(0);
    }

    private boolean mWatchVar = false;

    /**
     * NewTask's constructor and reset arguments are passed as they stand. The else branch sets
     * mWatchVar to true without changing the GO/STOP label.
     */
    private void newThread()
    {
        // -- first call creates the task, later calls reset it
        if(!(isThreadActive))
        {
            isThreadActive=true;
            mNewTask = new NewTask(12, 500, 2, -1, this, new NewTask.MyInterval()
            {
                @Override
                public void onStart()
                {
                }

                @Override
                public void onTick(int tick)
                {
                }

                @Override
                public void beforeNextOnUiThread(int tick)
                {
                    Log.d(TAG, "##### beforeNextOnUiThread tick: " + tick);
                }

                @Override
                public void onNext(int tick)
                {
                }

                @Override
                public void afterNextOnUiThread(int tick)
                {
                    // The trail, marker and camera are touched here because this callback runs on
                    // the UI thread, which the map requires.
                    desenhaPercursoEmTempoReal();
                }

                @Override
                public boolean watch(int tick)
                {
                    return mWatchVar;
                }

                @Override
                public void action(int tick)
                {
                }

                @Override
                public void onFinish(int tick)
                {
                }

                @Override
                public void onLimitStopThread(int tick)
                {
                }
            });
            // Enabled before start, as the loop ends at once when it finds the task disabled.
            mNewTask.setEnabled(true);
            mNewTask.start();
        }
        else{
            mNewTask.reset(5, 1000, 5, 0);
            mWatchVar = true;
            mNewTask.setEnabled(true);
            Log.i(TAG, "##### Reset and reset thread inner flow");
        }
    }

    private void accessChildFragment(String search)
    {
    }

    /**
     * id is looked up in mDTS; captureMetric then reads fields of the pin found, so id must match
     * a loaded pin.
     */
    public void showDetailsById(String id)
    {
        setPinById(id);
        captureMetric(mPin);
        // Page 1 is the details page; showRecycler returns to page 0.
        mVp.setCurrentItem(1);
    }

    public void showDetails(ModelPino p)
    {
        setPin(p);
        captureMetric(p);
        mVp.setCurrentItem(1);
    }

    /**
     * p.ID must hold an integer, since Integer.parseInt throws otherwise. The pin's id and name
     * are stored in SingletonYX first, so the POST sends them together with the experience, plate
     * and route values already there.
     */
    public void captureMetric(ModelPino p)
    {
        SingletonYX.PIN_ID = Integer.parseInt(p.ID);
        SingletonYX.PIN_NAME = p.NAME;

        // --
        // Call POST metric

        Map<String, String> params = new ArrayMap<>();
        params.put("_u", "NA");
        params.put("_tk", "NA");
        params.put("pin_number", ""+SingletonYX.PIN_NUMBER);
        params.put("id_experience", ""+SingletonYX.EXPERIENCE_ID);
        params.put("id_plate", ""+SingletonYX.PLATE_ID);
        params.put("plate_name", ""+SingletonYX.PLATE_NAME);
        params.put("id_route", ""+SingletonYX.ROUTE_ID);
        params.put("route_name", ""+SingletonYX.ROUTE_NAME);
        params.put("id_pin", ""+SingletonYX.PIN_ID);
        params.put("pin_name", ""+SingletonYX.PIN_NAME);

        // All four callbacks are empty, so the metric is sent without acting on its response or
        // error.
        new Post(this, Constants.HOST_ROTAS + "/api2/googlemaps/Metrics/insPlateRoute/", params, new AvailableCallbacks()
        {
            @Override
            public void beforeRequest()
            {

            }

            @Override
            public void onResponse(String response)
            {
            }

            @Override
            public void onAbsoluteFinishErrorOrNot()
            {
            }

            @Override
            public void onError(String error)
            {
            }
        });
    }

    /**
     * Uses the same REQUEST_EXIT as the route questionnaire, so an OK from the pin rating closes
     * the whole map screen too.
     */
    public void showRating()
    {
        Intent intent = new Intent(getApplicationContext(), QuestionarioDeSatisfacaoActivity.class);
        intent.putExtra("ENTITY", "PIN");
        startActivityForResult(intent, REQUEST_EXIT);
    }

    public void showRecycler()
    {
        mVp.setCurrentItem(0);
    }

    public ModelPino getPin()
    {
        return mPin;
    }

    public void setPin(ModelPino pin)
    {
        mPin = pin;
    }

    /**
     * Linear search of the latest pin list. The first match wins when IDs repeat, and mPin becomes
     * null when none matches.
     */
    public void setPinById(String id)
    {
        for (ModelPino pin : mDTS)
        {
            if(pin.ID.equals(id))
            {
                mPin = pin;
                return;
            }
        }

        mPin = null; // -- not found
    }

    /** Init + loadMapFragment **/
    private void onInit()
    {
        // Recreates the three lists, so a new instance starts with an empty trail and an empty
        // pager list.
        mCtx = this;
        mAct = this;
        mDTS = new ArrayList<>();

        mDTSPub = new ArrayList<>();
        mDTS_MYGPS = new ArrayList<>();

        ButterKnife.bind(this, this);
        // Volley is set up here, before onMapReady starts the pin and directions requests.
        MyVolley.initialize(this);

        /** RECEIVE INTENT **/

        Intent myIntent = getIntent(); // gets the previously created intent
        // A missing route id falls back to 0, which is still passed to the pin request.
        mIdRoute = myIntent.getIntExtra(MY_ROUTE_ID, 0);
        mRouteName = myIntent.getStringExtra(MY_ROUTE_NAME);
        mOrigin = myIntent.getStringExtra(MY_ORIGIN);
        mDestin = myIntent.getStringExtra(MY_DESTIN);
        mGo = myIntent.getBooleanExtra(MY_GO, false);
        mInfo = myIntent.getBooleanExtra(MY_INFO, false);
        mWayPoints = myIntent.getStringExtra(MY_WAYPOINTS).split("\\|", -1);

        /** RESUME INIT **/

        mVp = (ViewPagerCustom) findViewById(R.id.viewpager);

        mDvMapRouteBar = (LinearLayout)findViewById(R.id.dv_map_route_bar);
        mDvMapBar = (LinearLayout)findViewById(R.id.dv_map_bar);
        btMapsBack = (LinearLayout)findViewById(R.id.bt_maps_back);
        btMapsStartLocalization = (LinearLayout)findViewById(R.id.bt_maps_start_localization);
        btMapsService = (LinearLayout)findViewById(R.id.bt_maps_service);
        txMapsStartLocalization = (TextView)findViewById(R.id.tx_maps_start_localization);
        txRouteName = (TextView)findViewById(R.id.tx_route_name);
    }

    private void loadMapFragment()
    {
        // getMapAsync calls onMapReady once the map is ready; the GPS tracker fragment is put in
        // its own container next to the map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        /** Bottom fragment **/
        FragGpsTracker f = new FragGpsTracker();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frag_map_gps, f, "");
        transaction.commit();
    }

    @Override
    public void onReqGoogleDirectionsSuccess(PolylineOptions options)
    {
        mMapUtil.drawPolyFromDirections(options);

        // Moves the camera to the start of the directions, at zoom 8, only while no pins are
        // loaded. If the pins arrive first, their framing is kept; if the directions arrive first,
        // the pins response later animates to fit the pins.
        if(mDTS.size() < 1)
        {
            // Reads the first point of the directions line, so the line must have at least one
            // point.
            LatLng latLng = new LatLng(options.getPoints().get(0).latitude, options.getPoints().get(0).longitude);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(8)
                    .build();

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onReqPins(List<ModelPino> dts)
    {
        myOnReqPins(dts);
    }

    public void toast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
