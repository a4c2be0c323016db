/*
 * Builds a debug screen of rows inside a LinearLayout: editable fields that can be filled from a
 * QR scan, and buttons that jump to fixed routes. Each field's text is saved per key in
 * CacheStore. onStart calls init to add every row and onStop removes them all, so the list is
 * rebuilt on each start and rows never pile up. A scan row asks the permission service for the
 * camera, starts the scan activity with request code 100, and remembers its field and key.
 * onActivityResult then writes the returned "res" extra into that remembered field, and init
 * relies on initView having already found linearLayout.
 */
package com.dradenor.yike.mvp.container.test;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.syronix.airclass.services.in.IQrCodeService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;
import com.dradenor.router.ServiceFactory;

import java.util.List;

import storage.CacheStore;
import permission.core.ActionCallback;
import app.label.LabelFormatter;
import lib_component_container.R;
import service.ServiceLocator;

public class TestFragment extends LiveBaseFragment {
    /**
     * Set in init from the hosting activity and used as the inflation context for every row.
     */
    public LiveBaseActivity activityContext;

    /**
     * Holds all rows; found in initView, filled by init, emptied in onStop.
     */
    private LinearLayout linearLayout;

    /**
     * Inflates one item layout, reveals only its button and appends the row; the item's text and
     * edit views keep their layout-defined visibility.
     */
    private void addButton(String title, View.OnClickListener callback) {
        View inflaterView = LayoutInflater.from(activityContext).inflate(R.layout.fragment_index_test_item, null);
        TextView button = inflaterView.findViewById(R.id.bt_test_fragment);
        button.setVisibility(View.VISIBLE);
        button.setText(title);
        button.setOnClickListener(callback);
        linearLayout.addView(inflaterView);
    }

    /**
     * The field that the next scan result fills; lastKey below is that field's cache key and
     * outlives each rebuild of the rows.
     */
    EditText lastEdit = null;
    private String lastKey = null;
    private void addTextEdit(String title, String res, final String key) {
        View inflaterView = LayoutInflater.from(activityContext).inflate(R.layout.fragment_index_test_item, null);
        TextView button = inflaterView.findViewById(R.id.bt_test_fragment);
        button.setVisibility(View.VISIBLE);
        button.setText("扫码");
        TextView text = inflaterView.findViewById(R.id.tv_test_fragment);
        text.setVisibility(View.VISIBLE);
        text.setText(title);
        final EditText edit = inflaterView.findViewById(R.id.ed_test_fragment);
        edit.setVisibility(View.VISIBLE);
        // onStop discards the rows and onStart recreates them, so the old EditText is gone after a
        // rebuild; matching the remembered key re-points lastEdit at the new field for the same
        // key, so a later scan result still lands in a live view.
        if (lastKey != null && TextUtils.equals(lastKey, key)) {
            lastEdit = edit;
        }
        // The watcher is registered before the initial setText below, so that initial value is
        // also written back to CacheStore; every later edit overwrites the key's entry.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CacheStore.put(key, edit.getText().toString());
            }
        });
        // A missing or empty cache entry falls back to the res default; every row here passes "",
        // so a fresh key shows an empty field.
        String cachedData = CacheStore.get(key);
        if(TextUtils.isEmpty(cachedData)) {
            edit.setText(res);
        } else {
            edit.setText(cachedData);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPermissionApplyService permissionApply = ServiceFactory.getService(IPermissionApplyService.class);
                // With no permission service available, the tap does nothing.
                if (permissionApply != null) {
                    permissionApply.checkPermission(new ActionCallback<List<String>>() {
                                  @Override
                                  public void onAction(List<String> errorPermissions) {
                                      // The first callback launches the scanner only when the QR
                                      // service yields an intent; lastEdit and lastKey are set
                                      // only after the launch, so a missing scanner leaves the
                                      // previous target unchanged.
                                      if (ServiceLocator.getDefault().getService(IQrCodeService.class).getScanIntent(getContext()) != null) {
                                          startActivityForResult(ServiceLocator.getDefault().getService(IQrCodeService.class).getScanIntent(getContext()), 100);
                                          lastEdit = edit;
                                          lastKey = key;
                                      } else {
                                          ToastUtil2.show("扫码服务未安装");
                                      }
                                  }
                              },
                            new ActionCallback<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    ToastUtil2.show("请打开相机权限");
                                }
                            }, Manifest.permission.CAMERA);
                }

            }
        });

        linearLayout.addView(inflaterView);
    }


    /**
     * Adds six scan-enabled fields, each keyed by LabelFormatter.typeName of a distinct code, then
     * the route buttons; rows appear in call order.
     */
    public void init(LiveBaseActivity activityContext) {
        this.activityContext = activityContext;
        addTextEdit("H5课件程序包", "", LabelFormatter.typeName(101));
        addTextEdit("画板程序包", "", LabelFormatter.typeName(104));
        addTextEdit("舒尔特程序包", "", LabelFormatter.typeName(106));
        addTextEdit("上墙程序包", "", LabelFormatter.typeName(107));
        addTextEdit("互动课堂程序包", "", LabelFormatter.typeName(105));
        addTextEdit("cocos shark程序包", "", LabelFormatter.typeName(102));

        // Each route button hands a fixed URI with hard-coded course and lesson ids to
        // PageJumpService.
        addButton("明远主讲进教室1611，15日10点55", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.get(PageJumpService.class).jump("approuter://www.syronix.com/live/native/room/video?courseId=1765439&lessonId=1342158&from=xxx");
            }
        });
        addButton("新的小英小英", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.get(PageJumpService.class).jump("approuter://www.syronix.com/live/native/room/video?courseId=1797230&lessonId=1359057&from=xxx");
            }
        });
        addButton("1620，9点到9点10分，进教室", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.get(PageJumpService.class).jump("approuter://www.syronix.com/live/native/room/video?courseId=1637115&lessonId=1272242&from=xxx");
            }
        });
        addButton("6日shark1 cocos进教室", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.get(PageJumpService.class).jump("approuter://www.syronix.com/live/native/room/video?courseId=1645067&lessonId=1336328&from=xxx");
            }
        });

        addButton("进入cocos测试页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_index_test;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = findViewById(R.id.index_test_root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100, the scan from addTextEdit, with RESULT_OK is handled; a result without
        // "res" or with no remembered field is ignored. Setting the text fires that field's
        // watcher, so the scanned value is also cached under its key.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if(data.hasExtra("res")) {
                String text = data.getStringExtra("res");
                if (lastEdit != null) {
                    lastEdit.setText(text);
                    ToastUtil2.show("扫码成功");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast means this fragment requires a LiveBaseActivity host.
        init((LiveBaseActivity) getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the rebuild in onStart so each start shows exactly one set of rows.
        linearLayout.removeAllViews();
    }
}
