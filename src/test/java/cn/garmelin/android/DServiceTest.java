/*
 * Checks that DService's restart policy depends on what is loaded. With no jar it asks Android to
 * restart it, and with a loaded implementation it does not.
 */
package cn.garmelin.android;

import static org.junit.Assert.assertEquals;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DServiceTest {
    @Test
    public void forwardsToTheLoadedServiceOrAsksToBeRestarted() throws Exception {
        TestSdk.app(null);
        DService service = Robolectric.buildService(DService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));

        // appWithJar also resets the loader singleton, so this second service meets a freshly
        // downloaded jar.
        TestSdk.appWithJar();
        service = Robolectric.buildService(DService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
    }
}
