/*
 * Loads the four home-feed blocks through NavigatorProvider and reports each success to the
 * ChatRoomPresenter view. Every request is tagged with this object, so cancel can drop them
 * together. The shared cancelled flag discards callbacks that arrive afterwards. loadHomeData
 * clears the flag and starts all four requests. The single-block methods keep the current flag, so
 * after cancel they do nothing until loadHomeData runs again.
 */
package homepresenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.net.model.v1.Indexcourselist;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import provider.NavigatorProvider;

/**
 * 首页推荐流（"推荐"页，学科 0）的数据：运营位、课程列表第一页、首页弹窗广告和升级信息，各自回调给页面。
 */
public class HotWordAdapter extends HomePagePresenter {
    /** 首页弹窗的广告位 */
    static final int AD_POSITION_HOME = 1;
    /**
     * Number of courses asked for in the single page loadCourses requests, which starts at offset
     * 0.
     */
    static final int PAGE_SIZE = 20;

    private final ChatRoomPresenter view;
    private final NavigatorProvider provider;
    private boolean cancelled;

    public HotWordAdapter(ChatRoomPresenter view, NavigatorProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    /**
     * The view also supplies the context. A Fragment yields its Activity, which is null when the
     * fragment is detached. A Context view is used directly. Any other view yields null, and every
     * load is skipped.
     */
    private Context context() {
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return view instanceof Context ? (Context) view : null;
    }

    @Override
    public void loadHomeData(int gradeId) {
        // Resetting the flag here is what lets a cancelled presenter load again. Calling
        // refreshCards, loadCourses or loadBanners on their own does not reset it.
        cancelled = false;
        refreshCards(gradeId);
        loadCourses(gradeId);
        loadBanners(gradeId);
        loadAppUpdate();
    }

    @Override
    public void refreshCards(int gradeId) {
        Context context = context();
        if (context == null || cancelled) {
            return;
        }
        provider.post(this, context, Indexoperatedata.Input.buildInput(gradeId), new Net.SuccessListener<Indexoperatedata>() {
            @Override
            public void onResponse(Indexoperatedata response) {
                // Checked again on response because a request may finish after cancel. A null
                // response is ignored without calling onLoadError.
                if (!cancelled && response != null) {
                    view.onOperateDataLoaded(response, false);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                if (!cancelled) {
                    // Operating-data and course-list failures both report through onLoadError, so
                    // the view cannot tell which block failed.
                    view.onLoadError(e);
                }
            }
        });
    }

    @Override
    public void loadBanners(int gradeId) {
        Context context = context();
        if (context == null || cancelled) {
            return;
        }
        UserService userService = ServiceProvider.get(UserService.class);
        // Login state is sent as 1 or 0. With no UserService registered, the user counts as logged
        // out.
        int loginState = userService != null && userService.isLogin() ? 1 : 0;
        provider.post(this, context, IndexAd.Input.buildInput(AD_POSITION_HOME, 0, loginState, 1, ""), new Net.SuccessListener<IndexAd>() {
            @Override
            public void onResponse(IndexAd response) {
                if (!cancelled && response != null) {
                    view.onAdLoaded(response, false);
                }
            }
        }, new Net.ErrorListener() {
            // Ad failures are ignored, so the view keeps whatever ad state it had.
            @Override
            public void onErrorResponse(NetError e) {
            }
        });
    }

    @Override
    public void loadCourses(int gradeId) {
        Context context = context();
        if (context == null || cancelled) {
            return;
        }
        provider.post(this, context, Indexcourselist.Input.buildInput(gradeId, 0, 0, PAGE_SIZE), new Net.SuccessListener<Indexcourselist>() {
            @Override
            public void onResponse(Indexcourselist response) {
                if (!cancelled && response != null) {
                    view.onCourseListLoaded(response, false);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                if (!cancelled) {
                    view.onLoadError(e);
                }
            }
        });
    }

    private void loadAppUpdate() {
        Context context = context();
        // Only the context is checked before posting. A response arriving after cancel is still
        // dropped by the callback's flag check.
        if (context == null) {
            return;
        }
        provider.post(this, context, Indexappupdate.Input.buildInput(), new Net.SuccessListener<Indexappupdate>() {
            @Override
            public void onResponse(Indexappupdate response) {
                if (!cancelled && response != null) {
                    view.onAppUpdateLoaded(response, false);
                }
            }
        }, new Net.ErrorListener() {
            // Update-check failures are ignored and never reach the view.
            @Override
            public void onErrorResponse(NetError e) {
            }
        });
    }

    @Override
    public void cancel() {
        // The flag is set before provider.cancel, so any callback delivered during or after the
        // cancel is discarded.
        cancelled = true;
        provider.cancel(this);
    }
}
