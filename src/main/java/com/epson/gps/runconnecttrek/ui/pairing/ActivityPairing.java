/*
 * Hosts PairingFragment in its base view and reports the outcome to the caller as an activity
 * result. The fragment calls back through PairingListener: onPairingUpdated sets RESULT_OK and
 * finishes, while onFinishRequested finishes with the RESULT_CANCELED set before creation. Back
 * presses, including Up, are first offered to the fragment's isHandled, and activity results are
 * passed down to the fragment before the base class sees them.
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

/**
 * Activity for Pairing.
 * <pre>This Activity uses fragment PairingFragment as a nest fragment.</pre> 
 */
public class ActivityPairing extends MyActivityBase implements PairingListener
{
    @Override
    public final void onPreCreate (final Bundle savedInstanceState)
    {
        // The result starts as cancelled, so leaving by back or by onFinishRequested reports
        // RESULT_CANCELED. Only onPairingUpdated changes it to RESULT_OK.
        super.onPreCreate (savedInstanceState);

        /* cancel the pairing by default */
        setResult (RESULT_CANCELED);
    }

    @Override
    public final CharSequence getTitleText() 
    {
        return new ResourceString (R.string.main_title_in_top_right_sensor_pairing);
    }

    @Override
    public final void onAfterCreate (final Bundle savedInstanceState)
    {
        super.onAfterCreate (savedInstanceState);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it; replacing it here would swap in a new fragment and lose the
        // restored one's state.
        if (savedInstanceState == null)
        {
            /*
             * add the pairing fragment
             */
            final Fragment f = new PairingFragment().setDisplayCode (getCategoryCode());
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
        // The fragment in base_view gets the result first. The lookup assumes that fragment
        // exists, which holds once onAfterCreate has added it or the fragment manager has restored
        // it.
        final Fragment f = getSupportFragmentManager().findFragmentById (R.id.base_view);
        f.onActivityResult (requestCode, resultCode, data);

        /* because of the nest fragment */
        super.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    public final void superOnBackPressed()
    {
        final BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById (R.id.base_view);
        // isHandled may stop a running scan and return true, which swallows this back press; only
        // a false result lets the activity go back.
        if (!f.isHandled())
        {
            super.superOnBackPressed();
        }
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_pairing;
    }

    @Override
    public final void onFinishRequested()
    {
        finish();
    }

    @Override
    public final void onPairingUpdated()
    {
        setResult (RESULT_OK);
        finish();
    }
}
