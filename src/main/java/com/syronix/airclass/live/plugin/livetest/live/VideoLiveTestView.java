/*
 * Builds the live test dialog as a FrameLayout: it inflates one layout into itself, looks up the
 * title, timer, action button and close button, and tints the button and timer with the accent
 * color for the controller's lesson type. Click handlers installed during init read the listener
 * fields at click time, so listeners can be set afterwards. A CountdownController built from the
 * same controller receives the timer text view when setUsedTime is called. release stops that
 * helper and detaches the layout, after which the title and timer setters do nothing.
 */
package com.syronix.airclass.live.plugin.livetest.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.common.ui.dialog.ToastSecureChecker;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;


import spantext.SpanTextBuilder;

import fenvilia.TeachingDrawableHelper;

import live.countdown.CountdownController;

import livetest.view.LiveTestController;

/**
 * 直播堂堂测试题弹框展示页面
 */
public class VideoLiveTestView extends FrameLayout {
	/**
	 * Hot-patch hook read by each PatchProxy.proxy call in this view; a supported patch result
	 * replaces the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Read only in init, which runs from the constructor: padding goes to the timer helper's span
	 * end and cornerRadius to its span start, once, so setPadding and setCornerRadius called later
	 * do not reach the helper.
	 */
	private int padding = 4;
	private int cornerRadius = 4;

	/**
	 * Built on the first showCircleToast and reused by every later call.
	 */
	private Toast toast;
	/**
	 * Set by the constructor and again by setContentView, read by the title and toast code, and
	 * cleared in release.
	 */
	private Context context;

	/**
	 * 试题弹框进入时的数据
	 */
	private LiveTestController liveTestInfo;

	/**
	 * The inflated layout, added as this view's child; release removes it and nulls the field, so
	 * a second release skips the removal.
	 */
	private View rootView;
	/**
	 * 试题关闭按钮点击事件监听接口
	 */
	private OnCloseBtnClickListener iDialogCloseBtnClickListener;
	/**
	 * 试题弹框按钮点击事件监听接口
	 */
	private OnBtnClickListener iDialogBtnClickListener;

	/**
	 * 试题弹框title
	 */
	private TextView mTestDialogTitle;
	/**
	 * 计时
	 */
	private TextView mTestDialogTime;

	/**
	 * 关闭按钮
	 */
	private ImageView mTestDialogClose;

	/**
	 * button按钮
	 */
	private TextView mTestDialogBtnClick;
	/**
	 * Created in init and never nulled, so setUsedTime calls it without a check.
	 */
	private CountdownController showTimerHelper;

	/**
	 * @param liveTestController 进入堂堂测必要数据
	 */
	public VideoLiveTestView(LiveTestController liveTestController) {
		// init has to run after liveTestInfo is assigned, because it reads the controller for the
		// countdown helper and for the accent color.
		super(liveTestController.mActivity);
		this.context = liveTestController.mActivity;
		this.liveTestInfo = liveTestController;
		init(liveTestController.mActivity);
	}

	/**
	 * 初始化页面
	 */
	private void init(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19686, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		// The layout must be inflated and attached before the findViewById lookups below can find
		// anything.
		rootView = setContentView(context);
		mTestDialogTitle = rootView.findViewById(R.id.dialog_test_paper_title);
		mTestDialogTime = rootView.findViewById(R.id.dialog_test_paper_time);
		mTestDialogBtnClick = rootView.findViewById(R.id.dialog_test_paper_answer_btn);
		mTestDialogClose = rootView.findViewById(R.id.dialog_test_paper_close);
		showTimerHelper = new CountdownController(liveTestInfo);
		showTimerHelper.setSpanEnd(padding);
		showTimerHelper.setSpanStart(cornerRadius);
		mTestDialogBtnClick.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				// The listener field is read on each click, so a click before
				// setiDialogBtnClickListener is ignored and a listener set later takes effect
				// without re-registering.
				if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19697, new Class[]{View.class}, Void.TYPE).isSupported && iDialogBtnClickListener != null) {
					iDialogBtnClickListener.onClick(v);
				}
			}
		});
		// Only a GradientDrawable background is recolored; any other drawable keeps the color from
		// the layout.
		Drawable drawable = mTestDialogBtnClick.getBackground();
		if (drawable instanceof GradientDrawable) {
			((GradientDrawable) drawable).setColor(TeachingDrawableHelper.getAccentColor(context, liveTestInfo.mType));
		}
		mTestDialogTime.setTextColor(TeachingDrawableHelper.getAccentColor(context, liveTestInfo.mType));
		// The close button starts hidden, and setTestCloseVisible(true) is the only method here
		// that shows it.
		mTestDialogClose.setVisibility(View.GONE);
		mTestDialogClose.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19698, new Class[]{View.class}, Void.TYPE).isSupported && iDialogCloseBtnClickListener != null) {
					iDialogCloseBtnClickListener.onClick(v);
				}
			}
		});
	}

	private View setContentView(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19690, new Class[]{Context.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		this.context = context;
		// Inflating with a null parent drops the layout root's layout_ attributes, and addView
		// then gives the root the FrameLayout's default layout params.
		View rootView = LayoutInflater.from(context).inflate(R.layout.teaching_plugin_live_test_paper_view, null);
		addView(rootView);
		return rootView;
	}

	public void release() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19696, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (showTimerHelper != null) {
			showTimerHelper.release();
		}
		if (rootView != null) {
			removeView(rootView);
			rootView = null;
		}
		// The button and close views are not nulled, so after release only the title and timer
		// setters turn into no-ops.
		mTestDialogTime = null;
		mTestDialogTitle = null;
		context = null;
	}

	/**
	 * 设置按钮内文字
	 *
	 * @param text 文字内容
	 */
	public void setBtnText(String text) {
		if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 19688, new Class[]{String.class}, Void.TYPE).isSupported) {
			if (mTestDialogBtnClick != null) {
				mTestDialogBtnClick.setText(text);
			}
		}
	}

	/**
	 * 设置按钮可见性
	 *
	 * @param visible 是否可见
	 */
	public void setBtnVisibility(boolean visible) {
		if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19689, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			if (mTestDialogBtnClick != null) {
				// GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
				mTestDialogBtnClick.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	/**
	 * 设置关闭按钮可见性
	 *
	 * @param visible 是否可见
	 */
	public void setTestCloseVisible(boolean visible) {
		if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19687, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			if (mTestDialogClose != null) {
				mTestDialogClose.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 设置标题中试题个数
	 *
	 * @param num 试题个数
	 */
	public void setTestQuestionNum(int num) {
		if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 19693, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (mTestDialogTitle == null) {
			return;
		}
		// 小于0 置为0
		SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
		// For num = 5 the title shows the prefix, then 5 in the accent color, then the gray
		// suffix; num = -3 and num = 0 both show 0.
		spanTextBuilder.append("本次练习共计");
		spanTextBuilder.append(String.valueOf(num > 0 ? num : 0)).setTextColor(TeachingDrawableHelper.getAccentColor(context, liveTestInfo.mType));
		spanTextBuilder.append("题，练习已进行").setTextColor(getResources().getColor(R.color.live_common_gray_3));
		// showIn needs the context, which release nulls together with the title, so the early
		// return on a null title also covers a null context.
		spanTextBuilder.showIn(context, mTestDialogTitle);
	}

	/**
	 * 设置计时文字大小
	 *
	 * @param size 字体大小
	 */
	public void setTestTimeSize(int size) {
		if (!PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 19692, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			if (mTestDialogTime != null) {
				// TextView.setTextSize(float) reads the value as sp, so size is a scaled-pixel
				// size.
				mTestDialogTime.setTextSize(size);
			}
		}
	}

	/**
	 * 设置title可见性
	 *
	 * @param visible 是否可见
	 */
	public void setTestTitleVisibility(boolean visible) {
		if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19691, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			if (mTestDialogTitle != null) {
				mTestDialogTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 答题计时开始
	 *
	 * @param useSeconds 已经开始的时间
	 */
	public void setUsedTime(long useSeconds) {
		if (PatchProxy.proxy(new Object[]{useSeconds}, this, changeQuickRedirect, false, 19694, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Hands the timer text view and the elapsed seconds to the helper's start; the helper
		// exists from construction on.
		showTimerHelper.start(mTestDialogTime, useSeconds);
	}

	/**
	 * 按钮点击事件监听接口
	 */
	public void setiDialogBtnClickListener(OnBtnClickListener listener) {
		// Only stored here; the click handler installed in init reads it on each click.
		iDialogBtnClickListener = listener;
	}

	/**
	 * 关闭按钮点击事件监听接口
	 */
	public void setiDialogCloseBtnClickListener(OnCloseBtnClickListener listener) {
		iDialogCloseBtnClickListener = listener;
	}

	public void showCircleToast(Context context, String content) {
		if (PatchProxy.proxy(new Object[]{context, content}, this, changeQuickRedirect, false, 19695, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Only the first call inflates a view; later calls find the text view inside the existing
		// toast and change just its text, and their context argument is not used.
		if (toast == null) {
			toast = new Toast(context);

			View view = LayoutInflater.from(context).inflate(R.layout.live_lesson_live_circle_toast_bg, null);
			((TextView) view.findViewById(R.id.tv)).setText(content);
			toast.setView(view);
		} else {
			// 有toast则直接更新toast内文字内容
			TextView message = toast.getView().findViewById(R.id.tv);
			message.setText(content);
		}
		// Runs on every call, including when the toast is reused.
		ToastSecureChecker.makeSafeContext(toast.getView());
		// CENTER | BOTTOM is 0x11 | 0x50 = 0x51, which is BOTTOM plus CENTER_HORIZONTAL, so the
		// toast sits bottom-centered; its y offset is dp2px of 80 on a pad and 50 otherwise.
		toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, DensityUtils.dp2px(DensityUtils.isPad(context) ?
				80.0F : 50.0F));
		toast.show();
	}

	/**
	 * 按钮点击监听 外部使用
	 */
	public interface OnBtnClickListener {

		/**
		 * 按钮点击事件
		 *
		 * @param v 点击事件View
		 */
		void onClick(View v);
	}

	/**
	 * 关闭按钮点击监听 外部使用
	 */
	public interface OnCloseBtnClickListener {

		/**
		 * 关闭按钮点击事件
		 *
		 * @param v 点击事件View
		 */
		void onClick(View v);
	}
}
