/*
 * Hosts one fragment named in its intent. createIntent stores the class name and the optional
 * argument bundle, and start and launch both start that intent. onCreate builds a FrameLayout
 * container and adds the fragment, made by reflection from the name. A missing class name, or any
 * failure to build the fragment, finishes the screen at once.
 */
package com.baidu.homework.activity.live.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.zhilinzhixue.R;

/**
 * A screen that shows one fragment, named by class in its intent, with the given arguments.
 * An intent without a fragment that can be made closes the screen.
 */
public class SingleFragmentContainerActivity extends ZybBaseActivity {

    private static final String TAG = "SingleFragmentContainer";
    public static final String INPUT_FRAGMENT_CLASS = "fragment_class";
    public static final String INPUT_FRAGMENT_ARGS = "fragment_args";

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, SingleFragmentContainerActivity.class);
        // The class travels as its name, since extras cannot hold a Class.
        intent.putExtra(INPUT_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(INPUT_FRAGMENT_ARGS, args);
        }
        // Starting an activity from a context that is not an activity, such as the application,
        // needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        context.startActivity(createIntent(context, fragmentClass, args));
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        start(context, fragmentClass, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put the restored fragment back into this container
        // after recreation.
        container.setId(R.id.single_fragment_container);
        setContentView(container);
        // After recreation the fragment manager has already restored the fragment, and adding
        // another would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = createFragment(getIntent());
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.single_fragment_container, fragment)
                .commit();
    }

    private Fragment createFragment(Intent intent) {
        String className = intent == null ? null : intent.getStringExtra(INPUT_FRAGMENT_CLASS);
        if (className == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. A class that is not a Fragment fails
            // the cast, and that ClassCastException is caught below along with the reflection
            // errors.
            Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
            // Without an argument bundle the fragment gets null arguments.
            fragment.setArguments(intent.getBundleExtra(INPUT_FRAGMENT_ARGS));
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + className, e);
            return null;
        }
    }
}
