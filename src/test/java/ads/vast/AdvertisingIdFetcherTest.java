/*
 * Exercises AdvertisingIdFetcher.prepareAdvId while Robolectric plays the Play Store package and
 * the advertising-id service binder. Ids handed to the callback are collected in ids. fetchOffMain
 * runs a fetch on a new thread and waits until one more id arrives.
 */
package ads.vast;

import static ads.vast.InteractiveAdTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The test plays the Play Store and the Play services advertising-id binder. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdFetcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ids = Collections.synchronizedList(new ArrayList<>());

    private void fetchOffMain() throws Exception {
        // before records the current size, so the wait ends on this call's result rather than an
        // earlier one.
        int before = ids.size();
        new Thread(() -> AdvertisingIdFetcher.prepareAdvId(app, ids::add)).start();
        await(() -> ids.size() > before);
    }

    @Test
    public void idComesFromThePlayServicesBinderAndIsKept() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the store package lets the fetch go on to bind the service.
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // The binder checks that the request carries the service's interface
                        // descriptor. Transaction code 1 gets the id, and any other code gets "?".
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        reply.writeString(code == 1 ? "38400000-8cf0-11bd-b23e-10b96e40000d" : "?");
                        return true;
                    }
                });
        fetchOffMain();
        assertEquals("[38400000-8cf0-11bd-b23e-10b96e40000d]", ids.toString());
        // Besides the callback, the fetched id is also kept in AppInfoHolder.info.adId.
        assertEquals(ids.get(0), AppInfoHolder.info.adId);
    }

    @Test
    public void emptyOnTheMainThreadOrWithoutThePlayStore() throws Exception {
        // The first call runs on the test's main thread and the second runs off it without the
        // store installed. Each yields an empty string, so ids prints "[, ]".
        AdvertisingIdFetcher.prepareAdvId(app, ids::add);
        fetchOffMain();
        assertEquals("[, ]", ids.toString());
    }
}
