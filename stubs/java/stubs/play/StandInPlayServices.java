package stubs.play;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationSettingsResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services, a program on the phone that is not here: not a rebuilt
 * service, but a plain Robolectric shadow of GoogleApiClient.Builder whose build() hands out a
 * client that connects at once and answers the location-settings check that the real
 * play-services-location library enqueues on it. The answer comes from the location state that
 * Robolectric's LocationManager holds: SUCCESS when location is on, otherwise
 * RESOLUTION_REQUIRED with a resolution that opens the location settings, as the service does.
 * Tests apply it with {@code @Config(shadows = StandInPlayServices.class)}.
 */
@Implements(value = GoogleApiClient.Builder.class, isInAndroidSdk = false)
public class StandInPlayServices {

    @Implementation
    protected GoogleApiClient build() {
        // build() ignores everything set on the builder, such as added APIs and callbacks, which
        // the real builder passes on to the client it makes.
        return new Client(RuntimeEnvironment.getApplication());
    }

    /** The client build() hands out. */
    static final class Client extends GoogleApiClient {
        private final Context context;
        private boolean connected;

        Client(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <A extends Api.AnyClient, R extends com.google.android.gms.common.api.Result,
                T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T call) {
            Status status;
            // Whatever API an enqueued call belongs to, it gets a LocationSettingsResult at once,
            // whereas the real client passes each call to Play services and answers
            // asynchronously.
            if (context.getSystemService(LocationManager.class).isLocationEnabled()) {
                status = new Status(CommonStatusCodes.SUCCESS);
            } else {
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                status = new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null,
                        PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
            }
            ((BaseImplementation.ApiMethodImpl) call).setResult(new LocationSettingsResult(status, null));
            return call;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override
        public void connect() {
            // Connecting is instant and notifies no ConnectionCallbacks, unlike the real client,
            // whose connect() returns at once and reports onConnected later.
            connected = true;
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect() {
            connect();
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            // The timeout is ignored, whereas the real call waits at most that long.
            return blockingConnect();
        }

        @Override
        public void reconnect() {
            connect();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) {
            return false;
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return false;
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }
}
