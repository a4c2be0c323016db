/*
 * Shows a permission check panel, inflated from a layout into this FrameLayout, with one button
 * each for camera and microphone plus a close button. Construction inflates the layout, then
 * onFinishInflate finds the child views and routes the three buttons' clicks to an
 * IPermissionListener set through setPermissionListener. The host reports permission state through
 * updateCamera and updateMic, which swap the labels, images and enabled state. The host may also
 * call changeSkin, which replaces the backgrounds with images from a downloaded skin. The child
 * view fields stay null until onFinishInflate has run, so every other method needs it to have run
 * first.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.AiSkinHelper;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

public class PermissionCheckView extends FrameLayout {
    /**
     * Each PatchProxy.proxy guard reads this; when the guard reports the call as supported, the
     * method returns at once and the rest of its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button mCameraBt;
    private Button mMicBt;
    private ImageView mCameraImg;
    private ImageView mMicImg;
    private Button mClose;
    /**
     * Null until setPermissionListener is called, so any click before then is ignored.
     */
    private IPermissionListener permissionListener;
    /**
     * Public so the host can change the camera description text directly; it is assigned in
     * onFinishInflate.
     */
    public TextView cameraDesTv;
    private ImageView ivBg;
    private RelativeLayout relEnterBg;

    /**
     * Each callback fires only from its own button's click, never from updateCamera or updateMic.
     */
    public interface IPermissionListener {
        public void onClickOpenCamera();

        public void onClickOpenMic();

        public void onClickClose();
    }

    /**
     * The framework does not call onFinishInflate for a view built in code, so it is called here
     * by hand to bind the child views and click listeners.
     */
    public PermissionCheckView(Context context) {
        super(context);
        initView();
        onFinishInflate();
    }

    /**
     * When the view comes from XML, the inflater calls onFinishInflate itself after this
     * constructor, so it is not called here.
     */
    public PermissionCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49908, new Class[0], Void.TYPE).isSupported)
            return;
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // why the findViewById calls in onFinishInflate can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.mvp_permission_check_layout, this);
    }

    public void changeSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49910, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Nothing changes unless a skin is available, its path is non-empty, it parses and it has
        // an equipment-detection section; in every other case the layout's default images stay.
        boolean changeSwitch = AiSkinHelper.INSTANCE.getHasPreSkin();
        if (changeSwitch){
            String preSkinPath = ChangeSkinUtil.getPreSkinPath();
            PreSkin preSkin = ChangeSkinUtil.getPreByJsonObject();
            if (!TextUtils.isEmpty(preSkinPath) && preSkin != null){
                PreSkin.EquipmentDetction equipmentDetction = preSkin.equipmentDetction;
                if (equipmentDetction != null){
                    String bgImg = equipmentDetction.bgImg;
                    String centerBgImg = equipmentDetction.centerBgImg;
                    String closeBtnImg = equipmentDetction.closeBtnImg;

                    // On tablets, the pad-specific image names replace the phone names before any
                    // path is built.
                    boolean isPader = DensityUtils.isPad(this.getContext());
                    if (isPader){
                        bgImg = equipmentDetction.bgPadImg;
                        centerBgImg = equipmentDetction.centerBgPadImg;
                        closeBtnImg = equipmentDetction.closeBtnPadImg;
                    }
                    // Each name becomes a PNG path under the skin folder; for example, path /skin
                    // and name bg give /skin/bg.png.
                    bgImg = preSkinPath + File.separator + bgImg + ".png";
                    centerBgImg = preSkinPath + File.separator + centerBgImg + ".png";
                    closeBtnImg = preSkinPath + File.separator + closeBtnImg + ".png";

                    Bitmap bgBitmap = ChangeSkinUtil.loadPic(bgImg);
                    Bitmap centerBitmap = ChangeSkinUtil.loadPic(centerBgImg);
                    Bitmap closeBitmap = ChangeSkinUtil.loadPic(closeBtnImg);

                    // This needs ivBg, relEnterBg and mClose to be set, so changeSkin must be
                    // called after onFinishInflate.
                    ivBg.setImageDrawable(new BitmapDrawable(getResources(), bgBitmap));
                    relEnterBg.setBackground(new BitmapDrawable(getResources(), centerBitmap));
                    mClose.setBackground(new BitmapDrawable(getResources(), closeBitmap));
                }
            }
        }

    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49909, new Class[0], Void.TYPE).isSupported)
            return;
        // The lookups below rely on the children that initView has already attached.
        super.onFinishInflate();

        ivBg = findViewById(R.id.ivBg);
        relEnterBg = findViewById(R.id.relEnterBg);

        mCameraBt = findViewById(R.id.mvp_permission_bt_cream);
        mMicBt = findViewById(R.id.mvp_permission_bt_mic);
        mCameraImg = findViewById(R.id.mvp_permission_img_cream);
        mMicImg = findViewById(R.id.mvp_permission_img_mic);
        mClose = findViewById(R.id.mvp_permission_close_btn);
        cameraDesTv = findViewById(R.id.cameraDesTv);

        mCameraBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49913, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                // With no listener set, the click does nothing.
                if (permissionListener != null) {
                    permissionListener.onClickOpenCamera();
                }
            }
        });
        mMicBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49914, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (permissionListener != null) {
                    permissionListener.onClickOpenMic();
                }
            }
        });
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49915, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (permissionListener != null) {
                    permissionListener.onClickClose();
                }
            }
        });
    }

    public void setPermissionListener(@NonNull IPermissionListener permissionListener) {
        // Replaces any earlier listener; only one listener receives clicks at a time.
        this.permissionListener = permissionListener;
    }

    public void updateCamera(boolean isCanUse) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isCanUse ? 1 : 0))}, this, changeQuickRedirect, false, 49912, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // Once the permission is granted, the button gets greyed-out text and is disabled so it
        // cannot be pressed again. A false value restores the active style and re-enables the
        // button, so this can be called each time the state changes.
        if (isCanUse) {
            mCameraBt.setText("已开启摄像头权限");
            mCameraBt.setBackgroundResource(R.drawable.mvp_permission_bt_close);
            mCameraImg.setImageResource(R.drawable.mvp_camera_img_open);
            mCameraBt.setTextColor(0xffaeaeae);
            mCameraBt.setEnabled(false);
        } else {
            mCameraBt.setText("开启摄像头权限");
            mCameraBt.setBackgroundResource(R.drawable.mvp_permission_positive_btn);
            mCameraImg.setImageResource(R.drawable.mvp_permission_check_cream);
            mCameraBt.setTextColor(0xffc15000);
            mCameraBt.setEnabled(true);
        }
    }

    public void updateMic(boolean isCanUse) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isCanUse ? 1 : 0))}, this, changeQuickRedirect, false, 49911, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // Mirrors updateCamera for the microphone button and image.
        if (isCanUse) {
            mMicBt.setText("已开启麦克风权限");
            mMicBt.setBackgroundResource(R.drawable.mvp_permission_bt_close);
            mMicImg.setImageResource(R.drawable.mvp_mic_img_open);
            mMicBt.setTextColor(0xffaeaeae);
            mMicBt.setEnabled(false);
        } else {
            mMicBt.setText("开启麦克风权限");
            mMicBt.setBackgroundResource(R.drawable.mvp_permission_positive_btn);
            mMicImg.setImageResource(R.drawable.mvp_permission_check_mic);
            mMicBt.setTextColor(0xffc15000);
            mMicBt.setEnabled(true);
        }
    }
}
