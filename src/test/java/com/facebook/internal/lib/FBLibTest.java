/*
 * Runs FBLib's network calls against the local AdServer and its FBLibRoutes, with fresh library
 * state in each test. setUp clears the stored ad id and the token and calls onApplicationCreate;
 * tearDown calls onApplicationTerminate. Results come back through YYZNetCallback into the got
 * array, and result waits for them by pumping the main looper, then checks the ok flag and casts
 * the payload. The server's request log shows which headers and bodies reached each route.
 */
package com.facebook.internal.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.facebook.internal.net.bean.FBDSPRes;
import com.facebook.internal.net.bean.FBStrategyData;
import com.facebook.internal.net.bean.FBULRsp;
import com.facebook.internal.net.util.YYZNetCallback;
import com.privaria.open.dsp.ODSPReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.vast.AppInfoHolder;
import app.AppContext;
import app.api.BaseNet;
import app.net.HttpRequest;
import app.net.ThreadPoolManager;
import server.AdServer;
import server.FBLibRoutes;
import stats.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class FBLibTest {
    final Application app = RuntimeEnvironment.getApplication();
    AdServer server;
    Object[] got;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        AppInfoHolder.info.adId = null;
        BaseNet.token = null;
        FBLib.onApplicationCreate(app);
    }

    @After
    public void tearDown() {
        FBLib.onApplicationTerminate(app);
        server.stop();
    }

    <T> YYZNetCallback<T> callback() {
        // Clears got when the callback is created, so a result left over from an earlier call
        // cannot satisfy the next wait. Create the callback right before the call it serves.
        got = null;
        return (ok, resp) -> got = new Object[] {ok, resp};
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds of wall time, idling the main looper and sleeping 5 ms each
        // round.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    <T> T result(boolean ok) throws InterruptedException {
        await(() -> got != null);
        assertEquals(ok, got[0]);
        // The cast is unchecked: the caller's declared type must match what the callback
        // delivered, or a ClassCastException is thrown where the result is assigned.
        return (T) got[1];
    }

    @Test
    public void gaidFromPlayServicesGoesOutAsRidAndLoginAnswersUserInfo() throws Exception {
        // Installs the store package and binds the advertising-id service action to a Binder that
        // checks the interface token and replies with a fixed id, so initGAID has a service to
        // query.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                        return true;
                    }
                });
        String[] code = new String[1];
        FBLib.initGAID(errorcode -> code[0] = errorcode);
        await(() -> code[0] != null);
        // initGAID reports "0" once it has read the id.
        assertEquals("0", code[0]);

        FBLib.login(callback());
        FBULRsp user = result(true);
        assertEquals("u-1001", user.uid);
        assertEquals("tk-5f2c9a", user.tk);
        assertEquals(3.0, user.more.get("level"));
        // The id goes out in the rid header of the login request; only its prefix is checked.
        assertTrue(server.receivedOn("/fblib/user").get(0).header("rid").startsWith("38400000-8cf0-11bd-b23e-10b96e40000d"));

        // Terminating clears the shared context. tearDown then terminates a second time, and that
        // call must not throw.
        FBLib.onApplicationTerminate(app);
        assertNull(AppContext.getContext());
    }

    @Test
    public void strategyListKeepsItsIdAndCarriesTheToken() throws Exception {
        // The token set here goes out in the accesstoken header, and the strategy id from the
        // answer is kept and returned by getStrategyId.
        FBLib.setToken("tk-5f2c9a");
        FBLib.fetchRemoteStrategy("app-demo", callback());
        FBStrategyData[] list = result(true);
        assertEquals(2, list.length);
        assertEquals("30", list[0].fields.get(0).fvalue);
        assertEquals("st-7", FBLib.getStrategyId());
        AdServer.Request sent = server.receivedOn("/fblib/strategy").get(0);
        assertEquals("tk-5f2c9a", sent.header("accesstoken"));
    }

    @Test
    public void splashBidRequestAnswersBids() throws Exception {
        ODSPReq req = new ODSPReq();
        req.setImp(new ODSPReq.Imp());
        req.getImp().setAdsType("splash");
        FBLib.post(req, callback());
        FBDSPRes[] bids = result(true);
        assertEquals("of-1", bids[0].getH5().getOfferId());
        assertEquals("http://127.0.0.1:18686/files/imp", bids[0].getH5().getStat().getImpCallback().get(0));
    }

    @Test
    public void serverErrorsAndEmptyOrUnreadableAnswersReportFailure() throws Exception {
        // An unknown app, an ad type without bids and a body that cannot be decrypted all end with
        // ok=false and a null payload.
        FBLib.fetchRemoteStrategy("unknown-app", callback());
        assertNull(result(false));

        ODSPReq req = new ODSPReq();
        req.setImp(new ODSPReq.Imp());
        req.getImp().setAdsType("banner");
        FBLib.post(req, callback());
        assertNull(result(false));

        // Rerouting /fblib/user to a plain-text 200 shows that a success status is not enough on
        // its own.
        server.route("/fblib/user", (s, r) -> new AdServer.Answer(200, "not encrypted"));
        FBLib.login(callback());
        assertNull(result(false));
    }

    @Test
    public void trackedEventsGoInOneBatchImmediateOnesAtOnce() throws Exception {
        // Plain track calls wait to be sent as a batch, while trackImmediately is sent at once, so
        // its event reaches the server first.
        FBLib.track("page_open", "url", "http://a");
        FBLib.track("page_close");
        FBLib.trackImmediately("appToForeground");
        await(() -> FBLibRoutes.events.size() == 1);
        assertEquals("appToForeground", FBLibRoutes.events.get(0).get("ls").getAsString());

        // Advancing the looper by BATCH_DELAY_MS flushes the two queued events in a second
        // request, for three events in two /fblib/log posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EventTracker.BATCH_DELAY_MS));
        await(() -> FBLibRoutes.events.size() == 3);
        // Extra track arguments arrive under bt as a JSON array string.
        assertEquals("[\"url\",\"http://a\"]", FBLibRoutes.events.get(1).get("bt").getAsString());
        assertEquals("page_close", FBLibRoutes.events.get(2).get("ls").getAsString());
        assertEquals(2, server.receivedOn("/fblib/log").size());
    }

    @Test
    public void netLayerCancelsRequestsReadsFalseAndReopensAPoolShutDownByName() throws Exception {
        // A request cancelled right after construction must not reach the server; the half-second
        // sleep gives it time to arrive if it had been sent.
        new HttpRequest(BaseNet.HOST + "/user", HttpRequest.HttpMethod.GET).cancel(true);
        Thread.sleep(500);
        assertTrue(server.receivedOn("/fblib/user").isEmpty());

        // BaseNet.GSON reads booleans from strings: "false" as false and "1" as true.
        assertEquals(false, BaseNet.GSON.fromJson("\"false\"", Boolean.class));
        assertEquals(true, BaseNet.GSON.fromJson("\"1\"", Boolean.class));

        // After a named pool is shut down, getOrCreate must return a working pool under that name,
        // which the latch count-down proves.
        ThreadPoolManager.createPool("test-pool", 1, 1, 0, TimeUnit.SECONDS);
        ThreadPoolManager.shutdownByName("test-pool");
        CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolManager.getOrCreate("test-pool").executeTask(ran::countDown);
        assertTrue(ran.await(3, TimeUnit.SECONDS));
    }
}
