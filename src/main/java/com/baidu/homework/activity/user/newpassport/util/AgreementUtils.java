package com.baidu.homework.activity.user.newpassport.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.homework.activity.UserAgreementActivity;
import com.zhilinzhixue.R;

/**
 * The agreement lines of the login pages: plain text with the titles of the user agreement, the
 * privacy policies as links that open their pages, and the carrier's terms.
 */
public final class AgreementUtils {
    /** Operators as the carrier SDK numbers them. */
    public static final int OPERATOR_CHINA_MOBILE = 1;
    public static final int OPERATOR_CHINA_UNICOM = 2;
    public static final int OPERATOR_CHINA_TELECOM = 3;

    private static final String LINK_COLOR = "#FF7A2C";

    private AgreementUtils() {
    }

    /** "我已阅读并同意《用户服务协议》《用户隐私政策》《儿童隐私政策》". */
    public static CharSequence getAgreementText(Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendAppAgreements(context, text);
        return text;
    }

    /** Same as {@link #getAgreementText}: the text of the SMS login's agreement line. */
    public static CharSequence createAgreementText(Context context) {
        return getAgreementText(context);
    }

    /** The carrier's name shown under the masked number. */
    public static String getSimServiceText(Context context, int operator) {
        switch (operator) {
            case OPERATOR_CHINA_MOBILE:
                return "中国移动提供认证服务";
            case OPERATOR_CHINA_UNICOM:
                return "中国联通提供认证服务";
            case OPERATOR_CHINA_TELECOM:
                return "中国电信提供认证服务";
            default:
                return "";
        }
    }

    /** The carrier's terms and the app's agreements for the one-click login. */
    public static CharSequence getChinaMobileHint(Context context, int operator) {
        SpannableStringBuilder text = new SpannableStringBuilder("登录即同意");
        // The carrier's terms page is named by its SDK, which is not here: the title shows
        // without a link.
        String title;
        int url = 0;
        switch (operator) {
            case OPERATOR_CHINA_MOBILE:
                title = "《中国移动认证服务条款》";
                break;
            case OPERATOR_CHINA_UNICOM:
                title = "《中国联通认证服务协议》";
                break;
            case OPERATOR_CHINA_TELECOM:
                title = "《中国电信天翼账号服务条款》";
                break;
            default:
                title = null;
                break;
        }
        if (title != null) {
            appendLink(context, text, title, url);
        }
        appendAppAgreements(context, text);
        return text;
    }

    /** The minors' line: the children's privacy policy, which a guardian must read. */
    public static CharSequence getTeenagerHint(Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder("未满14周岁的用户请在监护人陪同下阅读");
        appendLink(context, text, "《儿童隐私政策》", R.string.user_child_privacy);
        return text;
    }

    private static void appendAppAgreements(Context context, SpannableStringBuilder text) {
        appendLink(context, text, "《用户服务协议》", R.string.user_protocol);
        appendLink(context, text, "《用户隐私政策》", R.string.user_privacy);
        appendLink(context, text, "《儿童隐私政策》", R.string.user_child_privacy);
    }

    /** Appends an agreement's title as a link to its page ({@link UserAgreementActivity}). */
    private static void appendLink(final Context context, SpannableStringBuilder text, String title, final int agreementRes) {
        int start = text.length();
        text.append(title);
        if (agreementRes == 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.getContext().startActivity(UserAgreementActivity.createIntent(widget.getContext(), agreementRes));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(LINK_COLOR));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Makes the links of an agreement line clickable. */
    public static final class AgreementLinkHelper {
        private AgreementLinkHelper() {
        }

        public static MovementMethod getMovementMethod() {
            return LinkMovementMethod.getInstance();
        }

        public static MovementMethod createMovementMethod() {
            return getMovementMethod();
        }
    }
}
