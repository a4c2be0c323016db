/*
 * Shows a user avatar from a URL, with a default portrait drawable chosen from sex and display
 * options. Every bind overload narrows its arguments and ends in the inherited four-argument bind.
 * It passes the URL, the same drawable id twice, and a transformer, which is the shared
 * CircleTransformer unless one is given. The drawable depends on the sex and on mLevel and
 * isSquare. So setLevel, setMe and setSquare affect only binds made after them; nothing rebinds
 * when they change.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.context.BelvoZoManager;
import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework_belvozo.R;
import com.baidu.sapi2.social.config.Sex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoDecorAvatarView extends RecyclingImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Small selects the 38 drawables and Big the 65 ones; square drawables ignore this size.
     */
    public enum AvatarSize {
        Small,
        Big;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * One static instance shared by all views, used by every overload that takes no transformer.
     */
    private static BitmapTransformer mCircleTrasformer = new CircleTransformer();
    /**
     * Defaults: small round portrait, sex never looked up from BelvoZoManager.
     */
    private AvatarSize mLevel = AvatarSize.Small;
    private boolean isMe = false;
    private boolean isSquare;

    public NoDecorAvatarView(Context context) {
        super(context);
        init();
    }

    public NoDecorAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // FIT_XY stretches the bitmap to the view bounds, ignoring its aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void bind(String avatar) {
        if (PatchProxy.proxy(new Object[]{avatar}, this, changeQuickRedirect, false, 14978, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null sex takes the fallback in bind(String, Sex, BitmapTransformer): male, or the sex from
        // BelvoZoManager when isMe is set.
        bind(avatar, null);
    }

    public void bindLocalResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 14985, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A local resource without a transformer is circle-cropped like network avatars.
        bindLocalResource(resId, mCircleTrasformer);
    }

    public NoDecorAvatarView setLevel(AvatarSize levelSize) {
        mLevel = levelSize;
        return this;
    }

    public NoDecorAvatarView setMe(boolean me) {
        isMe = me;
        return this;
    }

    public void setSquare(boolean square) {
        this.isSquare = square;
    }

    public void bind(String avatar, int sex) {
        if (PatchProxy.proxy(new Object[]{avatar, new Integer(sex)}, this, changeQuickRedirect, false, 14979, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bind(avatar, sex, mCircleTrasformer);
    }


    public void bindLocalResource(int resId, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId), transformer}, this, changeQuickRedirect, false, 14986, new Class[]{Integer.TYPE, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty URL, with resId passed as both drawable ids.
        bind("", resId, resId, transformer);
    }

    public void bind(String avatar, int sex, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{avatar, new Integer(sex), transformer}, this, changeQuickRedirect, false, 14980, new Class[]{String.class, Integer.TYPE, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only code 2 maps to female; any other value, such as 0, 1 or -1, becomes male. Since the
        // result is never null or UNKNOWN, an int-sex bind never consults BelvoZoManager even when
        // isMe is set.
        Sex tempSex = Sex.MALE;
        switch (sex) {
            case 2:
                tempSex = Sex.FEMALE;
                break;
            default:
                tempSex = Sex.MALE;
                break;
        }
        bind(avatar, tempSex, transformer);
    }

    public void bind(String avatar, Sex sex) {
        if (PatchProxy.proxy(new Object[]{avatar, sex}, this, changeQuickRedirect, false, 14981, new Class[]{String.class, Sex.class}, Void.TYPE).isSupported) {
            return;
        }
        bind(avatar, sex, mCircleTrasformer);
    }

    public void bind(String avatar, Sex sex, boolean isLocal) {
        if (PatchProxy.proxy(new Object[]{avatar, sex, new Byte(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14982, new Class[]{String.class, Sex.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bind(avatar, sex, mCircleTrasformer,isLocal);
    }

    public void bind(String avatar, Sex sex, BitmapTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{avatar, sex, transformer}, this, changeQuickRedirect, false, 14983, new Class[]{String.class, Sex.class, BitmapTransformer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing or UNKNOWN sex becomes male. With isMe set, the sex from BelvoZoManager is
        // used instead.
        if (sex == null || sex == Sex.UNKNOWN) {
            sex = Sex.MALE;
            if (isMe) {
                // Whatever sex comes back, any value other than FEMALE still gets the male
                // drawables below.
                sex = BelvoZoManager.getInstance().getSex();
            }
        }
        // Worked case: FEMALE, Big, not square first gives male_65, then female_65 in the round
        // branch.
        int localRes = R.drawable.user_default_portrait_male_38;
        if (mLevel == AvatarSize.Small) {
            localRes = R.drawable.user_default_portrait_male_38;
        } else {
            localRes = R.drawable.user_default_portrait_male_65;
        }
        // Square drawables exist only at the 65 size, so mLevel has no effect here.
        if (isSquare) {
            if (sex == Sex.FEMALE) {
                localRes = R.drawable.user_default_portrait_female_square_65;
            } else {
                localRes = R.drawable.user_default_portrait_male_square_65;
            }
        } else {
            if (sex == Sex.FEMALE) {
                if (mLevel == AvatarSize.Small) {
                    localRes = R.drawable.user_default_portrait_female_38;
                } else {
                    localRes = R.drawable.user_default_portrait_female_65;
                }
            }
        }
        // The chosen id is passed twice, with the avatar URL unchanged, even when it is null or
        // empty.
        bind(avatar, localRes, localRes, transformer);
    }

    public void bind(String avatar, Sex sex, BitmapTransformer transformer, boolean isLocal) {
        if (PatchProxy.proxy(new Object[]{avatar, sex, transformer, new Byte(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14984, new Class[]{String.class, Sex.class, BitmapTransformer.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The default-drawable choice below duplicates bind(String, Sex, BitmapTransformer). Change both
        // together.
        if(isLocal){
            // TextUtils.isEmpty treats null and "" the same, so both take the default-drawable
            // path.
            if(TextUtils.isEmpty(avatar)){
                if (sex == null || sex == Sex.UNKNOWN) {
                    sex = Sex.MALE;
                    if (isMe) {
                        sex = BelvoZoManager.getInstance().getSex();
                    }
                }
                int localRes = R.drawable.user_default_portrait_male_38;
                if (mLevel == AvatarSize.Small) {
                    localRes = R.drawable.user_default_portrait_male_38;
                } else {
                    localRes = R.drawable.user_default_portrait_male_65;
                }
                if (isSquare) {
                    if (sex == Sex.FEMALE) {
                        localRes = R.drawable.user_default_portrait_female_square_65;
                    } else {
                        localRes = R.drawable.user_default_portrait_male_square_65;
                    }
                } else {
                    if (sex == Sex.FEMALE) {
                        if (mLevel == AvatarSize.Small) {
                            localRes = R.drawable.user_default_portrait_female_38;
                        } else {
                            localRes = R.drawable.user_default_portrait_female_65;
                        }
                    }
                }
                bind(avatar, localRes, localRes, transformer);
            }else {
                // A local bind with a non-empty avatar passes 0 for both drawable ids, so sex,
                // mLevel and isSquare are not used.
                bind(avatar, 0, 0, transformer);
            }
        }else {
            // Binding that is not local behaves exactly like bind(String, Sex, BitmapTransformer).
            bind(avatar, sex, transformer);
        }
    }
}
