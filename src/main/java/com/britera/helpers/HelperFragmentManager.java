/*
 * Swaps fragments inside an activity's container and pops them again, recording each swap on the
 * back stack under the fragment's simple class name.
 */
package com.britera.helpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class HelperFragmentManager {

    public static void replaceFragment(AppCompatActivity parent, Fragment targetFragment, int targetLayout) {

        // The simple class name is both the back-stack entry name and the fragment tag, so two
        // instances of one class share a tag.
        String tag = targetFragment.getClass().getSimpleName();

        FragmentTransaction ft = parent.getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(tag);
        ft.replace(targetLayout, targetFragment, tag);
        ft.commit();

    }

    public static void replaceFragment(AppCompatActivity parent, Bundle params, Fragment targetFragment, int targetLayout) {

        String tag = targetFragment.getClass().getSimpleName();

        targetFragment.setArguments(params);

        FragmentTransaction ft = parent.getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(tag);
        ft.replace(targetLayout, targetFragment, tag);
        ft.commit();

    }

    /**
     * Pops the top back-stack entry synchronously, whichever fragment it holds; with an empty back
     * stack nothing is popped.
     */
    public static void removeMe(AppCompatActivity parent) {

        parent.getSupportFragmentManager().popBackStackImmediate();

    }
}
