/*
 * Runs the web layer's tasks against a StandInWebService that is started once for the class and
 * filled with plans. The helpers login, download and upload each wrap one task and store its
 * single result, success or WebFailedException, in an AtomicReference. await then idles the main
 * looper until that result appears. login first writes the encrypted account and password to
 * preferences, then runs AuthRequestTask with a fresh WebConfig.
 */
package com.epson.gps.common.web.neorun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.BaseApplication;
import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.common.web.neorun.data.ClimbingPlanSet;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.ui.Screens;
import com.epson.gps.runconnecttrek.web.PacketBuilder;
import com.epson.gps.runconnecttrek.web.WebConfig;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import stubs.web.StandInWebService;

/** The web layer's requests and tasks against the replacement web service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebLayerTest {
    private static StandInWebService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = Screens.startService();
        // 150 plans for one account, each with a distinct sixth argument that rises with i, so
        // sorting on it gives a known order.
        for (int i = 1; i <= 150; i++) {
            service.addPlan("hiker", i, "plan " + i, "20260101", "20260102", String.format("20260101%06d", i), 0, "");
        }
        // A plan for another account, which must not appear in the first account's list or its
        // count.
        service.addPlan("other", 500, "not mine", "20260101", "20260102", "20991231000000", 0, "");
        // Plan 7000 is the only one with a route; its sixth argument is lower than every other
        // plan's, so it sorts last, and its route's two byte arrays come back in the route
        // download below.
        service.addPlan("hiker", 7000, "ridge", "20260301", "20260302", "20250101000000", 1, "4")
                .route(3, "north ridge", "20260301060000", "20260301150000", new byte[] {1, 2, 3}, new byte[] {9, 8, 7, 6});
    }

    @AfterClass
    public static void stopService() {
        service.close();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Each pass runs the main-looper tasks that are due, where the callbacks land, then sleeps
        // 20 ms; 300 passes give about six seconds before the null check fails.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** Logs in with the account stored as the account screen stores it. */
    private static Object login(String id, String password) throws InterruptedException {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        PrefsUtils.putString(R.string.name_userId, AesCrypto.encryptToBase64(BinaryData.dataBytes, id), editor);
        PrefsUtils.putString(R.string.name_password, AesCrypto.encryptToBase64(BinaryData.dataBytes, password), editor);
        editor.commit();
        // Set by whichever callback fires, so the result is either an AuthResult or a
        // WebFailedException.
        AtomicReference<Object> result = new AtomicReference<>();
        new AuthRequestTask(new ResponseCallback() {
            @Override
            public void onResponse(AuthResult r) {
                result.set(r);
            }

            @Override
            public void onError(WebFailedException e) {
                result.set(e);
            }

            @Override
            public void onPreExecute() {
            }
        }, Looper.getMainLooper()).execute(new WebConfig());
        // The preferences must be committed before the task runs, because login relies on the
        // account that was just stored.
        return await(result);
    }

    private static Object download(BaseWebRequest request) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new DownloadTask(new WebRequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(WebFailedException e) {
                result.set(e);
            }

            @Override
            public void onResult(WebResponse response) {
                result.set(response);
            }

            @Override
            public void onFinish() {
            }
        }, Looper.getMainLooper()).execute(request);
        // onStart and onFinish are ignored; only the result or the error ends the wait.
        return await(result);
    }

    private static Object upload(PacketBuilder builder) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new UploadTask(new UploadCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(WebFailedException e) {
                result.set(e);
            }

            @Override
            public void onCancel() {
                result.set("cancelled");
            }
        }, Looper.getMainLooper()).execute(builder);
        // The result is "ok", "cancelled" or the WebFailedException, so one helper serves success,
        // cancel and failure checks.
        return await(result);
    }

    @Test
    public void loginGetsTokenAndSessionAndAWrongPasswordIsRefused() throws Exception {
        AuthResult auth = (AuthResult) login("hiker", "secret");
        assertTrue(auth.text.matches("[0-9a-f]{32}"));
        assertTrue(auth.token.startsWith("SESSION="));
        WebFailedException refused = (WebFailedException) login("hiker", "wrong");
        // A wrong password arrives through onError with the auth-failure type, not as an
        // AuthResult.
        assertEquals(WebFailedException.Type.ERR_SV_1003_WEB_AUTH_FAILED, refused.type);
    }

    @Test
    public void planListPagesAndRouteDownload() throws Exception {
        AuthResult auth = (AuthResult) login("hiker", "secret");
        ClimbingPlanRequest plans = new ClimbingPlanRequest();
        plans.auth = auth;
        // Sorted in descending order of addPlan's sixth argument, index 0 is plan 150 and index k
        // is plan 150 - k. Starting at index 100 therefore gives plans 50 down to 1 and then plan
        // 7000, 51 entries, even though num asks for 100.
        plans.dataIndex = 100;
        plans.num = 100;
        plans.sortItem = 1;
        plans.sortDirection = 2;
        ClimbingPlanSet page = (ClimbingPlanSet) ((WebResponse) download(plans)).payload;
        // version is 151, the 150 plans plus plan 7000 that belong to the account; the other
        // account's plan is not counted.
        assertEquals(151, page.version);
        assertEquals(51, page.plans.size());
        assertEquals(50, page.plans.get(0).planId);
        assertEquals(7000, page.plans.get(50).planId);
        assertEquals(1, page.plans.get(50).routes.size());
        // the plan handed to the route screen keeps its edit mark
        Parcel parcel = Parcel.obtain();
        page.plans.get(50).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // spareIndex must come back unchanged after writeToParcel and CREATOR, since the parcel is
        // how the plan reaches the route screen.
        assertEquals(1, ClimbingPlan.CREATOR.createFromParcel(parcel).spareIndex);

        ClimbingRouteRequest route = new ClimbingRouteRequest();
        route.auth = auth;
        route.climbingPlanId = 7000;
        route.routeId = 3;
        // The body starts with 3, 0, 4, 0, followed by the two arrays given to route() back to
        // back.
        assertArrayEquals(new byte[] {3, 0, 4, 0, 1, 2, 3, 9, 8, 7, 6}, ((WebResponse) download(route)).body);
    }

    @Test
    public void pageUrlsKeepAsciiDigitsWhenTheLocaleWritesOthers() {
        Locale before = Locale.getDefault();
        // Arabic for Egypt is a locale whose default number formatting can use non-ASCII digits,
        // so any URL part formatted with the default locale would fail here.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            assertTrue(NeoRunUrls.getRegistPlanRedirectUrl("t", 4).endsWith("&sitetype=4"));
            // An epoch time of 0 must come out in ASCII digits, and the space in the product name
            // as %20.
            assertTrue(NeoRunUrls.getTrainingDetailRedirectUrl("t", 0L, "MZ 500").contains("=19700101000000&productName=MZ%20500"));
        } finally {
            // Restored in finally, so a failed assertion does not leave the changed default for
            // later tests.
            Locale.setDefault(before);
        }
    }

    private static PacketBuilder trackLog() {
        byte[] model = new byte[64];
        Arrays.fill(model, (byte) 0xFF);
        // Fills fixed-size model, serial and version records, with the model padded with 0xFF, and
        // parses each through CommandFactory the same way records read from the watch are parsed.
        System.arraycopy("MZ-500\0\0\0\0\0\0\0\0\0\0\0\0\0\0020302A610H001JP".getBytes(StandardCharsets.US_ASCII), 0, model, 0, 34);
        byte[] serial = new byte[32];
        System.arraycopy("\0\00065432100JAY7312E".getBytes(StandardCharsets.US_ASCII), 0, serial, 0, 18);
        byte[] version = {2, 0, 1, 2, 0, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        byte[] summary = new byte[176];
        // Two blocks of 256 bytes, 512 in all, which the size check below counts.
        byte[] laps = new byte[2 * 256];
        PacketBuilder builder = new PacketBuilder();
        builder.setDeviceInfo((VersionBase) CommandFactory.create(0x1201).parse(version))
                .setUserInfo((SerialBase) CommandFactory.create(0x1300).parse(serial))
                .setPlanInfo((ModelBase) CommandFactory.create(0x1101).parse(model))
                .setPayloadBytes(summary)
                .setDataBytes(laps)
                .setExtraBytes(new byte[40]);
        builder.setUrl(NeoRunUrls.getUploadUrl());
        return builder;
    }

    @Test
    public void uploadArrivesWholeAndNeedsASession() throws Exception {
        AuthResult auth = (AuthResult) login("hiker", "secret");
        PacketBuilder builder = trackLog();
        // Attaches the login's session to the upload; the second upload below shows that a failed
        // login's result is refused.
        builder.useSession(auth);
        assertEquals("ok", upload(builder));
        StandInWebService.Upload stored = service.uploads().get(0);
        // A 36-byte header plus the three payloads: 36 + 176 + 512 + 40 = 764 bytes.
        assertEquals(36 + 176 + 512 + 40, stored.binary().length);
        // Header fields are little-endian; the checks read a short at offset 6 and an int at
        // offset 12.
        ByteBuffer header = ByteBuffer.wrap(stored.binary()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getShort(6));
        assertEquals(2, header.getInt(12));
        // Besides the binary, the upload carries XML that includes the firmware version entry.
        assertTrue(stored.xml().contains("<info type=\"fwver\""));

        builder = trackLog();
        builder.useSession(AuthResult.ofFailure(null));
        // An AuthResult made from a failure gives the upload no session, so it ends in onFailure
        // with the session error type.
        assertEquals(WebFailedException.Type.ERR_SV_9001_SESSION, ((WebFailedException) upload(builder)).type);
    }
}
