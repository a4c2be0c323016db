/*
 * Exercises the visibility and stacking order of six views keyed 1 to 6 through generated buttons.
 * The TreeMap keeps its keys sorted, so its key sets produce the per-view buttons in ascending
 * order and drive the bulk reordering. Per-view buttons toggle one view's visibility or bring it
 * forward. The third row reorders all six at once or logs the current child order of the root
 * layout.
 */
package com.dradenor.yike.mvp.container.test;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import lib_component_container.R;

public class ViewTestActivity extends LiveBaseActivity {
    private static final String TAG = "ViewTestActivity";
    /**
     * Used both for lookup by key and for the reverse lookup by identity in genCurrentIndex.
     */
    private TreeMap<Integer, View> viewMap = new TreeMap<>();
    /**
     * The parent whose child order genCurrentIndex reports.
     */
    private FrameLayout root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_hierarchy_test);
        setTitleText("容器测试页");
        viewMap.put(1, findViewById(R.id.fl_layout1));
        viewMap.put(2, findViewById(R.id.fl_layout2));
        viewMap.put(3, findViewById(R.id.fl_layout3));
        viewMap.put(4, findViewById(R.id.fl_layout4));
        viewMap.put(5, findViewById(R.id.fl_layout5));
        viewMap.put(6, findViewById(R.id.fl_layout6));
        root = findViewById(R.id.fl_layout_root);

        Set<Integer> layoutIds = viewMap.keySet();

        for (final int id :layoutIds) {
            ContainerUtil.addButton((LinearLayout)findViewById(R.id.ll_view_test_btn_list1), "显隐"+id, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View keyView = getMapView(id);
                    // VISIBLE becomes GONE, which also frees its layout space; anything else,
                    // including INVISIBLE, becomes VISIBLE.
                    if (keyView.getVisibility() == View.VISIBLE) {
                        keyView.setVisibility(View.GONE);
                    } else {
                        keyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        for (final int id :layoutIds) {
            ContainerUtil.addButton((LinearLayout)findViewById(R.id.ll_view_test_btn_list2), "移前"+id, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View keyView = getMapView(id);
                    if (keyView != null) {
                        // bringToFront moves the view to the last position among its parent's
                        // children, so it draws over its siblings.
                        keyView.bringToFront();
                    }
                }
            });
        }

        ContainerUtil.addButton((LinearLayout)findViewById(R.id.ll_view_test_btn_list3), "输出状态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genCurrentIndex();
            }
        });

        ContainerUtil.addButton((LinearLayout)findViewById(R.id.ll_view_test_btn_list3), "调序1-6", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bringing keys forward from 6 down to 1 leaves key 1 last; if all six share a
                // parent, the child order becomes 6,5,4,3,2,1 with 1 on top.
                for (int id :viewMap.descendingKeySet()) {
                    (viewMap.get(id)).bringToFront();
                }
            }
        });

        ContainerUtil.addButton((LinearLayout)findViewById(R.id.ll_view_test_btn_list3), "调序6-1", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ascending pass ends with key 6 brought forward last, giving order 1 to 6
                // with 6 on top under the same shared-parent condition.
                for (int id :viewMap.keySet()) {
                    (viewMap.get(id)).bringToFront();
                }
            }
        });
    }

    // 遍历当前层级
    private void genCurrentIndex() {
        // For each child position of root, finds the key whose view is that exact object; a child
        // not in the map is logged with id 0, all at error level via ContainerUtil.L.
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = root.getChildAt(i);
            int index = 0;
            for (Map.Entry<Integer, View> viewEntry :viewMap.entrySet()) {
                if (childView == viewEntry.getValue()) {
                    index = viewEntry.getKey();
                    break;
                }
            }
            ContainerUtil.L.e(TAG, "index = "+ i +", id = "+ index);
        }
    }

    /**
     * Returns null for any key outside 1 to 6.
     */
    private View getMapView(int id) {
        return viewMap.get(id);
    }
}
