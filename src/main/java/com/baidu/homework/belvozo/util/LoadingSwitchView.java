/*
 * Builds and drives the loading screen that the SwitchListViewUtil superclass shows for its
 * LOADING_VIEW state, picking one of three Lottie layouts by loadingType. Type 2 is a book-reading
 * animation with its own error panel and retry button. Type 3 is a looping grow-up animation
 * followed by an opening animation. Any other value is the grade animation. The constructor stores
 * the activity, type and screen size, then createLoadingView inflates the layout, caches its child
 * views in fields and starts the chosen animation, while the animating flag makes showView hold
 * back the main view until hideLoadingAnimation or release clears it.
 */
package com.baidu.homework.belvozo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.dradenor.yike.mvp.util.BgDrawableUtil;
import logging.Logger;

public class LoadingSwitchView extends SwitchListViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("PrimarySwitchView", true);
    private ImageView backImage;
    private LottieAnimationView bigReadLoadingAnim;
    private LottieAnimationView bigReadLoadingOpenAnim;
    private View errorView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView refreshButton;
    private LottieAnimationView gradeLoadingAnim;
    private LottieAnimationView growUpLoadingAnim;
    private LottieAnimationView growUpOpenAnim;
    /**
     * Set to true by createLoadingView for types 2 and 3, and while true showView ignores
     * MAIN_VIEW for those types. hideLoadingAnimation clears it at once for type 2 and only when
     * the opening animation ends for type 3; release also clears it.
     */
    boolean animating = false;
    /**
     * Filled once in the constructor; createLoadingView reads it to pick the larger dp sizes.
     */
    boolean largeScreen = false;
    private View loadingRoot;
    private int loadingType;
    private Activity activity;
    /**
     * The same listener handed to the superclass; onRetryClicked calls it again after a retry that
     * finds a network.
     */
    private View.OnClickListener retryListener;

    public LoadingSwitchView(Activity act, int loadingType, View view, View.OnClickListener listener) {
        super(act, view, listener);
        // activity, loadingType and largeScreen must all be set before createLoadingView runs
        // below, since it returns null without an activity and reads the other two to lay out the
        // view.
        activity = act;
        this.loadingType = loadingType;
        retryListener = listener;
        largeScreen = DensityUtils.isLargeScreen(act);
        // Registers the inflated layout as the LOADING_VIEW, so the superclass shows it whenever
        // that state is requested.
        setViewForType(SwitchListViewUtil.ViewType.LOADING_VIEW, createLoadingView());
    }

    /**
     * Static bridge through which the refresh button's anonymous listener reaches the private
     * onRetryClicked.
     */
    static void callOnRetryClicked(LoadingSwitchView switchView, View view) {
        // As in the other methods here apart from the constructor, PatchProxy.proxy is consulted
        // first; when its result is supported the body is skipped, and a method with a return
        // value returns that result instead.
        if (!PatchProxy.proxy(new Object[]{switchView, view}, null, changeQuickRedirect, true, 14391, new Class[]{LoadingSwitchView.class, View.class}, Void.TYPE).isSupported) {
            switchView.onRetryClicked(view);
        }
    }

    /**
     * Handles a tap on the type-2 refresh button. Offline, it only shows a toast and the error
     * panel stays up; online, it hides the panel, restarts the book-reading animation and passes
     * the tap on to retryListener.
     */
    private void onRetryClicked(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14387, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (!NetUtils.isNetworkConnected()) {
                ToastUtil2.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                return;
            }
            // Hiding the panel also re-enables hideLoadingAnimation's type-2 branch, which runs
            // only while the panel is GONE.
            errorView.setVisibility(View.GONE);
            bigReadLoadingAnim.playAnimation();
            if (retryListener != null) {
                retryListener.onClick(view);
            }

        }
    }

    /**
     * The grade animation is hidden whenever its field is still set. The type-3 and type-2
     * branches need animating to be true, and release clears that flag, so after release both
     * branches are skipped.
     */
    public void hideLoadingAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14389, new Class[0], Void.TYPE).isSupported) {
            logger.i("tag5", "loading lottie close loading anim");
            if (gradeLoadingAnim != null) {
                gradeLoadingAnim.clearAnimation();
                gradeLoadingAnim.setVisibility(View.GONE);
            }

            // Type 3 swaps the looping grow-up animation and back button for the one-shot opening
            // animation. animating stays true until that animation ends, so showView keeps
            // dropping MAIN_VIEW in the meantime.
            if (animating && loadingType == 3) {
                growUpLoadingAnim.pauseAnimation();
                growUpLoadingAnim.clearAnimation();
                growUpLoadingAnim.setVisibility(View.GONE);
                backImage.setVisibility(View.GONE);
                growUpOpenAnim.setVisibility(View.VISIBLE);
                growUpOpenAnim.playAnimation();
                growUpOpenAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 14393, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            super.onAnimationEnd(animation);
                            // The flag must be cleared before calling showView, or showView would
                            // drop this MAIN_VIEW request like the earlier ones.
                            animating = false;
                            // activity is null after release, so an end callback that arrives late
                            // does not switch views.
                            if (activity != null) {
                                logger.i("tag5", "growUpOpenAnim end");
                                showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
                            }

                        }
                    }
                });
            }

            // Type 2 clears the flag only while the error panel is hidden; with the panel showing,
            // animating stays true and MAIN_VIEW stays blocked. Unlike type 3 this branch does not
            // call showView, so the main view appears only on a later showView(MAIN_VIEW).
            if (animating && errorView.getVisibility() == View.GONE && loadingType == 2) {
                animating = false;
                logger.i("tag5", "\u53d6\u6d88\u6492\u82b1\u52a8\u753b\uff0c\u5f00\u59cb\u64ad\u653e\u5c55\u5f00\u52a8\u753b");
                bigReadLoadingAnim.pauseAnimation();
                bigReadLoadingAnim.clearAnimation();
                bigReadLoadingAnim.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Inflates the loading layout, stores its child views in the fields the other methods use, and
     * sets them up for loadingType. Returns null when there is no activity, and then the view
     * fields stay null.
     */
    public View createLoadingView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14386, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else if (activity == null) {
            return null;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.hybrid_layout_primary_loading, null);
            backImage = view.findViewById(R.id.img_back_grade_loading);
            gradeLoadingAnim = view.findViewById(R.id.animation_view_grade_loading);
            growUpLoadingAnim = view.findViewById(R.id.animation_view_grow_up_loading);
            growUpOpenAnim = view.findViewById(R.id.animation_view_grow_up_open);
            loadingRoot = view.findViewById(R.id.cache_activity_loading_root);
            errorView = view.findViewById(R.id.big_read_error_container);
            bigReadLoadingAnim = view.findViewById(R.id.big_read_loading_lottie);
            bigReadLoadingOpenAnim = view.findViewById(R.id.big_read_loading_lottie_open);
            errorImage = view.findViewById(R.id.book_load_error_image);
            errorText = view.findViewById(R.id.book_load_error_tv);
            refreshButton = view.findViewById(R.id.book_load_error_refresh);
            logger.i("tag5", "web loadingType= " + loadingType);
            float widthDp;
            float sizeDp;
            // Type 2 sets a transparent root, a BgDrawableUtil gradient on the refresh button and
            // both book-reading asset folders. Only the looping animation is shown, and animating
            // is raised so showView holds back the main view.
            if (loadingType == 2) {
                refreshButton.setBackground(BgDrawableUtil.INSTANCE.createGradientBackground(Color.parseColor("#FFD23D"), 100.0F, 0, 0));
                // Color 0 is fully transparent ARGB, so whatever lies behind the loading root
                // shows through.
                loadingRoot.setBackgroundColor(0);
                animating = true;
                backImage.setImageResource(R.drawable.book_hybrid_grade_loading_back);
                gradeLoadingAnim.setVisibility(View.GONE);
                growUpLoadingAnim.setVisibility(View.GONE);
                growUpOpenAnim.setVisibility(View.GONE);
                bigReadLoadingAnim.setVisibility(View.VISIBLE);
                bigReadLoadingAnim.setImageAssetsFolder("web_read_book_loading/");
                bigReadLoadingOpenAnim.setImageAssetsFolder("web_read_book_loading_open/");
                bigReadLoadingOpenAnim.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams;
                // Large screens get a bigger error panel, converted from dp to pixels by
                // DensityUtils.dp2px. For example, the image becomes 240 by 225 dp with a 114 dp
                // top margin, the texts become 21 sp, and the refresh button becomes 126 by 48 dp.
                if (largeScreen) {
                    layoutParams = (RelativeLayout.LayoutParams) errorImage.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(240.0F);
                    layoutParams.height = DensityUtils.dp2px(225.0F);
                    layoutParams.topMargin = DensityUtils.dp2px(114.0F);
                    errorImage.setLayoutParams(layoutParams);
                    errorText.setTextSize(21.0F);
                    refreshButton.setTextSize(21.0F);
                    layoutParams = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(126.0F);
                    layoutParams.height = DensityUtils.dp2px(48.0F);
                    layoutParams.topMargin = DensityUtils.dp2px(15.0F);
                    refreshButton.setLayoutParams(layoutParams);
                }

                // The back button is a 43 dp square with 18 dp left and top margins on large
                // screens, and 38 dp with 15 dp margins otherwise. sizeDp is reused, first for the
                // height and then for the left margin.
                layoutParams = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
                if (largeScreen) {
                    widthDp = 43.0F;
                } else {
                    widthDp = 38.0F;
                }

                layoutParams.width = DensityUtils.dp2px(widthDp);
                if (largeScreen) {
                    sizeDp = 43.0F;
                } else {
                    sizeDp = 38.0F;
                }

                layoutParams.height = DensityUtils.dp2px(sizeDp);
                if (largeScreen) {
                    sizeDp = 18.0F;
                } else {
                    sizeDp = 15.0F;
                }

                layoutParams.leftMargin = DensityUtils.dp2px(sizeDp);
                float topMarginDp;
                if (largeScreen) {
                    topMarginDp = 18.0F;
                } else {
                    topMarginDp = 15.0F;
                }

                layoutParams.topMargin = DensityUtils.dp2px(topMarginDp);
                backImage.setLayoutParams(layoutParams);
                // Offline at creation, the animation is not started and the error panel is shown
                // instead; it stays until onRetryClicked finds a network.
                if (NetUtils.isNetworkConnected()) {
                    bigReadLoadingAnim.playAnimation();
                } else {
                    logger.i("tag5", "\u7f51\u7edc\u672a\u8fde\u63a5");
                    errorView.setVisibility(View.VISIBLE);
                }

                refreshButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View clickedView) {
                        if (!PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 14392, new Class[]{View.class}, Void.TYPE).isSupported) {
                            LoadingSwitchView.callOnRetryClicked(LoadingSwitchView.this, clickedView);
                        }

                    }
                });
            } else if (loadingType == 3) {
                // Type 3 shows the back button as a 48 dp square with 20 dp left and 14 dp top
                // margins on large screens, or 40 dp with 16 and 12 dp otherwise. Only the looping
                // grow-up animation is then shown and started.
                backImage.setVisibility(View.VISIBLE);
                backImage.setImageResource(R.drawable.hybrid_grow_up_loading_back);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
                if (largeScreen) {
                    widthDp = 48.0F;
                } else {
                    widthDp = 40.0F;
                }

                layoutParams.width = DensityUtils.dp2px(widthDp);
                if (largeScreen) {
                    sizeDp = 48.0F;
                } else {
                    sizeDp = 40.0F;
                }

                layoutParams.height = DensityUtils.dp2px(sizeDp);
                if (largeScreen) {
                    sizeDp = 20.0F;
                } else {
                    sizeDp = 16.0F;
                }

                layoutParams.leftMargin = DensityUtils.dp2px(sizeDp);
                float topMarginDp;
                if (largeScreen) {
                    topMarginDp = 14.0F;
                } else {
                    topMarginDp = 12.0F;
                }

                layoutParams.topMargin = DensityUtils.dp2px(topMarginDp);
                backImage.setLayoutParams(layoutParams);
                loadingRoot.setBackgroundColor(0);
                animating = true;
                growUpLoadingAnim.setImageAssetsFolder("web_grow_up_loading/");
                growUpOpenAnim.setImageAssetsFolder("web_grow_up_open/");
                // Both grow-up animations use hardware rendering; the opening one stays GONE until
                // hideLoadingAnimation swaps it in.
                growUpLoadingAnim.setRenderMode(RenderMode.HARDWARE);
                growUpLoadingAnim.setVisibility(View.VISIBLE);
                growUpOpenAnim.setVisibility(View.GONE);
                growUpOpenAnim.setRenderMode(RenderMode.HARDWARE);
                gradeLoadingAnim.setVisibility(View.GONE);
                bigReadLoadingAnim.setVisibility(View.GONE);
                bigReadLoadingOpenAnim.setVisibility(View.GONE);
                growUpLoadingAnim.playAnimation();
            } else {
                // Any other type shows the grade animation alone. animating stays false, and
                // showView forwards every request for this type to the superclass.
                gradeLoadingAnim.setImageAssetsFolder("web_grade_loading/");
                gradeLoadingAnim.setVisibility(View.VISIBLE);
                growUpLoadingAnim.setVisibility(View.GONE);
                growUpOpenAnim.setVisibility(View.GONE);
                bigReadLoadingAnim.setVisibility(View.GONE);
                bigReadLoadingOpenAnim.setVisibility(View.GONE);
                gradeLoadingAnim.playAnimation();
            }

            return view;
        }
    }

    /**
     * Clears animating and nulls each animation field and the activity. With the flag cleared,
     * showView no longer drops MAIN_VIEW; with activity null, a pending opening-animation callback
     * skips its showView call.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14390, new Class[0], Void.TYPE).isSupported) {
            logger.i("tag5", "web loading lottie release");
            animating = false;
            if (gradeLoadingAnim != null) {
                gradeLoadingAnim.clearAnimation();
                gradeLoadingAnim = null;
            }

            if (growUpLoadingAnim != null) {
                growUpLoadingAnim.clearAnimation();
                growUpLoadingAnim = null;
            }

            if (growUpOpenAnim != null) {
                growUpOpenAnim.clearAnimation();
                growUpOpenAnim = null;
            }

            if (bigReadLoadingAnim != null) {
                bigReadLoadingAnim.clearAnimation();
                bigReadLoadingAnim = null;
            }

            if (bigReadLoadingOpenAnim != null) {
                bigReadLoadingOpenAnim.clearAnimation();
                bigReadLoadingOpenAnim = null;
            }

            activity = null;
        }
    }

    /**
     * Shows or hides the back image and sets its click listener, and does nothing when
     * createLoadingView built no view. release leaves backImage set, so this still works after it.
     */
    public void setBackButton(boolean visible, View.OnClickListener listener) {
        if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 14388, new Class[]{Boolean.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            if (backImage != null) {
                int visibility;
                if (visible) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }

                backImage.setVisibility(visibility);
                backImage.setOnClickListener(listener);
            }

        }
    }

    /**
     * Intercepts two requests before the superclass. For types 2 and 3, MAIN_VIEW is only logged
     * while animating is true; for type 2, NO_NETWORK_VIEW shows the in-layout error panel instead
     * of the superclass view. All other requests go to super.showView. Example: type 3 with
     * animating true drops MAIN_VIEW; when the opening animation ends, the flag is cleared and the
     * listener's MAIN_VIEW request passes.
     */
    @Override
    public void showView(SwitchListViewUtil.ViewType type) {
        if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 14385, new Class[]{SwitchListViewUtil.ViewType.class}, Void.TYPE).isSupported) {
            logger.i("tag5", "showView, viewType: " + type.name());
            if ((loadingType == 2 || loadingType == 3) && type == SwitchListViewUtil.ViewType.MAIN_VIEW && animating) {
                logger.i("tag5", "\u5927\u9605\u8bfb\u5c55\u793aview\u62e6\u622a");
            } else if (loadingType == 2 && type == SwitchListViewUtil.ViewType.NO_NETWORK_VIEW) {
                logger.i("tag5", "\u5927\u9605\u8bfb\u65ad\u7f51\u754c\u9762\u62e6\u622a");
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

            } else {
                super.showView(type);
            }
        }
    }
}
