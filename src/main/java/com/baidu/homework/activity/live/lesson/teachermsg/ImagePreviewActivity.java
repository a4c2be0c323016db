/*
 * Shows an array of image paths in a swipeable pager, starting on a chosen page, with a page
 * counter and a long-press menu for saving the image on screen. createShowIntent packs the paths,
 * the start page and a source tag into an Intent, and onCreate reads them back before initViews
 * builds the pager. The adapter inflates one page per path, loads http/https URLs with one task
 * and other paths with another, and sends taps and long presses back to the activity. A tap closes
 * the activity, while a long press lays a menu over the content view and animates its height open
 * once it has been laid out. When a source tag was given, the time from onCreate to onDestroy is
 * logged.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.baidu.homework.common.utils.DownloadPhotoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImagePreviewActivity extends ZybBaseActivity implements View.OnClickListener, View.OnLongClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in initViews; savePicture reads its current item to choose which path to save.
     */
    private ExtendedViewPager viewPager;

    /**
     * Start page from the intent only; swiping does not update it, so use
     * viewPager.getCurrentItem() for the page on screen.
     */
    private int currentPage;

    /**
     * Filled from the intent in onCreate; the adapter's page count, the counter total and the save
     * path all index this array.
     */
    String[] imagePaths;
    /**
     * Source tag from the intent; a non-null value also turns on stay-time logging.
     */
    String from;
    /**
     * Menu overlay, held only while it is shown; removeMenu clears it, so the next long press
     * inflates a new one.
     */
    private ViewGroup menuView;

    private void removeMenu() {
        // Returns early when no menu exists or it is not attached, so a second call does nothing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1352, new Class[0], Void.TYPE).isSupported || menuView == null || menuView.getParent() == null) {
            return;
        }
        ((ViewGroup) menuView.getParent()).removeView(menuView);
        menuView = null;
    }

    /**
     * The same path always gives the same name, which lets savePicture spot a photo saved before:
     * 32 hex digits plus ".jpg", 36 characters in all.
     */
    private String getLocalImageName(String imagePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 1349, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return md5Hex(imagePath) + ".jpg";
    }

    public static String md5Hex(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 1350, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getBytes uses the platform default charset, and a null text throws NullPointerException
        // here.
        try {
            // Every Java platform must provide MD5, so the catch below is not expected to run in
            // practice.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(text.getBytes());
            StringBuilder hexString = new StringBuilder();
            // b & 0xff undoes sign extension, so byte 0x0a gives 0x10a, "10a", then "0a", and byte
            // -1 gives 0x1ff, "1ff", then "ff".
            for (byte b : digest) {
                // 0x100 keeps a leading zero so every byte gives two hex digits
                hexString.append(Integer.toHexString(b & 0xff | 0x100).substring(1));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private void showMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates only once per shown menu; a later long press while it is up reuses the same
        // view.
        if (menuView == null) {
            menuView = (ViewGroup) View.inflate(this, R.layout.image_preview_menu, null);
        }
        // Detaching first lets addView below succeed, since a view that already has a parent
        // cannot be added again.
        if (menuView.getParent() != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        menuView.findViewById(R.id.tv_save).setOnClickListener(this);
        menuView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        menuView.findViewById(R.id.menu_close).setOnClickListener(this);
        // The layout listener fires after the menu item has been measured; onGlobalLayout removes
        // it again, so each showMenu adds one.
        menuView.findViewById(R.id.ll_menu_item).getViewTreeObserver().addOnGlobalLayoutListener(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(menuView);
    }

    /**
     * The extra keys must match what onCreate reads. pageNum is a zero-based index, and a null
     * from turns off stay-time logging.
     */
    public static Intent createShowIntent(Context context, String[] imagePaths, String from, int pageNum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, imagePaths, from, new Integer(pageNum)}, null, changeQuickRedirect, true, 1340, new Class[]{Context.class, String[].class, String.class, Integer.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("INPUT_IMG_PATH_ARR", imagePaths);
        intent.putExtra("INPUT_CURRENT_PAGE", pageNum);
        intent.putExtra("INPUT_FORM", from);
        return intent;
    }

    /**
     * 初始化数据和控件
     */
    private void initViews() {
        // Needs setContentView and imagePaths to be done first, which onCreate does before calling
        // this.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewPager = findViewById(R.id.more_photo_show_viewpager);

        final TextView pagerCount = findViewById(R.id.pager_count);
        ImageView emptyImg = findViewById(R.id.empty_image);

        // With no paths the pager gets no adapter and only the empty image is shown.
        if (imagePaths.length > 0) {
            final ViewPagerAdapter adapter = new ViewPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPage);
            // The counter is one-based: start index 2 with 5 images passes 3 and 5 to the format
            // string.
            pagerCount.setText(String.format(getResources().getString(R.string.photo_show_pager_count_percent), currentPage + 1,
                    imagePaths.length));

            // Only keeps the counter in step after a swipe; the first value was set by hand just
            // above.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1353, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    pagerCount.setText(String.format(getResources().getString(R.string.photo_show_pager_count_percent),
                            position + 1, imagePaths.length));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });

        } else {
            emptyImg.setVisibility(View.VISIBLE);
            new SwitchListViewUtil(ImagePreviewActivity.this, emptyImg, null).showView(SwitchListViewUtil.ViewType
                    .EMPTY_VIEW);
        }

    }

    private void savePicture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Saves the page on screen, not the start page.
        String mImagePath = imagePaths[viewPager.getCurrentItem()];
        if (TextUtils.isEmpty(mImagePath)) {
            DialogUtil.showToast(getString(R.string.download_photo_error_url));
            return;
        }
        String mLocalImageName = getLocalImageName(mImagePath);
        // The mode argument 1 is passed the same way to the download call below.
        if (DownloadPhotoUtil.isExistPhoto(mLocalImageName, 1)) {
            DialogUtil.showToast(getString(R.string.download_photo_yet_exist_or_download_success_hint));
            return;
        }
        // All three callbacks are empty, so after this call the user sees no message from the
        // download itself.
        DownloadPhotoUtil.downloadPhoto(this, mImagePath, mLocalImageName, 1,
                new DownloadPhotoUtil.OnDownloadStatusListener() {
                    @Override
                    public void onDownloadSuccess(File downloadFile) {
                        //保存图片成功了就不提示了
                    }

                    @Override
                    public void onDownloadInitError() {
                    }

                    @Override
                    public void onDownloadError() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1345, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The save, cancel and close ids belong to the menu, and each removes it, save doing so
        // after starting the save.
        if (v.getId() == R.id.tv_save) {
            savePicture();
            removeMenu();
            return;
        }
        if (v.getId() == R.id.tv_cancle) {
            removeMenu();
            return;
        }
        if (v.getId() == R.id.menu_close) {
            removeMenu();
            return;
        }
        // Any other click is a tap on a page image, which closes the screen; the zero arguments
        // turn off the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Set only when from is non-null. elapsedRealtime is not changed by wall-clock edits and keeps
     * counting through sleep.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1341, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_activity);
        Intent intent = getIntent();
        // A null intent closes the screen before any view is set up.
        if (intent != null) {
            imagePaths = intent.getStringArrayExtra("INPUT_IMG_PATH_ARR");
            from = intent.getStringExtra("INPUT_FORM");
            if (from != null) {
                startTime = SystemClock.elapsedRealtime();
            }
            currentPage = intent.getIntExtra("INPUT_CURRENT_PAGE", 0);
            initViews();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (from != null) {
            // Logs milliseconds on screen: started at 10000 and destroyed at 13500 gives "3500".
            StatisticsBase.onNlogStatEvent("MORE_PHOTO_SHOW_STAY_TIME", new String[]{"useTime",
                    String.valueOf(SystemClock.elapsedRealtime() - startTime), "from", from});
        }
    }


    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1346, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns false after showing the menu, so the framework treats the long press as
        // unhandled.
        showMenu();
        return false;
    }

    @Override
    public void onGlobalLayout() {
        // Does nothing when the menu was removed before its layout pass.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Void.TYPE).isSupported || menuView == null) {
            return;
        }
        final int[] heightAttr = new int[]{0, 0};
        final View menuItem = menuView.findViewById(R.id.ll_menu_item);
        // Removed at once because the height changes below trigger more layout passes, which would
        // otherwise restart the animation.
        menuItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final int menuHeight = menuItem.getMeasuredHeight();
        heightAttr[1] = menuHeight;
        // Animates from 0 to the measured height; the update below scales menuHeight by the
        // fraction, which gives the same values.
        ValueAnimator va = ValueAnimator.ofInt(heightAttr);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1354, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                // A menuHeight of 300 at fraction 0.5 sets the height to 150 pixels.
                int height = (int) (menuHeight * fraction);
                ViewGroup.LayoutParams params = menuItem.getLayoutParams();
                params.height = height;
                menuItem.setLayoutParams(params);
                // If the layout left the item hidden, it appears on the first frame with a height
                // above zero.
                if (menuItem.getVisibility() != View.VISIBLE && animation.getAnimatedFraction() > 0) {
                    menuItem.setVisibility(View.VISIBLE);
                }
            }
        });
        // Duration is in milliseconds.
        va.setDuration(400);
        va.start();
    }

    /**
     * 适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        ViewPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1356, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Removes the same view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imagePaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, so a plain identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh, and destroyItem drops it again when the pager lets it
            // go.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1355, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            RelativeLayout mView = (RelativeLayout) LayoutInflater.from(ImagePreviewActivity.this).inflate
                    (R.layout.image_preview_item_layout, container, false);
            TouchImageView touchImageViewPre = mView.findViewById(R.id.touchImageViewPre);
            // A tap on the image closes the screen through onClick, and a long press opens the
            // menu.
            touchImageViewPre.setOnClickListener(ImagePreviewActivity.this);
            touchImageViewPre.setOnLongClickListener(ImagePreviewActivity.this);
            // The page root's id equals its index in imagePaths.
            mView.setId(position);
            if (imagePaths[position].startsWith("http://") ||
                    imagePaths[position].startsWith("https://")) {
                new BigPictureLoadTask().execute
                        (imagePaths[position], position,
                                ImagePreviewActivity.this, touchImageViewPre,
                                mView.findViewById(R.id.common_photo_rl_loading));
            } else {
                new ThumbnailDecodeTask().execute(imagePaths[position], touchImageViewPre);
            }

            // ViewPager needs the page added to the container before the view is returned as its
            // key.
            container.addView(mView);
            return mView;
        }
    }
}
