/*
 * Robolectric tests for the map screen and the screens it opens: the SOS panel, the satisfaction
 * questionnaire and the picture viewer, all run against a local BackendStub. Each test starts the
 * stub through AppRun.start, turns on the GPS and network providers of the shadow LocationManager
 * and grants both location permissions, so the screens register listeners without prompting.
 * Positions are pushed into the shadow manager and the main looper is idled so listener callbacks
 * have run before the asserts. Tests that depend on the static fields of SingletonYX or Constants
 * set them before opening the map.
 */
package com.mellabex.rotas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.rotas.fragments.gps.FragGpsTracker;
import com.mellabex.rotas.mellabex.MapsActivity;
import com.mellabex.rotas.mellabex.PicActivity;
import com.mellabex.rotas.mellabex.QuestionarioDeSatisfacaoActivity;
import com.mellabex.rotas.mellabex.SosActivity;
import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.singleton.SingletonYX;
import com.mellabex.rotas.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * Every activity built here runs on this one application, so the permission grants and
     * provider settings made on it in setUp apply to all of them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub stub;
    private ShadowLocationManager lm;

    @Before
    public void setUp() throws Exception {
        // The stub is kept so that tearDown can stop it; otherwise its server and threads would
        // outlive the test.
        stub = AppRun.start();
        lm = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        // With both providers on and both permissions granted, the location panel registers three
        // listeners, as the pause/resume test checks; with both off it shows the Enable Location
        // dialog instead.
        lm.setProviderEnabled(GPS_PROVIDER, true);
        lm.setProviderEnabled(NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Builds MapsActivity with the extras the route list would send: coordinates as "lat,lng" text
     * and waypoints joined by '|'. It then waits for the map bar to become visible, which happens
     * asynchronously after setup, before handing the screen out.
     */
    private MapsActivity map() throws Exception {
        Intent i = new Intent(app, MapsActivity.class).putExtra("id_route", 1).putExtra("name", "Rota do Castelo")
                .putExtra("origin", "41.8061,-6.7567").putExtra("destin", "41.8030,-6.7510")
                .putExtra("waypoints", "41.8052,-6.7545|41.8043,-6.7528");
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, i).setup().get();
        AppRun.waitFor(() -> map.findViewById(R.id.dv_map_bar).getVisibility() == View.VISIBLE);
        return map;
    }

    /**
     * Checking the intent's target class first makes a wrong target fail with a plain class-name
     * mismatch rather than with an odd failure inside the built activity.
     */
    private static <T extends Activity> T open(Intent i, Class<T> cls) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * simulateLocation hands the position only to listeners registered for that provider; idling
     * the main looper then runs whatever they posted, so the text views hold the new values when
     * the caller reads them.
     */
    private void fix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        lm.simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tracker fragment is hosted in an SosActivity under android.R.id.content, and commitNow
     * makes its views and listeners exist as soon as this returns.
     */
    private SosActivity panel() {
        SosActivity host = Robolectric.buildActivity(SosActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragGpsTracker()).commitNow();
        return host;
    }

    @Test
    public void sosFromMapShowsTheTrackedPositionAndClosesFromBothButtons() throws Exception {
        // A GPS position of 41.5, -6.75 must appear in the map's best-position fields and in
        // SingletonYX; the loop then opens SOS once for each of its two exit buttons.
        MapsActivity map = map();
        fix(GPS_PROVIDER, 41.5, -6.75);
        assertEquals("-6.75", text(map, R.id.mTxLongBest));
        assertEquals("41.5", text(map, R.id.mTxLatBest));
        // SingletonYX holds x as longitude and y as latitude, as floats; a delta of 0 works
        // because -6.75 and 41.5 are exact in binary floating point.
        assertEquals(-6.75f, SingletonYX.x, 0);
        assertEquals(41.5f, SingletonYX.y, 0);
        assertEquals(41.5, SingletonYX.locationObj.getLatitude(), 0);
        // Only checks that a declination was worked out for the position, not its value.
        assertNotEquals(0f, SingletonYX.declination, 0);
        for (int exit : new int[] {R.id.bt_exit_sos, R.id.bt_force_exit_sos}) {
            map.findViewById(R.id.bt_maps_service).performClick();
            // Each pass opens a fresh SosActivity from the map button, and it must show the stored
            // coordinates, cx as longitude and cy as latitude.
            SosActivity sos = open(shadowOf(map).getNextStartedActivity(), SosActivity.class);
            assertEquals("-6.75", text(sos, R.id.cx));
            assertEquals("41.5", text(sos, R.id.cy));
            sos.findViewById(exit).performClick();
            assertTrue(sos.isFinishing());
        }
    }

    @Test
    public void locationPanelPausesAndResumesEachSource() {
        // Each of the three source buttons starts in pause mode; a click removes one listener (3
        // to 2) and shows resume, and a second click restores it, which the next iteration's check
        // for three listeners confirms.
        SosActivity host = panel();
        String pause = host.getString(R.string.gps_pause), resume = host.getString(R.string.gps_resume);
        for (int id : new int[] {R.id.btn_control_gps, R.id.btn_control_network, R.id.btn_control_best}) {
            TextView b = host.findViewById(id);
            assertEquals(pause, b.getText().toString());
            assertEquals(3, lm.getLocationUpdateListeners().size());
            b.performClick();
            assertEquals(resume, b.getText().toString());
            assertEquals(2, lm.getLocationUpdateListeners().size());
            b.performClick();
            assertEquals(pause, b.getText().toString());
        }
        // After the toggles, each provider's position must land only in that provider's own pair
        // of fields.
        fix(NETWORK_PROVIDER, 41.25, -6.5);
        assertEquals("-6.5", text(host, R.id.mTxLongNetwork));
        assertEquals("41.25", text(host, R.id.mTxLatNetwork));
        fix(GPS_PROVIDER, 41.75, -6.25);
        assertEquals("-6.25", text(host, R.id.mTxLongGPS));
        assertEquals("41.75", text(host, R.id.mTxLatGPS));
        var fm = host.getSupportFragmentManager();
        // The tracker is looked up by type among the host's fragments; commitNow runs its teardown
        // right away, so the check that no listeners remain sees the result of the removal.
        fm.beginTransaction().remove(fm.getFragments().stream().filter(f -> f instanceof FragGpsTracker).findFirst().get()).commitNow();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void locationPanelAsksForPermissionsThenForLocation() {
        // With permissions denied, the panel must ask for them (coarse location first) and leave
        // the GPS button in resume mode.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        SosActivity denied = panel();
        assertEquals(ACCESS_COARSE_LOCATION, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        TextView gps = denied.findViewById(R.id.btn_control_gps);
        assertEquals(denied.getString(R.string.gps_resume), gps.getText().toString());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Once permissions are granted, clicking GPS registers exactly one listener, for GPS
        // alone.
        gps.performClick();
        assertEquals(denied.getString(R.string.gps_pause), gps.getText().toString());
        assertEquals(1, lm.getLocationUpdateListeners().size());
        // Pausing GPS again removes that listener, so the final emptiness check concerns only the
        // panel built with both providers off.
        gps.performClick();
        lm.setProviderEnabled(GPS_PROVIDER, false);
        lm.setProviderEnabled(NETWORK_PROVIDER, false);
        // A new panel with both providers disabled must open the Enable Location dialog and
        // register nothing.
        panel();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Enable Location", title.getText().toString());
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void questionnaireClosesTheMapOnlyWhenSent() throws Exception {
        // The questionnaire text must contain this static route name.
        SingletonYX.ROUTE_NAME = "Rota do Castelo";
        MapsActivity map = map();
        for (boolean send : new boolean[] {false, true}) {
            // The first pass leaves the questionnaire with back (RESULT_CANCELED) and the map must
            // stay open; the second sends it (RESULT_OK) and the map must finish.
            map.findViewById(R.id.bt_maps_back).performClick();
            IntentForResult r = shadowOf(map).getNextStartedActivityForResult();
            // The map starts the questionnaire for a result with request code 100.
            assertEquals(100, r.requestCode);
            QuestionarioDeSatisfacaoActivity q = open(r.intent, QuestionarioDeSatisfacaoActivity.class);
            assertTrue(text(q, R.id.tx_questionario).contains("Rota do Castelo"));
            assertNotNull(q.findViewById(R.id.rb_questionario));
            if (send) q.findViewById(R.id.bt_questionario_enviar).performClick(); else q.onBackPressed();
            assertTrue(q.isFinishing());
            assertEquals(send ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(q).getResultCode());
            // Robolectric does not pass results between separately built activities, so the
            // questionnaire's code and data are handed back to the map by hand.
            shadowOf(map).receiveResult(r.intent, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
            assertEquals(send, map.isFinishing());
        }
    }

    @Test
    public void pinRateButtonRatesThePin() throws Exception {
        // Portuguese is selected so that the pin name shown is the Portuguese "Castelo de
        // Bragança".
        Constants.LANG_SELECTED = Constants.LANG_PT;
        MapsActivity map = map();
        // The details button is in the pin list, which fills asynchronously, so the test waits for
        // it before clicking.
        AppRun.waitFor(() -> map.findViewById(R.id.bt_ver_detalhes) != null);
        map.findViewById(R.id.bt_ver_detalhes).performClick();
        // Idling lets the switch to the details page finish before the rate button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.fl_rate_pin).performClick();
        IntentForResult r = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(100, r.requestCode);
        QuestionarioDeSatisfacaoActivity q = open(r.intent, QuestionarioDeSatisfacaoActivity.class);
        assertTrue(text(q, R.id.tx_questionario).contains("Castelo de Bragança"));
    }

    /**
     * Opens PicActivity with the given picName and waits until the image view has a drawable,
     * because the picture loads asynchronously.
     */
    private static Bitmap shown(String name) throws Exception {
        PicActivity a = Robolectric.buildActivity(PicActivity.class, new Intent().putExtra("picName", name)).setup().get();
        ImageView iv = a.findViewById(R.id.iv_fullsize);
        AppRun.waitFor(() -> iv.getDrawable() != null);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    /**
     * NATIVE graphics decodes real pixels, so sameAs compares actual image content; an empty name
     * must fall back to the iv_logo_braganca drawable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picShowsTheNamedPictureOrTheLogo() throws Exception {
        // The expected bytes come from the same img folder that the stub serves pictures from.
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/img/domus.png"));
        assertTrue(shown("domus.png").sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));
        assertTrue(shown("").sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.iv_logo_braganca)));
    }
}
