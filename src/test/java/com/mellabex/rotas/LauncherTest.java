package com.mellabex.rotas;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mellabex.rotas.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Reads a text of a row that is laid out; only rows on screen are children of the
     * RecyclerView, so the index must be one of them.
     */
    private static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void routeListShowsTheRoutes() throws Exception {
        Activity act = AppRun.launch("com.mellabex.rotas.mellabex.EscolheRotaActivity");
        final RecyclerView rv = act.findViewById(R.id.rv);
        AppRun.waitFor(() -> rv.getChildCount() > 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Castle Route", rowText(rv, 0, R.id.row_name));
    }

    @Test
    public void linesScreenShowsTheLines() throws Exception {
        Activity act = AppRun.launch("com.mellabex.rotas.activities.ActivityMain");
        final RecyclerView rv = act.findViewById(R.id.rv);
        AppRun.waitFor(() -> rv.getChildCount() > 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("1001", rowText(rv, 0, R.id.row_id));
        assertEquals("L1", rowText(rv, 0, R.id.row_title));
    }
}
