/*
 * Checks that each value type saved through PreferenceHelper is read back by a new instance made
 * after destroy, and that remove deletes a key. It also checks how getJsonObject treats absent and
 * malformed values.
 */
package cn.garmelin.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    @Test
    public void keepsEachKindAcrossDestroyAndRemoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Destroying first makes the next getInstance a fresh instance, whatever earlier tests
        // left behind.
        PreferenceHelper.getInstance(context).destroy();
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        // 1L << 40 is 1099511627776, above the int range, so a value cut down to an int would fail
        // the later check.
        helper.saveLong("long", 1L << 40);
        helper.saveBoolean("boolean", true);
        helper.saveInt("int", 7);
        helper.saveString("string", "text");
        helper.saveString("gone", "text");
        helper.saveJSONObject("json", new JSONObject().put("points", 100));
        helper.saveString("broken", "{not json");
        helper.remove("gone");
        helper.destroy();

        // This getString takes a Context and still reads from the destroyed helper.
        assertEquals("text", helper.getString(context, "string", null));
        PreferenceHelper again = PreferenceHelper.getInstance(context);
        assertEquals(1L << 40, again.getLong("long", 0));
        assertTrue(again.getBoolean("boolean", false));
        assertEquals(7, again.getInt("int", 0));
        assertNull(again.getString("gone", null));
        assertEquals(100, again.getJsonObject("json").getInt("points"));
        // An absent key gives an empty object, while text that does not parse as JSON gives null.
        assertEquals(0, again.getJsonObject("missing").length());
        assertNull(again.getJsonObject("broken"));
    }
}
