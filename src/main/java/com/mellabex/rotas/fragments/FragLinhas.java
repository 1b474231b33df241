/*
 * Fetches the lines list each time the view is made and shows it in a RecyclerView. onAttach takes
 * the host as the listener, onCreateView builds the list and starts the Get, and the response
 * callback parses the body into mDTS and sets a new AdapLinhas with that listener. onError does
 * nothing, so after a failure the list has no adapter.
 */
package com.mellabex.rotas.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britera.framework.base.FragBase;
import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.http.requests.Get;
import com.mellabex.rotas.R;
import com.mellabex.rotas.adapters.AdapLinhas;
import com.mellabex.rotas.models.ModelLinha;
import com.mellabex.rotas.parsers.ParseLinhas;
import com.mellabex.rotas.singleton.Constants;

import java.util.List;

/**
 * Lists the lines from the backend. Taps and long presses go to the activity, which must implement
 * AdaptListener.
 */
public class FragLinhas extends FragBase {

    private RecyclerView mRV;
    private List<ModelLinha> mDTS;
    /**
     * The host activity, kept from onAttach and handed to every adapter this fragment makes.
     */
    private AdaptListener mListener;

    public interface ParamsToActivity {
        void setDTSRss(List<Pair<Integer, String>> siteDts);

        List<ModelLinha> getDTSRss();

        void reqDTSRss();
    }

    public interface AdaptListener {
        void onAdaptItemClick(int EVENT_TYPE_OF, ModelLinha item);

        void onAdaptItemLongClick(int EVENT_TYPE_OF, ModelLinha item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement AdaptListener, this cast throws a
        // ClassCastException while the fragment attaches.
        mListener = (AdaptListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rv_list, container, false);
        mRV = (RecyclerView) view.findViewById(R.id.rv);
        // The layout manager is set before any adapter arrives, because a RecyclerView lays out
        // nothing without one.
        mRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs on every view creation, so coming back from the back stack fetches the list again.
        reqLinhas();

        return view;
    }

    private void reqLinhas() {
        // Get sends the request as it is constructed, so nothing of the request object is kept.
        new Get(getContext(), Constants.HOST_ROTAS + "/api2/mockup/Linhas/gtLinhas/", new AvailableCallbacks() {
            @Override
            public void beforeRequest() {
            }

            @Override
            public void onResponse(String response) {
                // Null when the answer is not SUCCESS; the adapter shows that as no rows.
                mDTS = new ParseLinhas(response).parse();
                // The adapter is replaced rather than updated, so each answer rebuilds the whole
                // list.
                initRecyclerView();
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
     * Public, so it can rebuild the list from the current mDTS, using the listener taken in
     * onAttach.
     */
    public void initRecyclerView() {
        mRV.setAdapter(new AdapLinhas(mDTS, mListener));
    }
}
