/*
 * Receives the outcome of connecting to the device chosen in a PairingFragment. On success it
 * stores the device address and the selected model index in the default shared preferences and
 * saves the model, serial and version data. It then starts the service when eligible, shows a
 * success message naming the device and dismisses the fragment's dialogs. On failure it sends the
 * pairing request again.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.service.ServiceLauncher;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.ui.ConnectionCallback;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

final class PairingResultCallback implements ConnectionCallback {
    final PairingFragment owner;

    PairingResultCallback(final PairingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnectionResult(final ModelBase modelBase, final SerialBase serialBase, final VersionBase versionBase, final boolean success) {
        if (success) {
            // This relies on pairingDevice having been set, as the device list tap does before it
            // starts connecting.
            final String address = this.owner.pairingDevice.device.device.getAddress();
            final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).edit();
            edit.putString(AppInfo.getApplication().getResources().getString(R.string.key_paired_device_address), address);
            // commit writes synchronously, so the address is stored before the model index and
            // before the service eligibility check.
            edit.commit();
            RunInfoText.saveRunData(modelBase, serialBase, versionBase);
            final int selectedModel = this.owner.selectedModel;
            final SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication()).edit();
            // The model index is stored as text; for example, 2 becomes "2".
            edit2.putString(AppInfo.getApplication().getResources().getString(R.string.key_paired_model_index), Integer.toString(selectedModel));
            edit2.commit();
            ServiceLauncher.startIfEligible();
            PairingFragment.showMessageDialog(this.owner, "FragmentPairing:NOTIFY_SUCCESS_PAIRING", new FormatString(R.string.pairing_done, new Object[] { this.owner.pairingDevice.getLocalName() }));
            this.owner.dismissAllDialogs();
        }
        else {
            // Each failed result starts another pairing request.
            PairingFragment.sendPairingRequest(this.owner);
        }
    }
}
