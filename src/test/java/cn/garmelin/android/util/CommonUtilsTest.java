/*
 * Checks CommonUtils' helpers, one area per test: query strings, AES text encryption, file MD5,
 * and device, permission and meta-data lookups, all against the Robolectric test app.
 */
package cn.garmelin.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void queryRoundTripsAndKeepsKeysWithoutValues() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The value holds a space, & and = and characters outside ASCII, which must all be encoded
        // for parseQuery to split the text back into the same map.
        params.put("name", "a b&c=\u79ef\u5206");
        params.put("empty", "");
        String query = CommonUtils.buildQuery(params);
        assertEquals(params, CommonUtils.parseQuery(query));

        // A key with no = maps to the empty string.
        HashMap<String, String> flags = CommonUtils.parseQuery("flag&x=1");
        assertEquals("", flags.get("flag"));
        assertEquals("1", flags.get("x"));
        assertTrue(CommonUtils.parseQuery(null).isEmpty());
    }

    @Test
    public void aesMatchesTheStandardCipherAndRoundTrips() {
        String encrypted = CommonUtils.encryptAes("offer-wall-key", "points=100&user=u1");
        // A fixed expected text means encryption gives the same output for the same key and text.
        assertEquals("AeGZhJ9BhwU0oaeA+8yb+TLIGPvCDp2lWZWpFwIkW6A=", encrypted);
        assertEquals("points=100&user=u1", CommonUtils.decryptAes("offer-wall-key", encrypted));
        // Input that is not valid cipher text gives null rather than an exception.
        assertNull(CommonUtils.decryptAes("offer-wall-key", "not a cipher text"));
    }

    @Test
    public void md5OfAFileAndNoneOfAFolder() throws Exception {
        File file = new File(app.getCacheDir(), "abc");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // Digests are 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.md5File(file));
        Files.write(file.toPath(), "27".getBytes("UTF-8"));
        // This expected digest starts with 0, so leading zeros must be kept.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", CommonUtils.md5File(file));
        // A directory has no digest and gives null.
        assertNull(CommonUtils.md5File(app.getCacheDir()));
    }

    @Test
    public void deviceInfoPermissionAndMetaData() {
        assertNull(CommonUtils.getMetaData(app, "D_PPID"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        // The device info ends with ANDROID_ID when one is set.
        assertEquals("-1,-1,android-7", CommonUtils.getDeviceInfo(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        ShadowBuild.setModel("sdk");
        // Model sdk counts as an emulator, and with no ANDROID_ID the last field becomes emulator.
        assertTrue(CommonUtils.isEmulator(app));
        assertEquals("-1,-1,emulator", CommonUtils.getDeviceInfo(app));

        assertFalse(CommonUtils.hasWifiPermission(app));
        shadowOf(app).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        assertTrue(CommonUtils.hasWifiPermission(app));

        Bundle metaData = new Bundle();
        metaData.putInt("D_PPID", 42);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The meta-data value comes back as stored, here an Integer, and a missing key gives null.
        assertEquals(42, CommonUtils.getMetaData(app, "D_PPID"));
        assertNull(CommonUtils.getMetaData(app, "D_UPDATE_URL"));
    }
}
