/*
 * Builds the body of the treasure-box reward dialog. initView finds the child views and sets up
 * the Lottie animation views. setOption then reads a RewardBoxOption and, based on its boxStatus
 * and levelType, picks the box animations, visibilities, tip text, title image and the rows of
 * reward items. createItemView inflates one item per reward entry, and goods items get a click
 * target that opens a landing page and notifies the delegate. initView must run before setOption,
 * because setOption, createItemView and the listeners all use the fields initView fills and the
 * option that setOption stores.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.reward.common.BaseDialogOption;
import com.dradenor.yike.senior.reward.common.RewardBoxOption;
import com.dradenor.yike.senior.sound.SoundType;

import router.AdLandingOpener;

/**
 * 宝箱弹窗视图
 */
public class RewardBoxView extends BaseRewardDialogView {
    /**
     * Passed to each PatchProxy.proxy guard in this class; a guarded body runs only when that
     * call's isSupported is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 内容布局
     */
    private LinearLayout mContentLayout;
    /**
     * 打开宝箱动画视图
     */
    private LottieAnimationView mBoxAnimView;
    /**
     * 打开成功时候的动画视图
     */
    private LottieAnimationView mBoxAnimEdView;
    /**
     * 背景布局
     */
    private View mContainerLayout;
    /**
     * 初始化时候的配置选型
     */
    private RewardBoxOption mOption;
    /**
     * 现在还没有奖励时候的文案提示
     */
    private TextView mNoHasTipsTv;
    /**
     * 彩带动画
     */
    private LottieAnimationView mCaidaiLottieV;
    /**
     * 没有弹窗奖励时候的提示容器
     */
    private RelativeLayout mTipsContainer;
    /**
     * 标题图片
     */
    private ImageView mTitleIv;

    /**
     * Each of the three constructors only forwards to BaseRewardDialogView.
     */
    public RewardBoxView(Context context) {
        super(context);
    }

    public RewardBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds views by id and turns on hardware rendering and merge paths for the box and ribbon
     * animations. mBoxAnimEdView gets neither setting here, and only the item's logistics
     * animation is set up later in createItemView.
     */
    @Override
    public void initView() {
        // When PatchProxy reports the call as supported, the whole body is skipped; the same guard
        // opens every guarded method and callback below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContainerLayout = findViewById(R.id.container_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mBoxAnimView = findViewById(R.id.box_lottie_anim_view);
        mBoxAnimEdView = findViewById(R.id.box_lottie_anim_view_ed);
        mNoHasTipsTv = findViewById(R.id.no_has_tips_tv);
        mCaidaiLottieV = findViewById(R.id.caidai_lottie_anim_view);
        mTipsContainer = findViewById(R.id.no_has_tips_container);
        mCaidaiLottieV.setRenderMode(RenderMode.HARDWARE);
        mBoxAnimView.setRenderMode(RenderMode.HARDWARE);
        // Merge-path support is enabled only for Android 4.4 and above.
        mBoxAnimView.enableMergePathsForKitKatAndAbove(true);
        mCaidaiLottieV.enableMergePathsForKitKatAndAbove(true);
        mTitleIv = findViewById(R.id.reward_title_iv);
    }

    /**
     * Generic entry from the base class. It casts to RewardBoxOption and hands off to the typed
     * overload, so callers must pass a RewardBoxOption or null.
     */
    @Override
    public void setOption(BaseDialogOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 56896, new Class[]{BaseDialogOption.class}, Void.TYPE).isSupported) {
            return;
        }
        setOption((RewardBoxOption) option);
    }

    /**
     * 设置选项
     */
    public void setOption(RewardBoxOption option) {

        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 56894, new Class[]{RewardBoxOption.class}, Void.TYPE).isSupported) {
            return;
        }
        // The option is stored before the null check, so a null option clears mOption and changes
        // no view.
        this.mOption = option;
        if (option != null) {
            // Opening state: the level picks the open animation for mBoxAnimView and the matching
            // opened animation for mBoxAnimEdView, from GRAY_1 through PURPLE_5. Any other
            // levelType sets no animation on either view.
            if (option.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_OPENING) {
                if (mOption.levelType == RewardBoxOption.RewardBoxType.GRAY_1) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_open_level_1);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.CYAN_2) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_open_level_2);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.WHITE_3) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_open_level_3);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.YELLOW_4) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_open_level_4);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.PURPLE_5) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_open_level_5);
                }

                if (mOption.levelType == RewardBoxOption.RewardBoxType.GRAY_1) {
                    mBoxAnimEdView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_1);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.CYAN_2) {
                    mBoxAnimEdView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_2);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.WHITE_3) {
                    mBoxAnimEdView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_3);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.YELLOW_4) {
                    mBoxAnimEdView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_4);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.PURPLE_5) {
                    mBoxAnimEdView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_5);
                }

                // When the one-shot open animation ends, the view swaps to the opened animation,
                // which then loops. The other three callbacks do nothing.
                mBoxAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 56897, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Hiding the open view before showing the opened one keeps a single box on
                        // screen during the swap.
                        mBoxAnimView.setVisibility(GONE);
                        mBoxAnimEdView.setVisibility(VISIBLE);
                        mBoxAnimEdView.loop(true);
                        mBoxAnimEdView.playAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else if (option.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_OBTAINED) {

                // Already-obtained state: only mBoxAnimView is used. It loads the opened animation
                // for the level directly and is set to loop, so no open sequence or view swap
                // happens.
                if (mOption.levelType == RewardBoxOption.RewardBoxType.GRAY_1) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_1);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.CYAN_2) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_2);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.WHITE_3) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_3);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.YELLOW_4) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_4);
                } else if (mOption.levelType == RewardBoxOption.RewardBoxType.PURPLE_5) {
                    mBoxAnimView.setAnimation(R.raw.lottie_teaching_senior_box_opened_level_5);
                }
                mBoxAnimView.loop(true);
            }

            // Only the opening state scales the container in and plays the box sound 10 ms later
            // through postDelayed. Every other state hides the ribbon animation instead.
            if (mOption.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_OPENING) {
                mContainerLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.live_teaching_senior_reward_dialog_scale_up_show));
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56898, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        SoundEffectManager.getInstance().playSound(SoundType.BOX.getRawId());
                    }
                }, 10);
            } else {
                mCaidaiLottieV.setVisibility(GONE);
            }

            // Not-obtained state: the box animation is hidden and the no-reward tip text and its
            // container are shown. The other states leave the tips at whatever visibility the
            // layout gives them.
            if (mOption.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_NOT_OBTAINED) {
                mNoHasTipsTv.setVisibility(VISIBLE);
                mTipsContainer.setVisibility(VISIBLE);
                mBoxAnimView.setVisibility(GONE);
            }

            // The tip text is cleared when absent, so text from an earlier setOption call does not
            // stay on screen.
            if (!TextUtils.isEmpty(mOption.noHasTips)) {
                mNoHasTipsTv.setText(mOption.noHasTips);
            } else {
                mNoHasTipsTv.setText("");
            }

            // Rows and the title image are rebuilt only for a non-empty reward list. A null or
            // empty list leaves mContentLayout and mTitleIv as they were.
            if (mOption.rewardContent != null && mOption.rewardContent.size() > 0) {
                mContentLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // contentPosition counts only views actually added, so entries for which
                // createItemView returns null take no slot in a row.
                int contentPosition = 0;
                LinearLayout currentLine = null;
                for (int i = 0; i < mOption.rewardContent.size(); i++) {
                    final CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem rewardContentItem = mOption.rewardContent.get(i);
                    View contentView = createItemView(rewardContentItem);
                    // A new centred row starts whenever the count of added views is a multiple of
                    // three. Example with types 1, 3, 2, 4, 5: type 1 opens row one at position 0,
                    // type 3 is skipped, types 2 and 4 fill positions 1 and 2, and type 5 at
                    // position 3 opens row two. Row two and every later row get a 20 dp top
                    // padding.
                    if (contentView != null && (contentPosition % 3 == 0 || currentLine == null)) {
                        currentLine = new LinearLayout(getContext());
                        currentLine.setGravity(Gravity.CENTER_HORIZONTAL);
                        if (contentPosition >= 3) {
                            currentLine.setPadding(0, DensityUtils.dp2px(20), 0, 0);
                        }
                        mContentLayout.addView(currentLine, params);
                    }
                    if (contentView != null) {
                        currentLine.addView(contentView);
                        contentPosition++;
                    }
                }
                // The check uses the raw list size, so type 3 entries count toward it. With more
                // than three entries, the tips container's top margin becomes 390 dp.
                if (mOption.rewardContent.size() > 3) {
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mTipsContainer.getLayoutParams();
                    params1.topMargin = DensityUtils.dp2px(390);
                }

                // The title image is live_teaching_senior_reward_haved for the opening and
                // obtained states and live_teaching_senior_reward_title_no_have for the
                // not-obtained state. Any other status keeps the current image.
                if (mOption.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_OPENING) {
                    mTitleIv.setImageResource(R.drawable.live_teaching_senior_reward_haved);
                } else if (mOption.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_NOT_OBTAINED) {
                    mTitleIv.setImageResource(R.drawable.live_teaching_senior_reward_title_no_have);
                } else if (mOption.boxStatus == RewardBoxOption.RewardBoxStatus.BOX_OBTAINED) {
                    mTitleIv.setImageResource(R.drawable.live_teaching_senior_reward_haved);
                }
            }
        }
    }

    /**
     * 创建Item 视图
     */
    private View createItemView(final CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem item) {
        // When the guard is supported, its result is returned as the view and nothing is inflated
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 56895, new Class[]{CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated without a parent, so when the caller adds the item to a row, the row supplies
        // default layout params. rewardType picks what is filled: 1 uses scoreInfo, 2 uses
        // medalInfo and 4 uses couponInfo for the title and icon. 3 returns null, which the caller
        // skips, and 5 fills the goods layout.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_teaching_senior_reward_item_layout, null);
        TextView itemTitleTv = itemView.findViewById(R.id.item_title_tv);
        RecyclingImageView itemIconIv = itemView.findViewById(R.id.item_icon_iv);
        TextView logisticsTipsTv = itemView.findViewById(R.id.logistics_tips_tv);
        View goodIconLayout = itemView.findViewById(R.id.good_icon_layout);
        RecyclingImageView goodIconIv = itemView.findViewById(R.id.good_icon_iv);
        LottieAnimationView logisticsAnimView = itemView.findViewById(R.id.logistics_anim_view);
        RelativeLayout logisticsContainer = itemView.findViewById(R.id.logistics_container);
        RecyclingImageView logisticsImage = itemView.findViewById(R.id.logistics_image);
        TextView logisticsText = itemView.findViewById(R.id.logistics_text);

        // The logistics animation uses hardware rendering whether or not this item ends up showing
        // it.
        logisticsAnimView.setRenderMode(RenderMode.HARDWARE);
        switch (item.rewardType) {
            case 1:
                itemTitleTv.setText(item.scoreInfo.scoreRewardTitle);
                itemIconIv.bind(item.scoreInfo.scoreImageUrl);

                break;
            case 2:
                itemTitleTv.setText(item.medalInfo.medalName);
                itemIconIv.bind(item.medalInfo.medalImageUrl);
                break;
            case 3:
                // 该类型不展示
                return null;
            case 4:
                itemTitleTv.setText(item.couponInfo.couponTitle);
                itemIconIv.bind(item.couponInfo.couponIconUrl);
                break;
            case 5:
                // Goods items swap the standard icon for the goods icon layout and bind the image
                // into goodIconIv.
                itemTitleTv.setText(item.goodsInfo.goodsTitle);
                goodIconLayout.setVisibility(VISIBLE);
                itemIconIv.setVisibility(GONE);
                goodIconIv.bind(item.goodsInfo.goodsImageUrl);
                // Logistics controls appear only while the box is not in BOX_NOT_OBTAINED. With a
                // non-empty receiveBtnTitle, a button image with text and a description is the
                // click target. Otherwise the logistics animation is the click target.
                if (mOption.boxStatus != RewardBoxOption.RewardBoxStatus.BOX_NOT_OBTAINED) {
                    logisticsTipsTv.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(item.goodsInfo.receiveBtnTitle)) {
                        logisticsContainer.setVisibility(VISIBLE);
                        logisticsImage.bind(item.goodsInfo.receiveBtnImgUrl);
                        logisticsTipsTv.setText(item.goodsInfo.receiveDescTitle);
                        logisticsText.setText(item.goodsInfo.receiveBtnTitle);
                        logisticsImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56900, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Opens goodsLogisticsUrl through AdLandingOpener, then calls
                                // applyClick on the delegate. With no mActivity, neither step
                                // runs.
                                if (mActivity != null) {
                                    AdLandingOpener.openLanding(mActivity, item.goodsInfo.goodsLogisticsUrl);
                                    // Copying mDelegate to a local makes the null check and the
                                    // applyClick call use the same reference.
                                    RewardDialogDelegate delegate = mDelegate;
                                    if (delegate != null) {
                                        delegate.applyClick();
                                    }
                                }
                            }
                        });
                    } else {
                        // Only the animation is made visible here. logisticsContainer stays as the
                        // layout sets it, and logisticsTipsTv keeps its layout text.
                        logisticsAnimView.setVisibility(VISIBLE);
                        logisticsAnimView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56899, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Same action as the button-image handler, reached by tapping the
                                // logistics animation instead.
                                if (mActivity != null) {
                                    AdLandingOpener.openLanding(mActivity, item.goodsInfo.goodsLogisticsUrl);
                                    RewardDialogDelegate delegate = mDelegate;
                                    if (delegate != null) {
                                        delegate.applyClick();
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            // Unknown types fall through and return the inflated item with the layout's own title
            // and icon.
            default:
                break;
        }
        return itemView;
    }
}
