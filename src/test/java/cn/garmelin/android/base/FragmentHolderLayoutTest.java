/*
 * Checks that FragmentHolderLayout builds a Fragment from a class in the downloaded jar and adds
 * it to the activity, tagged with its class name and given the Bundle as its arguments. It also
 * checks that a class the jar lacks gives null.
 */
package cn.garmelin.android.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.aow.android.impl.WallFragment;
import cn.garmelin.android.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class FragmentHolderLayoutTest {
    @Test
    public void addsTheJarsFragmentTaggedWithItsClassName() throws Exception {
        // The Fragment class has to come from a loaded jar, so the jar is downloaded first.
        TestSdk.appWithJar();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentHolderLayout holder = new FragmentHolderLayout(activity);
        activity.setContentView(holder);
        Bundle bundle = new Bundle();
        bundle.putString("title", "wall");

        Fragment fragment = holder.loadFragment(WallFragment.class.getName(), bundle);
        // Fragment transactions are applied when the main looper runs, so the manager finds the
        // Fragment only after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag(WallFragment.class.getName()));
        assertTrue(fragment.isAdded());
        assertSame(bundle, fragment.getArguments());

        assertNull(holder.loadFragment("cn.aow.android.impl.NoSuchFragment", bundle));
    }
}
