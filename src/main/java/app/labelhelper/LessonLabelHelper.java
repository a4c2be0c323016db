/*
 * Runs a lesson-marking flow on Android. A screenshot bitmap is shrunk, and a small popup offering
 * three tag choices is placed beside an anchor view; the chosen tag is then uploaded as an image
 * plus a JSON sign record. takeLabelFrom records the anchor position and the time that
 * canTakeLabel uses for an 8-second throttle. startLabel stores the lesson fields and, 500 ms
 * later on the main thread, showLabelPopup builds and places the popup; tags 1 and 2 upload at
 * once, while tag 3 opens a bottom input popup. The static delete methods remove marks by id and
 * use no instance state. Most methods first offer the call to PatchProxy and return its result
 * when a patch reports isSupported.
 */
package app.labelhelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LessonAddVdeoSign;
import com.baidu.homework.common.net.model.v1.LessonAlterVideoSign;
import com.baidu.homework.common.net.model.v1.Picture;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.model.LiveLessonVideoSign;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework_belvozo.R;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.WaitingDialog;

import java.util.ArrayList;

import org.json.JSONArray;

import logging.DebugLogger;
import adrequest.AdRequester;
import upload.PictureUploader;

/**
 * One instance holds the state of the current marking round: the lesson fields from startLabel,
 * the shrunk bitmap, and the tag picked in the popup. Callers must go through startLabel before
 * the tag popup or uploadLabel can do anything.
 */
public class LessonLabelHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View labelView;
    private LinearLayout importantLayout;
    private LinearLayout unknownLayout;
    private LinearLayout undefinedLayout;
    private ImageView closeIcon;
    private PopupWindow popupWindow;
    private Activity activity;
    /**
     * Rebuilt on every showBottomPopup call and attached to the activity together with labelPopup.
     */
    private SoftKeyboardWatcher labelPanel;
    /**
     * Created lazily once and reused for later rounds; this helper is its sender.
     */
    private SignSendPopup labelPopup;
    /**
     * Thumbnail copy made in showLabelPopup, separate from the caller's bitmap. The upload
     * callback recycles it and sets it to null, so uploadLabel does nothing until the next
     * startLabel.
     */
    private Bitmap labelBitmap;
    /**
     * Receives null when the user closes the tag popup with the close icon.
     */
    private Callback2 resultCallback;
    /**
     * Receives "1", "2" or "3" from buildSignJson just before each sign record is serialised.
     */
    private Callback2<String> typeCallback;
    /**
     * 0 means no tag chosen yet. 1, 2 and 3 match the view tags set in createLabelView.
     */
    private int labelTagType;
    /**
     * Used as the item title only when labelTagType is 3.
     */
    private String labelTitle;
    private long signTime;
    private long lessonId;
    private int signType;
    /**
     * Epoch milliseconds of the last takeLabelFrom call. Starting at 0 means the first
     * canTakeLabel check passes.
     */
    private long lastTakeTime;
    /**
     * Bound to the main looper so the delayed popup is shown on the UI thread; cancelPopup clears
     * its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Throttle window for canTakeLabel. A gap of exactly 8000 ms is still rejected.
     */
    private long frequencyLimitMs = 8000;
    private String source;

    /**
     * Screen position of the anchor captured in takeLabelFrom. calculatePopupPosition falls back
     * to it when the anchor is no longer visible.
     */
    private int[] anchorLocation = new int[2];

    /**
     * signType is compared only against LIVE_TYPE, so any other value is reported with the replay
     * statistics events.
     */
    public static int LIVE_TYPE = 1;
    public static int REPLAY_TYPE = 0;

    /**
     * Told to hide its controls before either popup appears.
     */
    private LabelController controller;

    public LessonLabelHelper(LabelController controller) {
        this.controller = controller;
    }

    /**
     * 标记点击的响应
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When a patch handles the call, the normal body is skipped entirely.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18759, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Tags are the Integers 1, 2 or 3 set in createLabelView, so the cast relies on only
            // those layouts using this listener.
            int tagType = (int) view.getTag();
            switch (tagType) {
                case 1:
                case 2:
                    uploadLabel();
                    break;
                case 3:
                    // Tag 3 needs free-text input, so the tag popup is replaced by the bottom
                    // popup instead of uploading.
                    controller.hideController();
                    dismissPopup();
                    showBottomPopup();
                    break;
            }
            // The chosen tag is stored here; buildSignJson and the success statistics read it when
            // the upload finishes.
            labelTagType = tagType;
            dismissPopup();
            DebugLogger.log("LiveLessonLabelHelper.onButtonClickListener mLabelTagType " + labelTagType);
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18760, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The id check keeps the callback limited to the close icon, even if the listener is
            // attached elsewhere.
            if (view.getId() == R.id.iv_live_lesson_sign_close_icon) {
                // 消失
                dismissPopup();
                if (resultCallback != null) {
                    // null signals that the round ended without a mark.
                    resultCallback.callback(null);
                }
            }
        }
    };

    public void cancelPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18755, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping all queued messages also cancels a popup that startLabel scheduled but has not
        // shown yet.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
            DebugLogger.log("LiveLessonLabelHelper.dimissRunnable dismiss");
        }
    }

    private View createLabelView(Context context, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bitmap}, this, changeQuickRedirect, false, 18746, new Class[]{Context.class, Bitmap.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // Inflated with no parent, so it is sized only by the WRAP_CONTENT PopupWindow later;
            // each call replaces labelView, which showBottomPopup uses as its anchor.
            labelView = LayoutInflater.from(context).inflate(R.layout.live_lesson_label_layout, null);
            importantLayout = labelView.findViewById(R.id.ll_live_live_lesson_label_important);
            unknownLayout = labelView.findViewById(R.id.ll_live_live_lesson_label_unknow);
            undefinedLayout = labelView.findViewById(R.id.ll_live_live_lesson_label_undefine);
            closeIcon = labelView.findViewById(R.id.iv_live_lesson_sign_close_icon);
            // These tag values drive the switch in tagClickListener and the title choice in
            // buildSignJson.
            importantLayout.setTag(1);
            importantLayout.setOnClickListener(tagClickListener);
            unknownLayout.setTag(2);
            unknownLayout.setOnClickListener(tagClickListener);
            undefinedLayout.setTag(3);
            undefinedLayout.setOnClickListener(tagClickListener);
            closeIcon.setOnClickListener(closeClickListener);

            return labelView;
        }
    }

    private int[] calculatePopupPosition(View anchorView, View popupView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{anchorView, popupView}, this, changeQuickRedirect, false, 18745, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            int[] location = new int[2];
            // Reads the live screen position first; the stored anchorLocation only replaces it
            // under the condition below.
            anchorView.getLocationOnScreen(location);
            // The popup has not been laid out yet, so it is measured with unspecified specs to get
            // its natural size for placement.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int anchorHeight = anchorView.getHeight();
            int popupWidth = popupView.getMeasuredWidth();
            int popupHeight = popupView.getMeasuredHeight();
            DebugLogger.log("LiveLessonLabelHelper.calculatePopWindowsPos anchorView.getVisibility() " + (anchorView.getVisibility() == View.VISIBLE));
            // The fallback needs both stored coordinates to be positive, so a position captured at
            // 0 on either axis is never reused.
            if (anchorView.getVisibility() != View.VISIBLE && anchorLocation[0] > 0 && anchorLocation[1] > 0) {
                location[0] = anchorLocation[0];
                location[1] = anchorLocation[1];
                DebugLogger.log("LiveLessonLabelHelper.calculatePopWindowsPos achorLoc " + anchorLocation[0] + "----" + anchorLocation[1]);
            }


            //将 popupWindow 右边缘与锚点右边缘对齐，垂直方向居中于锚点上沿
            int x = (location[0] - popupWidth) + anchorView.getMeasuredWidth() + DensityUtils.dp2px(4);
            int y = (location[1] - popupHeight / 2) - DensityUtils.dp2px(9);
            // Worked example at density 2: anchor at (1000, 500) with measured width 80, popup
            // measuring 300 by 200. That gives x = 1000 - 300 + 80 + 8 = 788 and y = 500 - 100 -
            // 18 = 382.
            int[] windowPos = {x, y};
            DebugLogger.log("LiveLessonLabelHelper.calculatePopWindowsPos windowPos " + location[0] + "----" + location[1]);
            return windowPos;
        }
    }

    /**
     * 构造标记的数据Json
     */
    private String buildSignJson(Picture picture) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 18751, new Class[]{Picture.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Builds a one-item sign list from the uploaded picture plus the round's fields stored
            // by startLabel.
            Gson gson = new Gson();
            LiveLessonVideoSign liveLessonVideoSign = new LiveLessonVideoSign();
            LiveLessonVideoSign.LiveLessonVideoSignItem liveLessonVideoSignItem = new LiveLessonVideoSign.LiveLessonVideoSignItem();
            // titletype keeps the raw tag, so an unchosen round sends 0 even though titleType
            // below becomes "3".
            liveLessonVideoSignItem.titletype = labelTagType;
            String titleType = "1";
            // Titles for tags 1 and 2 come from resources and need activity set; tag 3 uses
            // labelTitle, and any other value gets an empty title.
            if (1 == labelTagType) {
                liveLessonVideoSignItem.title = activity.getString(R.string.live_lesson_label_important);
                titleType = "1";
            } else if (2 == labelTagType) {
                liveLessonVideoSignItem.title = activity.getString(R.string.live_lesson_label_unkonwn);
                titleType = "2";
            } else if (3 == labelTagType) {
                liveLessonVideoSignItem.title = labelTitle;
                titleType = "3";
            } else {
                liveLessonVideoSignItem.title = "";
                titleType = "3";
            }
            // The type string is reported before serialisation, so the callback runs even if the
            // later request fails.
            if (typeCallback != null) {
                typeCallback.callback(titleType);
            }
            // Only pid, width and height are copied from the upload result into the item's
            // picture.
            liveLessonVideoSignItem.pictures.pid = picture.pid;
            liveLessonVideoSignItem.pictures.width = picture.width;
            liveLessonVideoSignItem.pictures.height = picture.height;
            liveLessonVideoSignItem.signtime = signTime;
            liveLessonVideoSignItem.signtype = signType;
            liveLessonVideoSign.items.add(liveLessonVideoSignItem);
            // Serialises the items list rather than the wrapper, so the request carries a JSON
            // array with one element.
            String getLabelString = gson.toJson(liveLessonVideoSign.items);
            return getLabelString;
        }
    }

    public void dismissLabelPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checking isShowing avoids dismissing a bottom popup that was never shown or is already
        // closed.
        if (labelPopup != null && labelPopup.isShowing()) {
            labelPopup.dismiss();
        }
    }

    public void dismissPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void takeLabel(long lessonId, View achorView, int signType) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), achorView, new Integer(signType)}, this, changeQuickRedirect, false, 18741, new Class[]{Long.TYPE, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // "default" is the source value sent with the later add request.
        takeLabelFrom(lessonId, achorView, signType, "default");
    }

    /**
     * 对一张图片进行标记
     */
    public void uploadLabel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null bitmap means no round is active or the previous upload already recycled it.
        if (labelBitmap == null) {
            return;
        }
        PictureUploader pictureUploader = new PictureUploader();
        // Encoded at quality 100 before the network check, so the bytes are built even when the
        // upload is then refused.
        byte[] labelFile = BitmapUtil.bitmap2Bytes(labelBitmap, 100);
        DebugLogger.log("LiveLessonLabelHelper.uploadLabel ");
        // With no connection the bitmap is kept, so a later retry within the same round can still
        // upload it.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtil2.showToastRes(R.string.live_playbak_lable_nonetwork);
            return;
        }
        // The upload result drives a second request; the sign is added only after the picture
        // upload returns a Picture.
        pictureUploader.upload(activity, labelFile, new Callback2<Picture>() {
            @Override
            public void callback(Picture picture) {
                if (PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 18761, new Class[]{Picture.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The bitmap is released whether or not the upload succeeded, which ends the
                // round's ability to re-upload.
                if (labelBitmap != null && !labelBitmap.isRecycled()) {
                    labelBitmap.recycle();
                    labelBitmap = null;
                }
                if (picture != null) {
                    // A null picture ends the flow silently, with no toast and no sign request.
                    String signJson = buildSignJson(picture);
                    // The add request carries the lessonId field set in startLabel and the source
                    // saved by takeLabelFrom.
                    AdRequester.request(activity,
                            LessonAddVdeoSign.Input.buildInput(lessonId, signJson, source),
                            new Net.SuccessListener<LessonAddVdeoSign>() {

                                @Override
                                public void onResponse(LessonAddVdeoSign response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18763, new Class[]{LessonAddVdeoSign.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ToastUtil2.showToastRes(R.string.live_lesson_label_success);
                                    DebugLogger.log("LiveLessonLabelHelper.uploadLabel netsuccess ");
                                    // The success event name depends on signType; the type value
                                    // logged is the tag chosen in this round.
                                    if(LessonLabelHelper.LIVE_TYPE == signType){
                                        StatisticsBase.onNlogStatEvent("LIVE_MARK_LABEL_CLICKED", new String[]{"lesson_id", "" + lessonId, "type", "" + labelTagType});
                                    }else{
                                        StatisticsBase.onNlogStatEvent("LIVE_REPLAY_MARK_LABEL_CLICKED", new String[]{"lesson_id", "" + lessonId, "type", "" + labelTagType});
                                    }
                                }

                            },
                            new Net.ErrorListener() {
                                @Override
                                public void onErrorResponse(NetError error) {
                                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18765, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // For error number 52901 the server's own error text is shown.
                                    // Every other error gets the generic network-error string.
                                    if (error.getErrorCode().getErrorNo() == 52901) {
                                        ToastUtil2.showToast(error.getErrorCode().getErrorInfo());
                                    } else {
                                        ToastUtil2.showToastRes(com.syronix.airclass.lib_teaching_ui.R.string.live_ui_lable_neterror);
                                    }
                                    DebugLogger.log("LiveLessonLabelHelper.uploadLabel netError " + error.getErrorCode().getErrorInfo());
                                }
                            });

                }
            }
        });
    }

    public void takeLabelFrom(long lessonId, View achorView, int signType, String source) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), achorView, new Integer(signType), source}, this, changeQuickRedirect, false, 18742, new Class[]{Long.TYPE, View.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Saved for the add request in uploadLabel. Later calls overwrite it.
        this.source = source;
        // A null anchor keeps the previous stored location, which calculatePopupPosition may still
        // use as a fallback.
        if (achorView != null) {
            achorView.getLocationOnScreen(anchorLocation);
        }
        DebugLogger.log("LiveLessonLabelHelper.takeLessonLable mAchorLoc " + anchorLocation[0] + "----" + anchorLocation[1]);
        // Starts the throttle window that canTakeLabel measures; this method does not check the
        // throttle itself.
        lastTakeTime = System.currentTimeMillis();
        // Only the statistics event name differs between live and replay.
        if(LessonLabelHelper.LIVE_TYPE== signType){
            StatisticsBase.onNlogStatEvent("LIVE_MARK_CLICKED", new String[]{"lesson_id", "" + lessonId});
        }else{
            StatisticsBase.onNlogStatEvent("LIVE_REPLAY_MARK_CLICKED", new String[]{"lesson_id", "" + lessonId});
        }
    }

    public boolean canTakeLabel() {
        // Example: a mark taken at t=10000 blocks calls at 17500 and at 18000, since the gap is
        // compared with <=; a call at 18001 passes. A blocked call also shows a toast.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18740, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (System.currentTimeMillis() - lastTakeTime <= frequencyLimitMs)//频繁限制
        {
            DebugLogger.log("LiveLessonLabelHelper.takeLessonLable 标记频繁");
            ToastUtil2.showToastRes(com.syronix.airclass.lib_teaching_ui.R.string.live_ui_label_frequency_limit);
            return false;
        } else {
            return true;
        }
    }

    void showBottomPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The popup is created once and reused, so its sender and input callback are wired only on
        // first use.
        if (labelPopup == null) {
            labelPopup = new SignSendPopup(activity);
            labelPopup.setSender(this);
            labelPopup.setInputCallback(controller);
        }

        // Clearing FLAG_LAYOUT_NO_LIMITS lets the window layout account for system areas while the
        // bottom popup and keyboard are up.
        if (null != activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // A new watcher is attached on every call, each wrapping the same labelPopup.
        labelPanel = new SoftKeyboardWatcher(activity, labelPopup);
        labelPanel.attachToActivity();
        // Uses labelView as the window token, so a tag popup must have been built first in
        // showLabelPopup.
        labelPopup.showAtLocation(labelView, Gravity.BOTTOM, 0, 0);
    }

    private void showLabelPopup(Bitmap bitmap, Activity activity, View achorView, long lessonId) {
        if (PatchProxy.proxy(new Object[]{bitmap, activity, achorView, new Long(lessonId)}, this, changeQuickRedirect, false, 18744, new Class[]{Bitmap.class, Activity.class, View.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("LiveLessonLabelHelper.showLabelPopupWindow ");

        // Re-encodes the caller's bitmap and decodes a thumbnail bounded by 800 by 800.
        // labelBitmap is therefore an independent copy that outlives the original recycled below.
        labelBitmap = BitmapUtil.getThumbnailBitmapFromData(BitmapUtil.bitmap2Bytes(bitmap, 100), 800, 800);
        labelView = createLabelView(activity, labelBitmap);

        // Closes any popup from an earlier round before its reference is replaced.
        dismissPopup();
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(labelView);
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Controls are hidden before measuring and showing so they do not overlap the popup.
        controller.hideController();
        // Must run after createLabelView so the measured view is the one being shown.
        int[] windowPos = calculatePopupPosition(achorView, labelView);

        popupWindow.showAtLocation(achorView, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);

        // The caller's bitmap is recycled here, so callers must not use it after startLabel
        // schedules this.
        if (bitmap != null && bitmap.isRecycled() == false) {//释放原始图片
            bitmap.recycle();
        }
    }

    public void setCallbacks(Callback2 resultCallback, Callback2<String> typeCallback) {
        this.resultCallback = resultCallback;
        this.typeCallback = typeCallback;
    }

    public void startLabel(final Bitmap bitmap, final Activity activity, final View achorView, final long lessonId, long signTime, long lessoId, int signType) {
        if (PatchProxy.proxy(new Object[]{bitmap, activity, achorView, new Long(lessonId), new Long(signTime), new Long(lessoId), new Integer(signType)}, this, changeQuickRedirect, false, 18743, new Class[]{Bitmap.class, Activity.class, View.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any missing argument or a finishing activity ends the call before any field changes,
        // leaving the previous round's state.
        if (activity == null || bitmap == null || achorView == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        this.signTime = signTime;
        // The stored lessonId comes from the lessoId argument; the lessonId argument goes only to
        // showLabelPopup.
        this.lessonId = lessoId;
        this.signType = signType;
        // Resetting the tag means an upload without a pick serialises an empty title with type
        // "3".
        labelTagType = 0;
        // The soft keyboard is hidden first, and the 500 ms delay below lets the layout settle
        // before the anchor is measured.
        LiveHelper.hideSoftInput(activity);
        // The runnable captures the arguments, so cancelPopup removing it before it fires prevents
        // both the popup and the bitmap recycle.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18758, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showLabelPopup(bitmap, activity, achorView, lessonId);
            }
        }, 500);
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public static void deleteMark(final Activity context, long lessonId, final ArrayList<Long> aids, final Callback2 callback) {
        if (PatchProxy.proxy(new Object[]{context, new Long(lessonId), aids, callback}, null, changeQuickRedirect, true, 18753, new Class[]{Activity.class, Long.TYPE, ArrayList.class, Callback2.class}, Void.TYPE).isSupported) {
            return;
        }
        // "default" is the source sent with the delete request.
        deleteMarkBySource(context, lessonId, aids, callback, "default");
    }

    public static void deleteMarkBySource(final Activity context, long lessonId, final ArrayList<Long> aids, final Callback2 callback, String source) {
        if (PatchProxy.proxy(new Object[]{context, new Long(lessonId), aids, callback, source}, null, changeQuickRedirect, true, 18754, new Class[]{Activity.class, Long.TYPE, ArrayList.class, Callback2.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ids are sent as a JSON array string; for example, ids 12 and 34 become "[12,34]".
        LessonAlterVideoSign.Input input = LessonAlterVideoSign.Input.buildInput(lessonId, new JSONArray(aids).toString(), source);
        // The loading dialog stays until one of the two listeners below dismisses it.
        final WaitingDialog dialog = WaitingDialog.showDialog(context, context.getString(R.string.common_loading_text), true);
        AdRequester.request(context, input,
                new Net.SuccessListener<LessonAlterVideoSign>() {
                    @Override
                    public void onResponse(LessonAlterVideoSign response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18766, new Class[]{LessonAlterVideoSign.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On success the dialog closes before the toast and callback.
                        dialog.dismiss();
                        ToastUtil2.showToast("标记删除成功");
                        if (callback != null) {
                            // The callback receives null and runs only on success; failures show a
                            // toast instead.
                            callback.callback(null);
                        }
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18768, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The dialog is closed on failure as well, so it never outlives the
                        // request.
                        dialog.dismiss();
                        ToastUtil2.showToastRes(R.string.live_sign_no_net_toast);
                    }
                });
    }

    /**
     * Implemented by the screen that owns the player controls; both popups call it before they
     * appear.
     */
    public interface LabelController {
        void hideController();
    }
}
