/*
 * Hosts a Fragment whose class is created at run time by DynamicJarLoader and adds it into this
 * FrameLayout. Each constructor casts its Context to FragmentActivity and gives the view a fixed
 * id. loadFragment then uses that id as the container for the fragment transaction.
 */
package cn.garmelin.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.garmelin.android.DynamicJarLoader;

/**
 * 动态加载Fragment的容器
 */
public class FragmentHolderLayout extends FrameLayout {
    private FragmentActivity activity;

    public FragmentHolderLayout(Context context) {
        super(context);
        // Precondition: the layout must be built with a FragmentActivity context, otherwise this
        // cast throws ClassCastException.
        activity = (FragmentActivity) context;
        this.setId(10000001);
    }

    public FragmentHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (FragmentActivity) context;
        this.setId(10000001);
    }

    /**
     * 动态加载指定类名的Fragment<br>
     * 
     * @param className Fragment的类名
     * @param bundle
     * @return 创建的Fragment
     */
    public Fragment loadFragment(String className, Bundle bundle) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = (Fragment) DynamicJarLoader.getInstance(activity).newInstance(className);
        // If the loader returns null, no transaction is committed and null is returned. Otherwise
        // the fragment is tagged with its class name.
        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(getId(), fragment, className);
            fragmentTransaction.commit();
        }
        return fragment;

    }
}
