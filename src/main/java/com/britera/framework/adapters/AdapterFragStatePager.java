/*
 * Feeds a pager with pages built from registered fragment classes. Callers register each page
 * through add, with an optional arguments Bundle and title, and the pager later queries getItem,
 * getCount and getPageTitle by position. Pages keep their insertion order, so the page index
 * equals the order of the add calls. A new fragment is created by reflection each time getItem is
 * called.
 */
package com.britera.framework.adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.britera.framework.base.FragBase;

import java.util.ArrayList;
import java.util.List;

public class AdapterFragStatePager extends FragmentStatePagerAdapter {

    /**
     * Page entries in add order; the list index is the pager position.
     */
    private final List<FragmentDetails> fragmentDetails=new ArrayList<>();

    private final FragBase nFragment;

    public AdapterFragStatePager(@NonNull FragBase nFragment) {
        // Uses the host fragment's child manager, so the pages belong to that fragment rather than
        // to the activity.
        super(nFragment.getChildFragmentManager());
        this.nFragment = nFragment;
    }

    public void add(@NonNull Class<? extends Fragment> fragmentClass){
        add(fragmentClass,null);
    }

    public void add(@NonNull Class<? extends Fragment> fragmentClass,CharSequence title){
        add(fragmentClass,null, title);
    }

    public void add(@NonNull Class<? extends Fragment> fragmentClass,Bundle arguments,CharSequence title){
        fragmentDetails.add(new FragmentDetails(fragmentClass,arguments,title));
    }

    @Override
    public Fragment getItem(int position) {

        FragmentDetails details = fragmentDetails.get(position);
        Fragment fragment;

        try {
            // A class without an accessible no-argument constructor fails here, and the checked
            // exception is rethrown unchecked.
            fragment = details.fragmentClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        // When no Bundle was registered, the fragment's arguments are left unset.
        if (details.arguments != null) {
            fragment.setArguments(details.arguments);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentDetails.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for pages added without a title; a position outside the list throws
        // IndexOutOfBoundsException.
        return fragmentDetails.get(position).title;
    }

    /** Simple class to contain information to construct fragments */
    private class FragmentDetails{
        @NonNull
        Class<? extends Fragment> fragmentClass;
        Bundle arguments;
        CharSequence title;

        public FragmentDetails(@NonNull Class<? extends Fragment> fragmentClass,
                               Bundle arguments,
                               CharSequence title) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.title = title;
        }
    }
}
