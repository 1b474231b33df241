/*
 * Loads the routes into a RecyclerView when its view is made and starts the map screen for the
 * chosen route. The response callback parses the body and installs an AdapRVRoutes wired to
 * mListener. On a tap, mListener writes the route's ID and name into SingletonYX's static fields
 * and also passes them, with origin, destination and waypoints, as extras on the MapsActivity
 * intent.
 */
package com.mellabex.rotas.mellabex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britera.framework.base.FragBase;
import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.http.requests.Get;
import com.mellabex.rotas.R;
import com.mellabex.rotas.adapters.AdapRVRoutes;
import com.mellabex.rotas.models.ModelRota;
import com.mellabex.rotas.parsers.ParseRotas;
import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.singleton.SingletonYX;

/**
 * Lists the routes from the backend. A row's image (event 0), go (2) or info (3) opens the map
 * for that route.
 */
public class EscolheRotaActivityFragment extends FragBase {

    private RecyclerView mRV;

    /**
     * Implemented only by mListener inside this fragment, so unlike FragLinhas the host activity
     * has nothing to implement.
     */
    public interface AdaptListenerRota {
        void onAdaptItemClick(int EVENT_TYPE_OF, ModelRota item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rv_list, container, false);
        mRV = (RecyclerView) view.findViewById(R.id.rv);
        mRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs on every view creation, so coming back to this screen fetches the routes again.
        reqRotas();

        return view;
    }

    private void reqRotas() {
        // Get sends as it is constructed; onError does nothing, so after a failure the list stays
        // without an adapter.
        new Get(getContext(), Constants.HOST_ROTAS + "/api2/mockup/RoutesForBuildExperiences/gtRoutes/", new AvailableCallbacks() {
            @Override
            public void beforeRequest() {
            }

            @Override
            public void onResponse(String response) {
                // ParseRotas gives null when there are no routes, which the adapter shows as none.
                mRV.setAdapter(new AdapRVRoutes(new ParseRotas(response).parse(), mListener));
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onAbsoluteFinishErrorOrNot() {
            }
        });
    }

    /**
     * A field, so the same listener serves every adapter this fragment installs.
     */
    private final AdaptListenerRota mListener = new AdaptListenerRota() {
        @Override
        public void onAdaptItemClick(int EVENT_TYPE_OF, ModelRota item) {
            // Stored statically as well as sent as extras, because later screens read SingletonYX;
            // the questionnaire, for one, shows ROUTE_NAME.
            SingletonYX.ROUTE_ID = item.ID;
            SingletonYX.ROUTE_NAME = item.NAME;

            Intent intent = new Intent(getActivity(), MapsActivity.class);
            intent.putExtra("id_route", item.ID);
            intent.putExtra("name", item.NAME);
            intent.putExtra("origin", item.ITEM_ORIGIN);
            intent.putExtra("destin", item.ITEM_DESTIN);
            intent.putExtra("waypoints", item.ITEM_WAYPOINTS);
            // Event 2 sets go and event 3 sets info, while event 0 or any other code leaves both
            // false; for example, tapping info sends go=false and info=true.
            intent.putExtra("go", EVENT_TYPE_OF == 2);
            intent.putExtra("info", EVENT_TYPE_OF == 3);
            startActivity(intent);
        }
    };
}
