/*
 * Hosts a navigation drawer and an action bar menu, and passes some menu choices on to a
 * FragLinhas list fragment. onCreate binds the views, fills the drawer list and builds the drawer
 * toggle. onPostCreate and onConfigurationChanged then keep the toggle in step with the drawer.
 * onCreateOptionsMenu adds overflow items and icon buttons in code on top of an inflated menu
 * resource. onOptionsItemSelected dispatches by item id and lets the toggle handle any id that
 * neither switch matches. Through the FragLinhas callbacks, a long press on a list row opens a
 * browser page for that row's ID.
 */
package com.mellabex.rotas.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britera.helpers.HelperBrowser;
import com.britera.helpers.HelperFragmentManager;
import com.mellabex.rotas.R;
import com.mellabex.rotas.base.ActivitySensor;
import com.mellabex.rotas.callbacks.CBCentralizedData;
import com.mellabex.rotas.fragments.FragLinhas;
import com.mellabex.rotas.models.ModelLinha;

import java.util.List;

public class ActivityMain extends ActivitySensor implements NavigationView.OnNavigationItemSelectedListener, CBCentralizedData, FragLinhas.ParamsToActivity, FragLinhas.AdaptListener {
    private static final String TAG = ActivityMain.class.getSimpleName();
    /**
     * Filled by ButterKnife.bind in onCreate, so it stays null until that call has run.
     */
    @BindView(R.id.act_linhas_view_page_webview)
    View fragChild;
    private DrawerLayout mDrawerLayout;
    /**
     * Created in addDrawerToggle during onCreate. onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected all use it, so onCreate must build it first.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Taken in onCreate before the drawer can change the title, and put back each time the drawer
     * closes.
     */
    private String mActivityTitle;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linhas_base);
        // Runs after setContentView because the bound views are looked up in the layout that call
        // inflates.
        ButterKnife.bind(this, this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_linhas_drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.act_linhas_navdrawer_list);
        mActivityTitle = getTitle().toString();
        // Both helpers use mDrawerLayout and mDrawerList, so they must run after the two lookups
        // above.
        addDrawerItems();
        addDrawerToggle();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the indicator matches whether the drawer came back open or
        // closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new configuration so the toggle can update its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void addDrawerItems() {
        String[] osArray = {"...", "...", "...", "...", "."};
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, osArray);
        mDrawerList.setAdapter(mAdapter);
        // Moves the list to the top of its parent's drawing order so it is drawn above the content
        // and gets touches. requestLayout then lays the drawer out again.
        mDrawerList.bringToFront();
        mDrawerLayout.requestLayout();
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows 0 and 1 react, each with a toast. Rows 2 to 4 of the five-entry array
                // fall to the default and do nothing.
                switch (position) {
                    case 0:
                        Toast.makeText(ActivityMain.this, "...", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(ActivityMain.this, "...", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void addDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.act_linhas_nav_drawer_open, R.string.act_linhas_nav_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Puts back the saved title, and invalidateOptionsMenu makes the framework rebuild
                // the menu through onCreateOptionsMenu.
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Navigation");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // The toggle draws in the home button, which the action bar hides unless asked.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers the toggle so its onDrawerOpened and onDrawerClosed overrides run and its
        // indicator follows the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_linhas_actionbar_float_menu, menu);

        // The arrays are 1-based, and index 0 is a placeholder. floatQt and btnQt must stay at
        // most length minus 1. For example, floatQt 3 adds ids 1001, 1002 and 1003.
        int floatQt = 3;
        String[] floatCaption = {"", "...", "...", "..."};
        int[] floatId = {0, 1001, 1002, 1003};
        int btnQt = 2;
        int[] btnIcResource = {0, R.drawable.ic_wifi_laranja, R.drawable.ic_wifi_laranja};
        String[] btnCaption = {"", "...", "..."};
        int[] btnId = {0, 100, 200};
        for (int i = 1; i <= floatQt; i++) {
            // SHOW_AS_ACTION_NEVER keeps these items in the overflow menu.
            menu.add(Menu.NONE, floatId[i], Menu.NONE, floatCaption[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        for (int i = 1; i <= btnQt; i++) {
            // SHOW_AS_ACTION_IF_ROOM shows these as icons only when the action bar has space, and
            // otherwise moves them to the overflow.
            menu.add(Menu.NONE, btnId[i], Menu.NONE, btnCaption[i]).setIcon(btnIcResource[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The overflow items added in onCreateOptionsMenu use ids 1001–1003; the buttons, 100
            // and 200, reach the inner default.
            case 1001:
                // Only 1001 swaps in a new FragLinhas before it asks the child fragment to rebuild
                // its list.
                HelperFragmentManager.replaceFragment(this, new FragLinhas(), R.id.act_linhas_view_recyclerview);
                accessChildFragment("...");
                Toast.makeText(this, "...", Toast.LENGTH_SHORT).show();
                return true;
            case 1002:
                accessChildFragment("...");
                Toast.makeText(this, "...", Toast.LENGTH_SHORT).show();
                return true;
            case 1003:
                accessChildFragment("...");
                Toast.makeText(this, "...", Toast.LENGTH_SHORT).show();
                return true;
            default:
                switch (id) {
                    // These ids come from the inflated menu resource, not from the ones added in
                    // code.
                    case R.id.activity_linhas_action_menu_id_1:
                        Toast.makeText(this, "...", Toast.LENGTH_SHORT).show();
                        return true;
                    case R.id.activity_linhas_action_menu_id_2:
                        Toast.makeText(this, "...", Toast.LENGTH_SHORT).show();
                        return true;
                    default:

                        // The toggle handles a tap on the home button by opening or closing the
                        // drawer. For any other item it returns false and the call falls through
                        // to the superclass.
                        if (mDrawerToggle.onOptionsItemSelected(item)) {
                            return true;
                        }
                        return super.onOptionsItemSelected(item);
                }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.iv_spinner_conexao) {
        }
        return true;
    }

    private void accessChildFragment(String search) {
        // Assumes a FragLinhas is attached to activity_linhas_view_id. The cast has no type or
        // null check.
        FragLinhas childFrag = (FragLinhas) getSupportFragmentManager().findFragmentById(R.id.activity_linhas_view_id);
        childFrag.initRecyclerView();
    }

    @Override
    public void resetFeed(String rssId, String responseStr) {

    }

    @Override
    public String getRssId() {
        return null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isFeedLoadFinished() {
        return false;
    }

    @Override
    public boolean isFirstLoadFinished() {
        return false;
    }


    @Override
    public void setDTSRss(List<Pair<Integer, String>> siteDts) {

    }

    @Override
    public List<ModelLinha> getDTSRss() {
        return null;
    }

    @Override
    public void reqDTSRss() {

    }

    @Override
    public void onAdaptItemClick(int EVENT_TYPE_OF, ModelLinha item) {

    }

    @Override
    public void onAdaptItemLongClick(int EVENT_TYPE_OF, ModelLinha item) {
        // The row's ID is appended to a fixed base address, and the page opens through
        // HelperBrowser.
        HelperBrowser.openUrlInChrome(this, "http://api.routes.example/" + item.ID);
    }

    @Override
    public void onReceive(int intentFunction, int level) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
