/*
 * Robolectric tests of MapsActivity reached as a user would reach it: from the route list
 * (EscolheRotaActivity) launched through AppRun against a BackendStub that uses either its default
 * data or the JSON built here. open() taps a row button, builds MapsActivity from the intent the
 * list started, and takes the GoogleMap from the SupportMapFragment so markers, polylines, camera
 * and info windows can be inspected. Network, Picasso image loading and the navigation task are
 * asynchronous, so they are awaited with AppRun.waitFor or by idling the main looper. The stub is
 * started on the first open() of a test and stopped in tearDown.
 */
package com.mellabex.rotas;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.britera.framework.timers.NewTask;
import com.mellabex.rotas.mellabex.MapsActivity;
import com.mellabex.rotas.adapters.AdapRVPinos;
import com.mellabex.rotas.adapters.vh.VHPino;
import com.mellabex.rotas.mellabex.PicActivity;
import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.singleton.SingletonYX;
import com.mellabex.rotas.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * "Descrição " is 10 characters, so 21 copies make 210: over the 200 characters the info
     * window keeps before adding "...", while the details page shows all of them.
     */
    private static final String LONG = String.join("", Collections.nCopies(21, "Descrição "));
    /**
     * Origin, two waypoints and destination, in that order; the directions test expects the drawn
     * line to pass through exactly these four points.
     */
    private static final String[] POINTS = {"41.8061,-6.7567", "41.8052,-6.7545", "41.8043,-6.7528", "41.8030,-6.7510"};
    /**
     * Route 1 has a full origin, two waypoints and two pins (Castle with the long text and two
     * images, Domus with one image). Route 2's origin "41.8061" has no longitude, and route 3 has
     * no origin and no pins.
     */
    private static final String JSON = "{\"routes\":[" + route(1, POINTS[0], POINTS[1] + "|" + POINTS[2],
            pin(11, "Castle", LONG, "castelo.png,domus.png") + "," + pin(12, "Domus", "Short", "montesinho.png"))
            + "," + route(2, "41.8061", "", "") + "," + route(3, "", "", "") + "]}";

    private BackendStub stub;
    private ActivityController<MapsActivity> screen;
    private MapsActivity act;
    private GoogleMap map;

    /**
     * Every route ends at POINTS[3]; the Portuguese and Spanish names are "R" and the English one
     * is "R" plus the id, so a metric carrying "R1" shows the English name was used.
     */
    private static String route(int id, String origin, String waypoints, String pins) {
        return "{\"id\":" + id + ",\"name\":\"R\",\"name_en\":\"R" + id + "\",\"name_es\":\"R\",\"origin\":\"" + origin
                + "\",\"destin\":\"" + POINTS[3] + "\",\"waypoints\":\"" + waypoints + "\",\"pins\":[" + pins + "]}";
    }

    /**
     * PIN_Y is 41.80 followed by the id, e.g. id 11 gives 41.8011 and 12 gives 41.8012; only
     * English texts are given, and CONCAT_IMG lists comma-separated file names served from the
     * stub's picture paths.
     */
    private static String pin(int id, String name, String descr, String imgs) {
        return "{\"PIN_ID\":\"" + id + "\",\"PIN_PUB\":\"1\",\"PIN_Y\":41.80" + id + ",\"PIN_X\":-6.75,\"PIN_NAME_EN\":\"" + name
                + "\",\"PIN_DESCR_EN\":\"" + descr + "\",\"PIN_ADD\":\"\",\"CONCAT_IMG\":\"" + imgs + "\"}";
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void open(String json, int row, int button) throws Exception {
        // The stub starts only on the first call in a test, so a second call reuses it and ignores
        // its json argument; a null json means the stub's default data.
        if (stub == null) stub = json == null ? AppRun.start() : AppRun.start(json);
        Activity list = AppRun.launch("com.mellabex.rotas.mellabex.EscolheRotaActivity");
        RecyclerView rv = list.findViewById(R.id.rv);
        // Rows appear only after the route list has loaded, so the test waits until the wanted row
        // exists before clicking it.
        AppRun.waitFor(() -> rv.getChildCount() > row);
        rv.getChildAt(row).findViewById(button).performClick();
        screen = Robolectric.buildActivity(MapsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        act = screen.get();
        map = ((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A bitmap 64 pixels wide counts as the loaded picture; any other drawable, or none, gives
     * false, so waitFor keeps polling.
     */
    private static boolean pic(View iv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso delivers in 200 ms batches
        Object d = ((ImageView) iv).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A tolerance of 1e-5 absorbs the 1e5 rounding of the encoded polyline (up to 5e-6) and the
     * float-to-double widening of 41.8f (about 7.6e-7).
     */
    private static void at(LatLng p, double y, double x) {
        assertEquals(y, p.latitude, 1e-5);
        assertEquals(x, p.longitude, 1e-5);
    }

    @Test
    public void mapShowsThePinsFramedWithBarsAndTheirList() throws Exception {
        // Default data, first route, info button: two titled markers, a camera framed on bounds,
        // both bars shown, and the pager on the list page.
        open(null, 0, R.id.bt_info);
        AppRun.waitFor(() -> map.getMarkers().size() == 2);
        assertEquals("Bragança Castle", map.getMarkers().get(0).getTitle());
        assertEquals("Domus Municipalis", map.getMarkers().get(1).getTitle());
        assertNotNull(map.getCamera().getBounds());
        assertEquals(View.VISIBLE, act.findViewById(R.id.dv_map_route_bar).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.dv_map_bar).getVisibility());
        assertEquals(0, ((ViewPager) act.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView rv = act.findViewById(R.id.rv);
        AppRun.waitFor(() -> rv.getChildCount() > 0 && pic(rv.getChildAt(0).findViewById(R.id.iv_rl_seleccionar_item)));
        assertEquals("Bragança Castle", text(rv.getChildAt(0), R.id.row_name));
        VHPino row = (VHPino) rv.getChildViewHolder(rv.getChildAt(0));
        // Clearing the row's image list and rebinding it through the adapter checks that a pin
        // without pictures shows the castelo drawable.
        row.mViewItem.ITEM_CONCAT_IMG = "";
        ((AdapRVPinos) rv.getAdapter()).onBindViewHolder(row, 0);
        assertEquals(R.drawable.castelo, shadowOf(row.mVwImg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void routeWithoutPinsToastsAndPlacesNoMarker() throws Exception {
        // The third default route has no pins, so a toast appears and no marker is placed.
        open(null, 2, R.id.bt_info);
        AppRun.waitFor(() -> ShadowToast.showedToast("Percurso sem pinos"));
        assertTrue(map.getMarkers().isEmpty());
        HttpServer rejecting = AppRun.rejecting();
        try {
            // Both hosts must lead to the same toast: the stub answers 404 for an unknown path,
            // and the server from AppRun.rejecting gives the other kind of failure.
            for (String host : new String[] {stub.url() + "/none", AppRun.url(rejecting)}) {
                ShadowToast.reset();
                Constants.HOST_PINS = host; // a failed request (404), then a rejected answer
                // Rebuilding the screen from the same intent makes it fetch the pins again, this
                // time from the changed host.
                Robolectric.buildActivity(MapsActivity.class, act.getIntent()).setup();
                AppRun.waitFor(() -> ShadowToast.showedToast("Percurso sem pinos"));
            }
        } finally {
            // Stopped in finally so its port is freed even when an assertion fails.
            rejecting.stop(0);
        }
    }

    @Test
    public void goDrawsTheTrailFromThePositionUntilStop() throws Exception {
        // Zeroing the stored position makes the map use its default position, shown by the third
        // marker and the camera target at DEF_Y/DEF_X along with the no-GPS toast.
        SingletonYX.y = SingletonYX.x = 0;
        open(null, 0, R.id.bt_go);
        TextView label = act.findViewById(R.id.tx_maps_start_localization);
        assertEquals("STOP", label.getText().toString());
        assertTrue(ShadowToast.showedToast("Navegação activada"));
        AppRun.waitFor(() -> map.getMarkers().size() == 2);
        AppRun.waitFor(() -> map.getMarkers().size() == 3);
        assertTrue(ShadowToast.showedToast("O device não possui GPS ou está indisponível"));
        var me = map.getMarkers().get(2);
        at(me.getPosition(), SingletonYX.DEF_Y, SingletonYX.DEF_X);
        at(map.getCamera().getCameraPosition().target, SingletonYX.DEF_Y, SingletonYX.DEF_X);

        // Changing the stored position must move the position marker and the camera, and extend
        // the newest polyline from the default point to the new one.
        SingletonYX.y = 41.8f;
        SingletonYX.x = -6.75f;
        AppRun.waitFor(() -> me.getPosition().latitude == 41.8f);
        at(map.getCamera().getCameraPosition().target, 41.8f, -6.75f);
        var trail = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        at(trail.get(0), SingletonYX.DEF_Y, SingletonYX.DEF_X);
        at(trail.get(trail.size() - 1), 41.8f, -6.75f);

        View go = act.findViewById(R.id.bt_maps_start_localization);
        // Clicks switch navigation between GO and STOP, with a matching toast each time; the third
        // click's state is not checked.
        go.performClick();
        assertEquals("GO", label.getText().toString());
        assertEquals("Navegação desactivada", ShadowToast.getTextOfLatestToast());
        go.performClick();
        assertEquals("STOP", label.getText().toString());
        assertEquals("Navegação activada", ShadowToast.getTextOfLatestToast());
        go.performClick();
        // The navigation task and its thread sit in private fields, so they are read by reflection
        // in order to check that the thread ends within two seconds.
        Field task = MapsActivity.class.getDeclaredField("mNewTask"), thread = NewTask.class.getDeclaredField("myThread");
        task.setAccessible(true);
        thread.setAccessible(true);
        Thread worker = (Thread) thread.get(task.get(act));
        screen.pause().stop().destroy(); // closing the screen ends the task
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void infoWindowAndListOpenThePinDetailsAndPostTheMetric() throws Exception {
        // Test JSON, first route: the info window shows the English name and cuts the long
        // description to 200 characters plus "...", while Domus's short text is shown unchanged.
        open(JSON, 0, R.id.bt_info);
        AppRun.waitFor(() -> map.getMarkers().size() == 2);
        View win = map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(0));
        assertEquals("Castle", text(win, R.id.tx_info_name));
        assertEquals(LONG.substring(0, 200) + "...", text(win, R.id.tx_info_descr));
        assertEquals("Short", text(map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(1)), R.id.tx_info_descr));

        // Clicking an info window must switch the pager to the details page and post one metric
        // for that pin.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
        idle();
        ViewPager vp = act.findViewById(R.id.viewpager);
        View details = act.findViewById(R.id.vw_pin_full_details);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("Domus", text(details, R.id.tx_pin_name));
        assertEquals("Short", text(details, R.id.tx_pin_descr));
        AppRun.waitFor(() -> stub.metrics().size() == 1);
        var m = stub.metrics().get(0);
        // The stub keeps each posted metric as a map of decoded form fields; List.of lets route
        // id, route name, pin id and pin name be compared in one assert.
        assertEquals("[1, R1, 12, Domus]", "" + List.of(m.get("id_route"), m.get("route_name"), m.get("id_pin"), m.get("pin_name")));

        details.findViewById(R.id.bt_voltar_a_lista_de_pinos).performClick();
        idle();
        assertEquals(0, vp.getCurrentItem());
        ((RecyclerView) act.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.bt_ver_detalhes).performClick();
        idle();
        assertEquals(1, vp.getCurrentItem());
        assertEquals("Castle", text(details, R.id.tx_pin_name));
        assertEquals(LONG, text(details, R.id.tx_pin_descr));
        AppRun.waitFor(() -> pic(details.findViewById(R.id.iv_rl_seleccionar_item)) && pic(details.findViewById(R.id.iv_1)));
        AppRun.waitFor(() -> stub.metrics().size() == 2);
        assertEquals("11", stub.metrics().get(1).get("id_pin"));
        // Tapping the main picture opens PicActivity with the first name from CONCAT_IMG.
        details.findViewById(R.id.iv_rl_seleccionar_item).performClick();
        var pic = shadowOf(act).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("castelo.png", pic.getStringExtra("picName"));
        details.findViewById(R.id.bt_voltar_a_lista_de_pinos).performClick();
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
        idle();
        assertEquals("Domus", text(details, R.id.tx_pin_name));
        // Clearing earlier started activities makes the null check reflect only the iv_1 click;
        // Domus has a single picture, so its second image slot opens nothing.
        shadowOf(act).clearNextStartedActivities();
        details.findViewById(R.id.iv_1).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void directionsLineGoesThroughTheRoutePointsInOrder() throws Exception {
        // The stub encodes exactly the points it is sent, so the decoded line must equal POINTS in
        // order: origin, waypoints, destination.
        open(JSON, 0, R.id.bt_info);
        AppRun.waitFor(() -> map.getPolylines().size() == 1);
        var line = map.getPolylines().get(0).getPoints();
        assertEquals(POINTS.length, line.size());
        for (int i = 0; i < POINTS.length; i++) {
            String[] p = POINTS[i].split(",");
            at(line.get(i), Double.parseDouble(p[0]), Double.parseDouble(p[1]));
        }
    }

    @Test
    public void noDirectionsWithoutReadableOriginAndDestination() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Every AsyncTask is recorded and run at once, which shows whether the screen started any
        // background work at all.
        ShadowPausedAsyncTask.overrideExecutor(r -> { tasks.add(r); r.run(); });
        // Route 2: work is started, but its origin has no longitude, so no polyline is drawn.
        open(JSON, 1, R.id.bt_info);
        idle();
        assertFalse(tasks.isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        tasks.clear();
        // Route 3, with an empty origin: a toast appears and no AsyncTask is started at all.
        open(JSON, 2, R.id.bt_info);
        assertTrue(ShadowToast.showedToast("A rota não tem origem ou destino"));
        assertTrue(tasks.isEmpty());
    }
}
