/*
 * Robolectric tests of the route list (EscolheRotaActivity, launched by class name through AppRun)
 * against the BackendStub. They check the intent each row button starts, the language chosen for
 * route names, and an empty route list. list() waits for the adapter and idles the main looper so
 * that rows are laid out; tap() clicks a view in a row and returns the intent the list then
 * started.
 */
package com.mellabex.rotas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.mellabex.rotas.mellabex.MapsActivity;
import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.singleton.SingletonYX;
import com.mellabex.rotas.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteListTest {

    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private static RecyclerView list() throws Exception {
        RecyclerView rv = AppRun.launch("com.mellabex.rotas.mellabex.EscolheRotaActivity").findViewById(R.id.rv);
        // The adapter is set once the routes have arrived; the idle that follows lays out the rows
        // so getChildAt can find them.
        AppRun.waitFor(() -> rv.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    private static Intent tap(RecyclerView rv, int row, int id) {
        rv.getChildAt(row).findViewById(id).performClick();
        // Runs up to 500 ms of posted main-looper work, so a start that is delayed after the click
        // has happened before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf((Activity) rv.getContext()).getNextStartedActivity();
    }

    @Test
    public void goOpensTheMapOfThatRouteWithItsPins() throws Exception {
        stub = AppRun.start();
        RecyclerView rv = list();
        // The go button of the second row must send route 2's id, name, origin, destination and
        // waypoints, set go to true and info to false, and store the id and name in SingletonYX.
        Intent go = tap(rv, 1, R.id.bt_go);
        assertEquals(MapsActivity.class.getName(), go.getComponent().getClassName());
        // With a default of 0, a missing id_route extra fails the assert instead of passing.
        assertEquals(2, go.getIntExtra("id_route", 0));
        assertEquals("Montesinho Route", go.getStringExtra("name"));
        assertEquals("41.8061,-6.7567", go.getStringExtra("origin"));
        assertEquals("41.9335,-6.7611", go.getStringExtra("destin"));
        assertEquals("41.8650,-6.7700", go.getStringExtra("waypoints"));
        assertTrue(go.getBooleanExtra("go", false));
        assertFalse(go.getBooleanExtra("info", true));
        assertEquals(2, SingletonYX.ROUTE_ID);
        assertEquals("Montesinho Route", SingletonYX.ROUTE_NAME);

        var map = Robolectric.buildActivity(MapsActivity.class, go).setup().get();
        var gm = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The map built from that intent must show route 2's single pin.
        AppRun.waitFor(() -> gm.getMarkers().size() == 1);
        assertEquals("Montesinho Village", gm.getMarkers().get(0).getTitle());
        map.findViewById(R.id.bt_maps_start_localization).performClick(); // navigation off, as its task outlives the map

        Intent info = tap(rv, 0, R.id.bt_info);
        assertEquals(1, info.getIntExtra("id_route", 0));
        assertTrue(info.getBooleanExtra("info", false));
        assertFalse(info.getBooleanExtra("go", true));
        Intent image = tap(rv, 2, R.id.iv_rl_seleccionar_item);
        assertEquals(3, image.getIntExtra("id_route", 0));
        // Both defaults are true, so this passes only if both flags are present and false.
        assertFalse(image.getBooleanExtra("go", true) || image.getBooleanExtra("info", true));
    }

    @Test
    public void namesFollowTheDeviceLanguagePtWhenAnother() throws Exception {
        stub = AppRun.start();
        // Each case gives a device locale, the expected LANG_SELECTED and the first row's name;
        // French is not supported and falls back to Portuguese.
        String[][] cases = {{"pt", "pt", "Rota do Castelo"}, {"es", "es", "Ruta del Castillo"}, {"fr", "pt", "Rota do Castelo"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            RecyclerView rv = list();
            assertEquals(c[1], Constants.LANG_SELECTED);
            assertEquals(c[2], ((TextView) rv.getChildAt(0).findViewById(R.id.row_name)).getText().toString());
        }
    }

    @Test
    public void noRoutesLeaveTheListEmpty() throws Exception {
        // With an empty routes array the adapter is still set, since list() waits for it, but it
        // holds no items.
        stub = AppRun.start("{\"routes\":[]}");
        RecyclerView rv = list();
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
