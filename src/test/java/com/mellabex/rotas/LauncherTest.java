package com.mellabex.rotas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mellabex.rotas.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = Backend.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private Activity launch(String className) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mellabex.rotas");
        List<String> names = new ArrayList<>();
        for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            names.add(ri.activityInfo.name);
        }
        assertEquals(true, names.contains(className));
        Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, new Intent(main).setClassName("com.mellabex.rotas", className)).setup().get();
    }

    @Test
    public void routeListShowsTheRoutes() throws Exception {
        Activity act = launch("com.mellabex.rotas.mellabex.EscolheRotaActivity");
        final RecyclerView rv = act.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Castle Route", ((TextView) rv.getChildAt(0).findViewById(R.id.row_name)).getText().toString());
    }

    @Test
    public void linesScreenShowsTheLines() throws Exception {
        Activity act = launch("com.mellabex.rotas.activities.ActivityMain");
        final RecyclerView rv = act.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("1001", ((TextView) rv.getChildAt(0).findViewById(R.id.row_id)).getText().toString());
    }
}
