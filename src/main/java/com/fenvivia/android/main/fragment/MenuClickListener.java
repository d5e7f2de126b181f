/*
 * Opens the main menu when the home menu icon is tapped; the fragment must be hosted by
 * MainActivity, or the cast throws ClassCastException.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;

import com.fenvivia.android.main.activity.MainActivity;

final class MenuClickListener implements View.OnClickListener{

    final HomeFragment fragment;

    MenuClickListener(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v){
        ((MainActivity)fragment.activity).showMenu();
    }
}
