/*
 * Shows a user avatar with an optional jewelry overlay, both RecyclingImageView children inflated
 * from a layout in the constructor. The constructor reads the two sizes in dp from XML attributes.
 * Each bind call converts its size to pixels, applies it as a square to the child's layout params
 * and then hands the URL to that image view. The bindHeader overloads turn a sex code into a Sex,
 * pick a placeholder drawable from avatar size, square flag and sex, and end in the four-argument
 * BitmapTransformer overload. setMe and setSquare only store flags, so they must be called before
 * bindHeader to affect its choice.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.context.BelvoZoManager;
import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework_belvozo.R;
import com.baidu.sapi2.social.config.Sex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 头像和挂件
 *
 * @package com.baidu.homework.belvozo.widget
 */
public class BelvoZoHeaderAndJewly extends RelativeLayout {
    /**
     * Hot-patch hook: in each guarded method, when PatchProxy reports the call as supported, the
     * patched code has already run and the original body returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects the placeholder set in bindHeader(String, Sex, BitmapTransformer): Small picks the
     * 38 drawables, Big the 65 ones.
     */
    public enum AvatarSize {
        Small, Big;

        public static ChangeQuickRedirect changeQuickRedirect;
    }//头像尺寸大小 小 大

    private Context mContext;

    private RecyclingImageView userHeader;
    private RecyclingImageView userJewly;
    private int userHeaderWidth;
    private int userJewlyWidth;
    /**
     * One static transformer shared by every instance; it is the default used by
     * bindHeader(String, int) and bindJewly(String).
     */
    private static com.android.volley.toolbox.BitmapTransformer mCircleTrasformer = new CircleTransformer();

    /**
     * When true, bindHeader uses the square 65 placeholders for both avatar sizes.
     */
    private boolean isSquare;

    /**
     * Only an XML-inflation constructor exists. The layout is inflated first so both child views
     * exist, then the attribute widths are read, before any bind call uses them.
     */
    public BelvoZoHeaderAndJewly(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflateLayout(context);
        getAttributes(context, attrs);
    }

    /**
     * bind专用方法，只处理userHeader
     */
    public void bindHeader(String avatar, int placeholderResIdMale, int placeholderResIdFemale, CircleTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{avatar, new Integer(placeholderResIdMale), new Integer(placeholderResIdFemale), transformer}, this, changeQuickRedirect, false, 14938, new Class[]{String.class, Integer.TYPE, Integer.TYPE, CircleTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // userHeaderWidth is in dp (default 38); it becomes both width and height in pixels, so
        // the avatar is laid out as a square.
        int userHeader_width = DensityUtils.dp2px(userHeaderWidth);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userHeader.getLayoutParams();
        params.width = userHeader_width;
        params.height = userHeader_width;
        userHeader.setLayoutParams(params);
        userHeader.bind(avatar, placeholderResIdMale, placeholderResIdFemale, transformer);
    }

    /**
     * bind专用方法，只处理userHeader
     */
    public void bindHeader(String avatar, int placeholderResIdMale, int placeholderResIdFemale, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{avatar, new Integer(placeholderResIdMale), new Integer(placeholderResIdFemale), transformer}, this, changeQuickRedirect, false, 14942, new Class[]{String.class, Integer.TYPE, Integer.TYPE, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same sizing as the CircleTransformer overload; only the transformer type handed to bind
        // differs.
        int userHeader_width = DensityUtils.dp2px(userHeaderWidth);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userHeader.getLayoutParams();
        params.width = userHeader_width;
        params.height = userHeader_width;
        userHeader.setLayoutParams(params);
        userHeader.bind(avatar, placeholderResIdMale, placeholderResIdFemale, transformer);
    }

    public void bindHeader(String avatar, Sex sex, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{avatar, sex, transformer}, this, changeQuickRedirect, false, 14941, new Class[]{String.class, Sex.class, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or unknown sex falls back to male. When setMe(true) was called, the sex held by
        // BelvoZoManager is used instead.
        if (sex == null || sex == Sex.UNKNOWN) {
            sex = Sex.MALE;
            // isMe only matters in this fallback; a known sex passed in is kept even for the
            // current user.
            if (isMe) {
                sex = BelvoZoManager.getInstance().getSex();
            }
        }
        // The size-based male drawable stays in place for every call that is neither square nor
        // female.
        int placeholderResIdMale = R.drawable.user_default_portrait_male_38;
        if (mLevel == AvatarSize.Big) {
            placeholderResIdMale = R.drawable.user_default_portrait_male_65;
        }
        int placeholderResIdFemale = placeholderResIdMale;
        // The square branch ignores the avatar size: Small, square, MALE ends with male_square_65,
        // and square FEMALE with female_square_65.
        if (isSquare) {
            placeholderResIdFemale = R.drawable.user_default_portrait_male_square_65;
            if (sex == Sex.FEMALE) {
                placeholderResIdMale = R.drawable.user_default_portrait_female_square_65;
                placeholderResIdFemale = placeholderResIdMale;
            }
        } else if (sex == Sex.FEMALE) {
            placeholderResIdMale = R.drawable.user_default_portrait_female_38;
            if (mLevel == AvatarSize.Big) {
                placeholderResIdMale = R.drawable.user_default_portrait_female_65;
            }
            placeholderResIdFemale = placeholderResIdMale;
        }
        // The chosen drawable is passed in both placeholder slots, so it shows whatever sex the
        // image view checks. A BitmapTransformer picks the four-argument BitmapTransformer overload.
        bindHeader(avatar, placeholderResIdFemale, placeholderResIdFemale, transformer);
    }

    /**
     * def_header 1 男 2 女
     */
    public void bindHeader(String avatar, int def_header) {
        if (PatchProxy.proxy(new Object[]{avatar, new Integer(def_header)}, this, changeQuickRedirect, false, 14939, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the shared static CircleTransformer as the transformer.
        bindHeader(avatar, def_header, mCircleTrasformer);
    }

    /**
     * def_header 1 男 2 女
     */
    public void bindHeader(String avatar, int def_header, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{avatar, new Integer(def_header), transformer}, this, changeQuickRedirect, false, 14940, new Class[]{String.class, Integer.TYPE, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only 2 maps to FEMALE; 1, 0 or any other value takes the MALE path, so bindHeader(url,
        // 2) ends with a female placeholder.
        bindHeader(avatar, def_header == 2 ? Sex.FEMALE : Sex.MALE, transformer);
    }

    public void bindJewly(String jewly) {
        if (PatchProxy.proxy(new Object[]{jewly}, this, changeQuickRedirect, false, 14944, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults to the shared transformer and, through the two-argument overload, to
        // placeholder ids of 0.
        bindJewly(jewly, mCircleTrasformer);
    }

    /**
     * bind专用方法，只处理userJewly
     */
    public void bindJewly(String jewly, int placeHolderMale, int placeholderFemale) {
        if (PatchProxy.proxy(new Object[]{jewly, new Integer(placeHolderMale), new Integer(placeholderFemale)}, this, changeQuickRedirect, false, 14943, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Binding makes the overlay visible again, undoing setUserJewlyVisible(false) or
        // setHeaderImageResource.
        userJewly.setVisibility(VISIBLE);
        // jewly_width defaults to 70 dp, so with default attributes the overlay is larger than the
        // 38 dp avatar.
        int userJewly_widht = DensityUtils.dp2px(userJewlyWidth);
        RelativeLayout.LayoutParams jewlyParams = (RelativeLayout.LayoutParams) userJewly.getLayoutParams();
        jewlyParams.width = userJewly_widht;
        jewlyParams.height = userJewly_widht;
        userJewly.setLayoutParams(jewlyParams);
        userJewly.bind(jewly, placeHolderMale, placeholderFemale);
    }

    /**
     * bind专用方法，只处理userJewly
     */
    public void bindJewly(String jewly, int placeHolderMale, int placeholderFemale, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{jewly, new Integer(placeHolderMale), new Integer(placeholderFemale), transformer}, this, changeQuickRedirect, false, 14946, new Class[]{String.class, Integer.TYPE, Integer.TYPE, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        userJewly.setVisibility(VISIBLE);
        int userJewly_widht = DensityUtils.dp2px(userJewlyWidth);
        RelativeLayout.LayoutParams jewlyParams = (RelativeLayout.LayoutParams) userJewly.getLayoutParams();
        jewlyParams.width = userJewly_widht;
        jewlyParams.height = userJewly_widht;
        userJewly.setLayoutParams(jewlyParams);
        userJewly.bind(jewly, placeHolderMale, placeholderFemale, transformer);
    }

    public void bindJewly(String jewly, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{jewly, transformer}, this, changeQuickRedirect, false, 14945, new Class[]{String.class, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        bindJewly(jewly, 0, 0, transformer);
    }

    private void inflateLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14936, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // attachToRoot true adds the inflated views as children of this layout, so the two id
        // lookups that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.live_common_header_with_pendant_jewelry, this, true);
        userHeader = (RecyclingImageView) findViewById(R.id.live_common_class_priase_user_header);
        userJewly = (RecyclingImageView) findViewById(R.id.live_common_pendant_jewelry);
    }

    public void getAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 14937, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // The TypedArray holds only this view's styleable attributes and is recycled once both
        // values are read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BelvoZoHeaderAndJewly);
        if (a != null) {
        // Both sizes are read as plain ints meaning dp, not as dimensions; dp2px converts them at
        // bind time.
        userHeaderWidth = a.getInt(R.styleable.BelvoZoHeaderAndJewly_header_width, 38);
        userJewlyWidth = a.getInt(R.styleable.BelvoZoHeaderAndJewly_jewly_width, 70);
            a.recycle();
        }
    }

    public void setUserJewlyVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14950, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (userJewly != null) {
            // Hiding uses INVISIBLE rather than GONE, so the overlay keeps its space in the
            // layout.
            userJewly.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private AvatarSize mLevel = AvatarSize.Small;
    private boolean isMe = false;

    /**
     * Returns this for chaining; the flag is read only by the sex fallback in bindHeader.
     */
    public BelvoZoHeaderAndJewly setMe(boolean isMe) {
        this.isMe = isMe;
        return this;
    }

    public void setHeaderImageResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 14947, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Replacing the avatar with a local resource also hides the overlay; the next bindJewly
        // shows it again.
        userHeader.setImageResource(resId);
        userJewly.setVisibility(INVISIBLE);
    }

    public void setJewlyImageResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 14948, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Visibility is left as it is, so the image shows only while the overlay is visible.
        userJewly.setImageResource(resId);
    }

    public void resetImage(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 14949, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike setHeaderImageResource, this clears the overlay's bitmap and keeps its
        // visibility.
        userHeader.setImageResource(resId);
        userJewly.setImageBitmap(null);
    }

    /**
     * Read only in bindHeader(String, Sex, BitmapTransformer), so set it before binding.
     */
    public void setSquare(boolean isSquare) {
        this.isSquare = isSquare;
    }
}
