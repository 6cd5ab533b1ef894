/*
 * Hosts PairingManagementFragment in its base view and can put a PairingFragment on top of it.
 * onPairingDone replaces the base view's fragment with a PairingFragment and records the change on
 * the back stack, while onPairingUpdated opens ActivityHome. Back and Up are first offered to the
 * current fragment's isHandled and to getContentView. Activity results go to whichever fragment is
 * in the base view.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.epson.gps.common.app.BaseFragment;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.runconnecttrek.ui.home.ActivityHome;

/**
 * Activity for Pairing.
 * <pre>This Activity uses fragment PairingManagementFragment as a nest fragment.</pre> 
 */
public class ActivityPairingManagement extends MyActivityBase implements PairingListener,PairingDoneListener
{
    @Override
    public final CharSequence getTitleText() 
    {
        return new ResourceString (R.string.main_title_in_top_right_sensor_pairing);
    }

    @Override
    public final void onAfterCreate (final Bundle savedInstanceState)
    {
        super.onAfterCreate (savedInstanceState);

        if (savedInstanceState == null)
        {
            /*
             * add the pairing management fragment
             */
            final Fragment f = new PairingManagementFragment().setDisplayCode (getCategoryCode());
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace (R.id.base_view, f).commit();
        }

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled (true);
    }

    @Override
    public final boolean superOnOptionsItemSelected (final MenuItem item)
    {
        switch (item.getItemId())
        {
          case android.R.id.home:
            superOnBackPressed();
            return true;
        }

        return super.superOnOptionsItemSelected (item);
    }

    @Override
    public void onActivityResult (final int requestCode, final int resultCode, final Intent data)
    {
        // After onPairingDone this is the PairingFragment rather than the management fragment, so
        // results reach whichever fragment is showing.
        final Fragment f = getSupportFragmentManager().findFragmentById (R.id.base_view);
        f.onActivityResult (requestCode, resultCode, data);

        /* because of the nest fragment */
        super.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    public final void superOnBackPressed()
    {
        final BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById (R.id.base_view);
        // Back goes ahead only when the fragment does not consume it and getContentView returns
        // false.
        if (!f.isHandled() && !getContentView())
        {
            super.superOnBackPressed();
        }
    }

    /**
     * Returns to the home screen.
     */
    @Override
    public final void onPairingUpdated()
    {
    	Intent intent = new Intent (ActivityPairingManagement.this, ActivityHome.class);
    	// CLEAR_TOP closes the activities above an existing ActivityHome instance, this screen
    	// included, instead of stacking a new home on top.
    	intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity (intent);
    }

    @Override
    public final void onFinishRequested()
    {
    	getContentView();
    }

	@Override
	public final void onPairingDone() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Recording the replace on the back stack means that popping it brings the management
        // fragment back.
        ft.addToBackStack (null);
        ft.replace (R.id.base_view, new PairingFragment().setDisplayCode ("0503"));
        ft.setTransition (FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
	}

    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_pairing;
    }
}
