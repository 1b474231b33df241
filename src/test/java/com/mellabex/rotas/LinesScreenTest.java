package com.mellabex.rotas;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.stub.BackendStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinesScreenTest {

    private static final String MAIN = "com.mellabex.rotas.activities.ActivityMain";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void linesScreenDrawerMenuAndLongPress() throws Exception {
        BackendStub stub = AppRun.start();
        try {
            AppCompatActivity act = (AppCompatActivity) AppRun.launch(MAIN);
            ActionBar bar = act.getSupportActionBar();
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            DrawerLayout drawer = act.findViewById(R.id.activity_linhas_drawer_layout);
            ListView entries = act.findViewById(R.id.act_linhas_navdrawer_list);
            // Opens without animation; idling the looper then delivers the drawer's open callback,
            // which sets the title to "Navigation".
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(entries));
            assertEquals("Navigation", bar.getTitle());
            assertEquals(5, entries.getAdapter().getCount());
            // Clicks all five entries; only two of them show a toast.
            for (int p = 0; p < 5; p++) entries.performItemClick(null, p, p);
            assertEquals(2, ShadowToast.shownToastCount());
            drawer.closeDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Linhas", bar.getTitle());

            // Advances the main looper one second so that work posted after launch has run before
            // the menu is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Menu menu = ((Toolbar) act.findViewById(R.id.action_bar)).getMenu();
            int icons = 0;
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getIcon() != null) icons++;
                // Running all seven items raises the toast count from 2 to 7, so five of them show
                // a toast.
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
            assertEquals(7, menu.size());
            assertEquals(2, icons);
            assertEquals(7, ShadowToast.shownToastCount());
            assertTrue(menu.findItem(R.id.activity_linhas_action_menu_id_1).isVisible());
            // The home item is handled and returns true.
            assertTrue(act.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

            RecyclerView rv = act.findViewById(R.id.rv);
            AppRun.waitFor(() -> rv.getChildCount() > 0);
            View row = rv.getChildAt(1);
            assertEquals("1002", text(row, R.id.row_id));
            assertEquals("L1", text(row, R.id.row_title));
            assertEquals("Linha Bragança - Montesinho", text(row, R.id.row_location));
            // A long press starts an ACTION_VIEW intent for the row's address, aimed at the Chrome
            // package.
            row.performLongClick();
            Intent view = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://api.routes.example/1002", view.getDataString());
            assertEquals("com.android.chrome", view.getPackage());
        } finally {
            stub.stop();
        }
    }

    @Test
    public void linesAnswerThatIsNotSuccessShowsNoRows() throws Exception {
        HttpServer server = AppRun.rejecting();
        // Only the lines host is pointed at the rejecting server.
        Constants.HOST_ROTAS = AppRun.url(server);
        try {
            RecyclerView rv = AppRun.launch(MAIN).findViewById(R.id.rv);
            // The adapter is only set once the answer is handled, so the test waits for it and
            // then expects zero items.
            AppRun.waitFor(() -> rv.getAdapter() != null);
            assertEquals(0, rv.getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }
}
