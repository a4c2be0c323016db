// Stand-in for the Falcon / Flutter Boost page fragment: the Flutter engine and the Dart pages are native code that a JVM cannot run.
package com.zbk.falcon_prepare_module;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one Flutter page named by its url. With no engine to draw it, the view says which page
 * and parameters it would show.
 */
public class FalconFlutterBoostFragment extends Fragment {
    public static final String ARG_URL = "url";
    public static final String ARG_URL_PARAM = "url_param";

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle args = getArguments();
        Serializable params = args == null ? null : args.getSerializable(ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(inflater.getContext());
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        Map<String, Object> params = getUrlParams();
        text.setText("Flutter: " + getUrl() + (params == null || params.isEmpty() ? "" : " " + params));
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public static class FragmentBuilder {
        private final Class<? extends FalconFlutterBoostFragment> fragmentClass;
        private String url;
        private HashMap<String, Object> urlParams;

        public FragmentBuilder(Class<? extends FalconFlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public FragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public FragmentBuilder urlParams(Map<String, Object> params) {
            this.urlParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FalconFlutterBoostFragment> T build() {
            try {
                FalconFlutterBoostFragment fragment = fragmentClass.newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                if (urlParams != null) {
                    args.putSerializable(ARG_URL_PARAM, urlParams);
                }
                fragment.setArguments(args);
                return (T) fragment;
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + fragmentClass, e);
            }
        }
    }
}
