/*
 * Fetches a course's playback expiry info from the courseId in a routed URI and shows a dialog
 * with its description and one action button. While the request runs, a waiting dialog is shown.
 * The response is kept in playbackResponse, which showDialog, updateDialog and the button handler
 * all read. When status is 1 the button posts a renewal request; on success it fetches the expiry
 * info again and redraws the open dialog in place. Any other status makes the button toast the
 * server's message. executeService starts the whole flow, since it sets courseId and the response
 * before showDialog runs.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.PlaybackExpireInfo;
import com.baidu.homework.common.net.model.v1.Studentrenewalvideo;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.router.service.RouterService;
import com.syronix.airclass.sale.R;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.dialogs.WaitingDialog;

import adrequest.AdRequester;

public class RenewalPlaybackDateServiceImpl implements RouterService {
    private Dialog dialog;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvBtn;
    /**
     * Set in executeService and reused by both the renewal request and the follow-up expiry fetch,
     * so later clicks always target the course from the latest routed URI.
     */
    private long courseId;

    /**
     * Stays null until the first fetch succeeds, which makes showDialog return early. It is
     * replaced after a successful renewal, so the button handler and updateDialog then see the new
     * status.
     */
    private PlaybackExpireInfo playbackResponse;

    @Override
    public void init(Context context) {

    }

    private void showDialog(final Activity activity) {
        if (activity == null || activity.isFinishing() || playbackResponse == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.live_teaching_senior_dialog_renewal_playback_layout, null);
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvBtn = view.findViewById(R.id.tv_btn);
        // Must come after the four findViewById calls above, because updateDialog writes straight
        // into those view fields.
        updateDialog();
        dialog = new Dialog(activity, R.style.dialog_change_class);
        // The renewal's refresh checks the dialog's owner before updating it.
        dialog.setOwnerActivity(activity);
        dialog.setContentView(view);
        // Touching outside closes the dialog, just like the close icon.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same status 1 test as updateDialog, so the enabled-looking button is
                // the one that sends a renewal.
                if (playbackResponse.status == 1) {
                    //续期
                    Studentrenewalvideo.Input input = Studentrenewalvideo.Input.buildInput(courseId);
                    AdRequester.post(activity, input, new Net.SuccessListener<Studentrenewalvideo>() {
                        @Override
                        public void onResponse(Studentrenewalvideo response) {
                            ToastUtil2.showToast("回放续期成功");
                            // The activity was captured when the dialog was built, so it is
                            // checked again before the follow-up request is posted with it.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            PlaybackExpireInfo.Input input = PlaybackExpireInfo.Input.buildInput(courseId);
                            AdRequester.post(activity, input, new Net.SuccessListener<PlaybackExpireInfo>() {
                                @Override
                                public void onResponse(PlaybackExpireInfo response) {
                                    LogcatHelper.e("playbackexpireinfo net post successed ");
                                    playbackResponse = response;
                                    // Reads the dialog field, so this refers to whichever dialog
                                    // showDialog built last.
                                    if (dialog == null || dialog.getOwnerActivity().isFinishing()) {
                                        return;
                                    }
                                    // If the user already closed the dialog, only playbackResponse
                                    // changes; the views are not redrawn.
                                    if (dialog.isShowing()) {
                                        updateDialog();
                                    }
                                }
                            }, new Net.ErrorListener() {
                                @Override
                                public void onErrorResponse(NetError error) {
                                    LogcatHelper.e("playbackexpireinfo net post failed ");
                                }
                            });
                        }
                    }, new Net.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            ToastUtil2.showToast("回放续期失败");
                        }
                    });
                } else {
                    ToastUtil2.showToast(playbackResponse.toast);
                }
            }
        });
        dialog.show();
    }

    private void updateDialog() {
        // describeTittle is parsed as HTML, so markup in the server text is rendered rather than
        // shown literally.
        tvContent.setText(Html.fromHtml(playbackResponse.describeTittle));
        // Any status other than 1 gets the disabled-looking background. The click listener stays
        // attached, so a tap still runs the toast branch.
        if (playbackResponse.status != 1) {
            tvBtn.setBackgroundResource(R.drawable.btn_positive_round_corner_unenable);
        } else {
            tvBtn.setBackgroundResource(R.drawable.btn_positive_round_corner);
        }
        tvBtn.setText(playbackResponse.btnTittle);

    }

    @Override
    public void executeService(final Activity activity, Uri uri) {
        // A missing or non-numeric courseId makes parseLong throw before any request or waiting
        // dialog is created.
        courseId = Long.parseLong(uri.getQueryParameter("courseId"));
        final PlaybackExpireInfo.Input input = PlaybackExpireInfo.Input.buildInput(courseId);
        final WaitingDialog waitingDialog = WaitingDialog.showWaitingDialog(activity, "加载中...");
        AdRequester.post(activity, input, new Net.SuccessListener<PlaybackExpireInfo>() {
            @Override
            public void onResponse(PlaybackExpireInfo response) {
                LogcatHelper.e("playbackexpireinfo net post successed ");
                // The waiting dialog is dismissed in both callbacks, so it closes whether the
                // fetch succeeds or fails.
                waitingDialog.dismiss();

                playbackResponse = response;
                showDialog(activity);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                LogcatHelper.e("playbackexpireinfo net post failed ");
                waitingDialog.dismiss();
                // On failure no expiry dialog is built; the user sees only the error code's info
                // text.
                ToastUtil2.showToast(error.getErrorCode().getErrorInfo());
            }
        });
    }
}
