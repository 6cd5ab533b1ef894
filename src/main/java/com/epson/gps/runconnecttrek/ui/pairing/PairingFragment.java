/*
 * Drives sensor pairing as a fragment. The steps are: enabling Bluetooth; on API 23 and later, a
 * location permission and settings check; a model choice dialog; a device scan listed in a
 * ListView; connecting to the selected device; and a success or failure dialog. Progress is held
 * in pairingState, which the listener classes read and change. Dialogs are built and reacted to by
 * their tag in createView and onDialogShown. Device work is sent as messages to
 * appServices.messageHandler together with callbacks and this thread's Looper. The location API
 * client is built in onReady, connected in onStart and disconnected in onStop.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.app.widget.TouchBlocker;
import com.epson.gps.common.messaging.MessageClient;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.support.MessageStrings;
import com.epson.gps.runconnecttrek.text.PrefFlags;
import com.epson.gps.runconnecttrek.ui.DeviceConnectFragment;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * Nest fragment for the pairing activities.
 * 
 * Bluetooth enabling
 *               ↓
 * (model selection dialog)
 *               ↓
 * (device search and selection)
 *               ↓
 * (connection to the selected device)
 *               ↓
 * (pairing completion notice)
 */
public class PairingFragment extends DeviceConnectFragment 
{ 
    /** the pairing device */
    DeviceItem pairingDevice;

    /** List adapter containing the Pairingable device */
    DeviceListAdapter adapter;

    /** List view */
    ListView listView;

    /** footer view */
    View footerView;

    /** View for displaying the progress message. */
    View progressView;

    /** View for displaying the search result. */
    View resultView;

    /** the selected model id */
    int selectedModel = 0;

    /** the state */
    int pairingState = PairingState.IDLE;

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate (R.layout.fragment_pairing, container, false);
    }

    @Override
    public final void onReady (final Bundle savedInstanceState)
    {
        super.onReady (savedInstanceState);

        /* retrieve the list for the Pairing-able device */
        this.listView = getView().findViewById (R.id.sp_list_view);
        // One footer row holds both the searching progress layout and the search result layout;
        // later steps only switch their visibility or remove the row.
        this.footerView = ((LayoutInflater) AppInfo.getApplication().getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate (R.layout.list_item_device_search_result, null);
        // set touch listener on view
        this.footerView.setOnTouchListener (TouchBlocker.getInstance());
        // The footer is added before setAdapter below, because on older Android versions a
        // ListView rejects addFooterView once an adapter is set.
        this.listView.addFooterView (this.footerView);

        // retrieve the view
        this.progressView = this.footerView.findViewById (R.id.dch_searching_layout);
        this.resultView = this.footerView.findViewById (R.id.dch_search_result_layout);

        // Starts in the searching state; showSearchResult swaps these two later, and removeFooter
        // drops the whole row.
        this.progressView.setVisibility (View.VISIBLE);
        this.resultView.setVisibility (View.GONE);

        this.adapter = new DeviceListAdapter (this);

        this.listView.setAdapter (this.adapter);
        this.listView.setOnItemClickListener (new ItemClickListener (this));

        /* initialize once */
        if (this.firstLaunch)
        {
            // firstLaunch belongs to the fragment instance, so a view recreated for the same
            // instance does not ask for Bluetooth again.
            this.firstLaunch = false;

            // The UI stays blocked until onActivityResult reaches one of its two handled request
            // codes, both of which call unblock(1) whatever the result.
            this.blockUIStatus.block(1);

            requestBluetoothEnable();
        }

        // The client is built once per instance and reused; apiCallbacks receives both its
        // connection events and its connection failures.
        if (null == this.apiClient)
        {
        	this.apiClient = new GoogleApiClient.Builder (getActivity())
        			.addApi (LocationServices.API)
        			.addConnectionCallbacks (this.apiCallbacks)
        			.addOnConnectionFailedListener (this.apiCallbacks)
        			.build();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // apiClient is created in onReady and is used here without a null check, so onReady must
        // have run before onStart.
        if (!this.apiClient.isConnected())
        {
        	this.apiClient.connect();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (this.apiClient.isConnected())
        {
        	this.apiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult (final int requestCode, final String[] permissions, final int[] grantResults)
    {
        // 43981 is the request code used by requestLocationPermission; any other code is ignored.
        switch (requestCode)
        {
        	//For Location Permission
            case 43981:
            {
                // One granted entry, fine or coarse, is enough to move on to the location settings
                // check. An empty result, as from a cancelled request, is treated like a denial.
                for (final int r : grantResults)
                {
                    if (r == PackageManager.PERMISSION_GRANTED)
                    {
                        // Permission OK.
                        requestLocationSettings();
                        return;
                    }
                }
                // Its return value is not used. In the IDLE state it clears the connection, and in
                // SCANNING it stops the scan.
                isHandled();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Handles a shown dialog by its tag.
     */
    @Override
    public final void onDialogShown (final DialogFragment dialog)
    {
    	// Reactions are keyed by the tag given when the dialog was created, so a renamed tag must
    	// change both where it is created and here. A dialog with no tag would make this switch
    	// throw NullPointerException.
    	String tag = dialog.getTag();
        switch (tag)
        {
            case "FragmentPairing:NOTIFY_START_COMMUNICATION":
                // The scan starts only from IDLE, so showing this dialog again while scanning or
                // connecting does nothing.
                if (this.pairingState == PairingState.IDLE)
                {
                    AppState.setReady (true);

                    this.pairingState = PairingState.SCANNING;

                    final MessageClient appServices = this.appServices;
                    final DeviceFoundListener foundListener = new DeviceFoundListener (this);
                    final PairingResultListener resultListener = new PairingResultListener (this);
                    final Looper looper = Looper.myLooper();
                    final String[] models = {"MZ "};
                    // The message carries, in this fixed order, the found-device callback, the
                    // end-of-search callback, this thread's Looper for delivering them, and the
                    // models array. A ScanTimeoutTask is then scheduled 30000 ms later on a new
                    // Timer.
                    appServices.messageHandler.obtainMessage (131073, new Object[] {foundListener, resultListener, looper, models}).sendToTarget();

                    // timeout of the search
                    new Timer().schedule (new ScanTimeoutTask (this), 30000L); // 30[s].
                }
                break;
            case "FragmentPairing:NOTIFY_SUCCESS_PAIRING":
            	// if pairing is completed, disconnect(clear) the communication
            	clearConnection();

                // notify activity
                final Fragment parent = getParentFragment();
                // Both a parent fragment and the host activity are told, when each implements
                // PairingListener. In ActivityPairing this sets RESULT_OK and finishes; in
                // ActivityPairingManagement it opens the home screen.
                if (parent != null)
                {
                    if (parent instanceof  PairingListener)
                    {
                        ((PairingListener) parent).onPairingUpdated();
                    }
                }
                final FragmentActivity activity = getActivity();
                if (activity instanceof  PairingListener)
                {
                    ((PairingListener) activity).onPairingUpdated();
                }
                break;
             
            case "FragmentPairing:ERROR_UNSUCCESS_PAIRING":
            	// The failure dialogs from PairingResultListener, PairingFailListener and
            	// PairingErrorCallback all use this tag, so showing any of them ends pairing
            	// through onPairingError.
            	onPairingError();
                break;

            case "FragmentPairing:CONFIRM_CHOOSE_MODEL":
            {
        		final SafeAlertDialogFragment f = (SafeAlertDialogFragment) dialog;
                final ListView v = f.getContentView().findViewById (R.id.modal_dialog_option_list_view);
                // createView checks item 0 when it builds the list, so a row is checked even if
                // the user taps nothing. For example, choosing the third row gives position 2 and
                // selectedModel 2.
                final int position = v.getCheckedItemPosition();
                this.selectedModel = ((OptionItem) v.getAdapter().getItem (position)).id;
                // dismissAllowingStateLoss avoids an exception if state has already been saved.
                // The next dialog, once shown, is what starts the scan.
                f.dismissAllowingStateLoss();
                newAlertDialog ("FragmentPairing:NOTIFY_START_COMMUNICATION", R.string.dev_found_sb_message);
            }
            break;
            case "FragmentPairing:CONFIRM_ALLOW_REQUEST_LOCATION_PERMISSION":
            	// Setting this flag makes checkLocationPermission return EXPLAINED instead of
            	// NOT_EXPLAINED, so the next denied check asks for permission without showing this
            	// explanation again.
            	PrefFlags.setFlag ("is_explained_abou_location_permissiont");
                requestLocationPermission();
                break;
            default:
                // nop
                break;
        }
    }

    @Override
    public final void onDialogButtonClicked (final DialogFragment dialog)
    {
    	String tag = dialog.getTag();
    	switch (tag)
        {
        case "FragmentPairing:CONFIRM_ALLOW_REQUEST_LOCATION_PERMISSION":
        	// Only this confirm dialog is dismissed by its button; other tags are left alone.
        	dialog.dismiss();
          break;
        default:
             break;
        }
    }

    @Override
    public final View createView (final DialogFragment dialog, final LayoutInflater inflater)
    {
    	String tag = dialog.getTag();

    	switch (tag)
        {
    	case "FragmentPairing:CONFIRM_CHOOSE_MODEL":
        {
            // The five options carry ids 0 to 4 in list order, and onDialogShown reads the id back
            // as selectedModel.
            final OptionListAdapter adapter = new OptionListAdapter (getActivity());
            final OptionItem[] options = {
                    new OptionItem (this, MessageStrings.firstLabel,  0, R.drawable.icon_sensor_mz40),
                    new OptionItem (this, MessageStrings.secondLabel, 1, R.drawable.icon_sensor_mz80),
                    new OptionItem (this, MessageStrings.thirdLabel,  2, R.drawable.icon_sensor_mz41),
                    new OptionItem (this, MessageStrings.fourthLabel, 3, R.drawable.icon_sensor_mz81),
                    new OptionItem (this, MessageStrings.fifthLabel,  4, R.drawable.icon_sensor_mz10)
            };
            Collections.addAll (adapter.items, options);
            final View v = inflater.inflate (R.layout.modal_dialog_select_option, null, false);
            // list view
            final ListView l = v.findViewById (R.id.modal_dialog_option_list_view);
            l.setAdapter (adapter);
            // Single choice with item 0 already checked means getCheckedItemPosition has a valid
            // row when the dialog is confirmed.
            l.setChoiceMode (AbsListView.CHOICE_MODE_SINGLE);
            l.setItemChecked (0, true);
        	return v;
        }
        default:
             break;
        }
        // Tags without a custom view fall back to the base dialog view.
        return super.createView (dialog, inflater);
    }
    
    //Location Permission
    private GoogleApiClient apiClient;
    private final ConnectionCallbacks apiCallbacks = new ConnectionCallbacks (this);
    /**
     * True until the first onReady of this instance, which uses it to ask for Bluetooth only once.
     */
    private boolean firstLaunch = true;

    /**
     * Displays a dialog for the purpose of checking the GPS status.
     */
    @TargetApi (Build.VERSION_CODES.M)
 	private void requestLocationSettings()
    {
    	//Check whether the location permission is granted.
    	int state = checkLocationPermission();
    	// Worked cases: NOT_EXPLAINED maps to 2 and shows the explanation dialog; EXPLAINED maps
    	// to 3 and asks for permission directly; GRANTED maps to 4, takes the default branch and
    	// carries on below.
    	switch (PairingSwitchMaps.permissionStates[state - 1])
    	{
    	case 1:
    	case 2:
    		newConfirmDialog ("FragmentPairing:CONFIRM_ALLOW_REQUEST_LOCATION_PERMISSION", R.string.dev_conf_request_location_permission);
    		break;
    	case 3:
    		requestLocationPermission();
    		break;
    	default:
    		break;
    	}
    	// Any state other than GRANTED stops here. The permission result comes back into this
    	// method through onRequestPermissionsResult.
    	if (state != LocationPermissionState.GRANTED)
    	{
    		return;
    	}
    	//Create LocationServiceRequest to make sure the GPS status.
    	ArrayList<LocationRequest> requests = new ArrayList<LocationRequest> ();
    	// A single low-power request with interval Long.MAX_VALUE is used only to describe the
    	// needed settings to checkLocationSettings.
    	requests.add (new LocationRequest().setInterval (Long.MAX_VALUE).setPriority (LocationRequest.PRIORITY_LOW_POWER));

    	LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
    	.setAlwaysShow (true)
    	.addAllLocationRequests (requests);


    	//== Display a dialog for the purpose of checking the GPS status.========
    	PendingResult<LocationSettingsResult> result =
    			LocationServices.SettingsApi.checkLocationSettings (this.apiClient, builder.build());
    	// The outcome is handled later by LocationSettingsResultCallback, not in this method.
    	result.setResultCallback (new LocationSettingsResultCallback (this));
    }

    /**
     * 位置情報アクセス権限をチェックします。
     */
    @TargetApi (Build.VERSION_CODES.M)
    private int checkLocationPermission()
    {
        final Context context = getContext();
        // Either coarse or fine granted counts as GRANTED. The checks below run in order, so a
        // rationale state wins over the stored explanation flag.
        if ((context.checkSelfPermission (Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        		||
        		(context.checkSelfPermission (Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
        	return LocationPermissionState.GRANTED;
        }
        // Permission denied, but "shouldShowRequestPermissionRationale()" returns true.
        if ((shouldShowRequestPermissionRationale (Manifest.permission.ACCESS_FINE_LOCATION)) ||
        		(shouldShowRequestPermissionRationale (Manifest.permission.ACCESS_COARSE_LOCATION)))
        {
        	return LocationPermissionState.SHOW_RATIONALE;
        }
        //Permission denied, but permission has not been requested or "Never ask again" is clicked.
        if (!PrefFlags.getFlag ("is_explained_abou_location_permissiont"))
        {
        	// Until the explanation dialog has set the flag, the user is shown that dialog first.
        	return LocationPermissionState.NOT_EXPLAINED;
        }
        return LocationPermissionState.EXPLAINED;
    }

    /**
     * Requests location permissions
     */
    @TargetApi (Build.VERSION_CODES.M)
    private void requestLocationPermission()
     {
         // Both location permissions are requested together under code 43981, which
         // onRequestPermissionsResult matches.
         requestPermissions (new String[] {
                 Manifest.permission.ACCESS_FINE_LOCATION,
                 Manifest.permission.ACCESS_COARSE_LOCATION,
         }, 43981);
     }

    /** ListView to select pairing device model. */
    final void showChooseModelDialog()
    {
        // The list body comes from createView for the tag given below, and confirming it is
        // handled in onDialogShown under the same tag.
        final SafeAlertDialogFragment f = new SafeAlertDialogFragment();
        f.setMessageRes (R.string.tp_modal_select_type_of_pairing_sensor_description);
        f.setPositiveButtonRes (R.string.dev_conf_option_connect);
        f.showCustomView();
        f.setNegativeButtonRes(R.string.cancel);
        /*セレクトボックスはこちら*/
        addChildFragment ("FragmentPairing:CONFIRM_CHOOSE_MODEL", f);
    }

    /**
     * Clears the connection.
     */
    private void clearConnection()
    {
    	// Marks the app as not ready and drops the ScannedDevice stored by PairingConnectListener.
    	AppState.setReady (false);
        this.appServices.pendingDevice = null;
    }

    /**
     * Does something on pairing error.
     */
    final void onPairingError()
    {
        // Clears the connection before requestFinish, so finishing does not leave the app marked
        // ready or a pending device stored.
        clearConnection();
        requestFinish();
    }

    /**
     * ペア処理からの脱出時の処理
     *
     * Check whether the back-key is handled on the fragment.
     * @return trueを返すとどこにも移動しない。
     */
    @Override
    public final boolean isHandled()
    {
        // pairingState is 1-based. IDLE clears the connection and lets back proceed. SCANNING
        // becomes STOPPING, calls cancelRequest(true) and consumes back. CONNECTING and STOPPING consume
        // back with no other change.
        switch (PairingSwitchMaps.pairingStates[this.pairingState - 1])
        {
            case 1:
            	clearConnection();
                return false;
            case 2:
                this.pairingState = PairingState.STOPPING;
                this.appServices.cancelRequest (true);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onActivityResult (final int requestCode, final int resultCode, final Intent data)
    {
        // Request codes other than 65535 and 1 are ignored and are not passed to the base class.
        switch (requestCode)
        {
            case 65535:
            {
                // A result that arrives after the state has left IDLE changes nothing, but the UI
                // block is still released below.
                if (this.pairingState == PairingState.IDLE)
                {
                    // From API 23 the location permission and settings are checked first. Below
                    // 23 the model dialog opens directly.
                    if (resultCode == Activity.RESULT_OK)
                    {
                    	// Check android version whether 23(Marshmallow) or newer
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    	{ 
                    		requestLocationSettings();
                    	}		
                    	else
                    	{
                    		showChooseModelDialog();
                    	}
                    }
                    else
                    {
                        onPairingError();
                    }
                }
                this.blockUIStatus.unblock(1);
            }
            return;
            case 1:
            {
                // When this request succeeds it goes straight to the model choice dialog, with no
                // location check.
                if (this.pairingState == PairingState.IDLE)
                {
                    if (resultCode == Activity.RESULT_OK)
                    {
                   		showChooseModelDialog();
                    }
                    else
                    {
                        onPairingError();
                    }
                }
                this.blockUIStatus.unblock(1);
            }
            return;
        }
    }   // onActivityResult

    /**
     * Shows the error dialog without detail.
     */
    static SafeAlertDialogFragment showAlertDialog (final PairingFragment owner, final String tag)
    {
        // Uses the generic connection failure text; the tag the caller passes decides what
        // onDialogShown does when the dialog appears.
        return owner.newAlertDialog (tag, R.string.dev_warn_connecting_failed);
    }

    /**
     * Shows the error dialog with the detail.
     */
    static SafeAlertDialogFragment showFormattedAlertDialog (final PairingFragment owner, final String tag, final String detail)
    {
        // Always uses the compatible-sensor message, with detail passed alongside it.
        return owner.newFormattedAlertDialog (tag, R.string.dev_ble_warn_not_connect_compatible_sensor, detail);
    }

    /**
     * Removes the footer view from the list.
     */
    static void removeFooter (final PairingFragment owner)
    {
        // Removing the footer hides both the progress layout and the result layout for good, since
        // both live in that row.
        owner.listView.removeFooterView (owner.footerView);
    }

    /**
     * Shows the search result in place of the progress.
     */
    static void showSearchResult (final PairingFragment owner)
    {
        owner.progressView.setVisibility (View.GONE);
        owner.resultView.setVisibility (View.VISIBLE);
    }

    /**
     * Starts connecting to the selected device.
     */
    static void startConnecting (final PairingFragment owner)
    {
        // pairingDevice must be non-null here, since its device is read below.
        owner.newDefaultProgressDialog (R.string.dev_conf_select_type_of_pairing_sensor_connecting);
        final MessageClient appServices = owner.appServices;
        final PairingConnectListener connectListener = new PairingConnectListener (owner);
        final PairingFailListener failListener = new PairingFailListener (owner);
        final Looper looper = Looper.myLooper();
        final ScannedDevice device = owner.pairingDevice.device;
        // The message carries the connect and fail callbacks, this thread's Looper, the device and
        // Boolean.FALSE. On success, PairingConnectListener stores the device as pendingDevice and
        // continues with startDeviceSearch.
        appServices.messageHandler.obtainMessage (131074, new Object[] {connectListener, failListener, looper, device, Boolean.FALSE}).sendToTarget();
    }

    static SafeAlertDialogFragment showMessageDialog (final PairingFragment owner, final String tag, final CharSequence message)
    {
        // Goes through a private instance method, because a static method cannot call super
        // directly.
        return owner.superNewMessageDialog (tag, message, null, null);
    }

    static void sendPairingRequest (final PairingFragment owner)
    {
        // PairingErrorCallback is delivered on the calling thread's Looper, so call this from a
        // thread that has one, such as the main thread.
        owner.appServices.registerCallback (new PairingErrorCallback (owner), Looper.myLooper());
    }

    private SafeAlertDialogFragment superNewMessageDialog (final String tag, final CharSequence message, final String button, final Parcelable extra)
    {
        // Calling super here bypasses any newAlertDialogWithParcelable override in this class or
        // its subclasses.
        return super.newAlertDialogWithParcelable (tag, message, button, extra);
    }

}   // PairingFragment
