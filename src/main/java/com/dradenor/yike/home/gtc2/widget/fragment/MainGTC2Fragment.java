/*
 * Loads the class page's outline for one course category and shows its lessons in a list, with a
 * text for the empty or failed case that retries when tapped. loadData sends the request.
 * onOutlineLoaded then fills the category list, settles the selected key, shows the lessons
 * through the adapter, and posts the timetable and download entries on the event bus. The title
 * opens a category pop-up, and choosing another category reloads. Each row calls onLessonClick,
 * which opens the lesson's link or the live room. selectedKey, loading and loadingKey are shared
 * by all these paths.
 */
package com.dradenor.yike.home.gtc2.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.dradenor.yike.home.gtc2.MainGTC2Dot;
import com.dradenor.yike.home.gtc2.bean.MainGTCCourseInfo;
import com.dradenor.yike.home.gtc2.bean.MainGTCTabData;
import com.dradenor.yike.home.gtc2.util.GTCLog;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTabPopWin;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTeacherView;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTitleTxt;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBusHelper;
import eventbus.EventMessage;
import router.AdLandingOpener;
import service.ServiceLocator;

/**
 * "上课"页：按课程分类列出我的课节，点直播中/已结束的课节进教室（或打开下发的地址）。
 * 课程表、下载入口的地址通过事件 48、52 交给顶栏（LiveSelectTabFragment）。
 */
public class MainGTC2Fragment extends Fragment {
    private static final String TAG = "MainGTC2Fragment";
    /**
     * Ids of the bus messages that carry the outline's timetable and download-cache data.
     */
    public static final int EVENT_TIME_TABLE = 48;
    public static final int EVENT_DOWNLOAD_CACHE = 52;

    private View rootView;
    private TextView tabTitleView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private final LessonAdapter adapter = new LessonAdapter();
    private final List<MainGTCTabData> tabList = new ArrayList<>();
    private String selectedKey = "";
    /**
     * True while a request for loadingKey is pending. loadingKey is the last key requested, and
     * only that key's reply is used.
     */
    private boolean loading;
    private String loadingKey;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_gtc2_fragment, container, false);
        tabTitleView = rootView.findViewById(R.id.main_gtc2_tab_title);
        recyclerView = rootView.findViewById(R.id.main_gtc2_lesson_list);
        emptyView = rootView.findViewById(R.id.main_gtc2_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        tabTitleView.setOnClickListener(v -> showTabPopWin());
        // Tapping the empty or failed text retries the current category.
        emptyView.setOnClickListener(v -> loadData(selectedKey));
        // On a fresh fragment the first request carries an empty key, and the reply then sets
        // selectedKey.
        loadData(selectedKey);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again it reports a show event and reloads, so
        // switching back refreshes the lessons.
        if (!hidden) {
            StatisticsBase.onNlogStatEvent(MainGTC2Dot.GTC_SHOW);
            loadData(selectedKey);
        }
    }

    /** 请求所选分类的大纲；同一分类请求中不重复发，旧分类的回包丢弃。 */
    public void loadData(String tabKey) {
        // Skips only a repeat of the key already in flight. A different key sends a new request,
        // and the older reply is dropped later. For example, load a and then b before a answers:
        // loadingKey becomes b, so a's reply returns at the check below.
        if ((loading && TextUtils.equals(tabKey, loadingKey)) || getActivity() == null) {
            return;
        }
        loading = true;
        loadingKey = tabKey;
        Net.post(getActivity(), GTC2Outline.Input.buildInput(tabKey), new Net.SuccessListener<GTC2Outline>() {
            @Override
            public void onResponse(GTC2Outline response) {
                // Ignores the reply of a superseded key; loading stays true because the newer
                // request is still pending.
                if (!TextUtils.equals(tabKey, loadingKey)) {
                    return;
                }
                loading = false;
                onOutlineLoaded(response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                if (!TextUtils.equals(tabKey, loadingKey)) {
                    return;
                }
                loading = false;
                GTCLog.L.e(TAG, "outline error: " + e);
                // The fragment may have been detached by the time the reply arrives, and getString
                // needs it attached.
                if (isAdded()) {
                    showLessons(new ArrayList<>(), getString(R.string.main_gtc2_load_failed));
                }
            }
        });
    }

    void onOutlineLoaded(GTC2Outline outline) {
        if (!isAdded() || outline == null) {
            return;
        }
        tabList.clear();
        if (outline.tabList != null) {
            tabList.addAll(outline.tabList);
        }
        // The server's selected key wins. Otherwise the current key stays, and only when none is
        // set does the first category take over. For example, with selectedKey empty, no server
        // key and categories [a, b], the result is a.
        if (!TextUtils.isEmpty(outline.selectedKey)) {
            selectedKey = outline.selectedKey;
        } else if (TextUtils.isEmpty(selectedKey) && !tabList.isEmpty()) {
            selectedKey = tabList.get(0).key;
        }
        // tabName yields an empty title when the key matches no category, and the title is hidden
        // entirely when there are no categories.
        tabTitleView.setText(tabName(selectedKey));
        tabTitleView.setVisibility(tabList.isEmpty() ? View.GONE : View.VISIBLE);
        showLessons(outline.lessonList, getString(R.string.main_gtc2_empty));
        // Each entry is posted only when the outline carries it; when it is absent, nothing is
        // sent.
        if (outline.timeTable != null) {
            EventBusHelper.post(new EventMessage<>(EVENT_TIME_TABLE, outline.timeTable));
        }
        if (outline.downloadCache != null) {
            EventBusHelper.post(new EventMessage<>(EVENT_DOWNLOAD_CACHE, outline.downloadCache));
        }
    }

    private void showLessons(List<MainGTCCourseInfo> lessons, String emptyText) {
        adapter.setData(lessons);
        // Counted after the adapter has dropped null items, so a list holding only nulls shows the
        // empty text.
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setText(emptyText);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Linear search of the categories by key; a category with a null key never matches.
     */
    private String tabName(String key) {
        for (MainGTCTabData tab : tabList) {
            if (tab.key != null && tab.key.equals(key)) {
                return tab.value;
            }
        }
        return "";
    }

    private void showTabPopWin() {
        // No pop-up is shown without categories or without a context.
        if (tabList.isEmpty() || getContext() == null) {
            return;
        }
        MainGTCTabPopWin popWin = new MainGTCTabPopWin(getContext(), true, selectedKey, tabList, 0, 0);
        popWin.setOnItemClickListener(tabModel -> {
            popWin.dismiss();
            // Picking the current category, or one without a key, only closes the pop-up: no event
            // and no reload.
            if (tabModel == null || tabModel.key == null || tabModel.key.equals(selectedKey)) {
                return;
            }
            StatisticsBase.onNlogStatEvent(MainGTC2Dot.GTC_TAB_CHANGE, "key", tabModel.key);
            selectedKey = tabModel.key;
            tabTitleView.setText(tabModel.value);
            // The title is already set from the choice before the reply confirms the selected key.
            loadData(selectedKey);
        });
        popWin.setOnBackgroudClickListener(popWin::dismiss);
        popWin.showAsDropDown(tabTitleView);
    }

    /**
     * 未开始的课节不能进；有 jmpUrl 时打开它；否则直播中进直播、已结束进回放。
     */
    void onLessonClick(MainGTCCourseInfo lesson) {
        Context context = getActivity();
        // Not-started lessons do nothing, and because this check comes first they also report no
        // click event.
        if (context == null || lesson == null || lesson.status == MainGTCCourseInfo.STATUS_NOT_START) {
            return;
        }
        StatisticsBase.onNlogStatEvent(MainGTC2Dot.GTC_LESSON_CLICK, "lessonID", String.valueOf(lesson.lessonId));
        // A non-empty link wins over the status, even for a lesson that is live.
        if (!TextUtils.isEmpty(lesson.jmpUrl)) {
            AdLandingOpener.open(context, lesson.jmpUrl);
            return;
        }
        I3ScreenLiveRoomService service = ServiceLocator.getInstance().getService(I3ScreenLiveRoomService.class);
        if (service == null) {
            GTCLog.L.e(TAG, "no live room service");
            return;
        }
        // The boolean is true only for STATUS_FINISHED; a live lesson passes false.
        service.enterLiveRoom(context, lesson.courseId, lesson.lessonId,
                lesson.status == MainGTCCourseInfo.STATUS_FINISHED, "gotocourse");
    }

    /**
     * Keeps its own list of the non-null items, so the outline's list object is not held by the
     * rows.
     */
    class LessonAdapter extends RecyclerView.Adapter<LessonHolder> {
        private final List<MainGTCCourseInfo> data = new ArrayList<>();

        void setData(List<MainGTCCourseInfo> list) {
            data.clear();
            if (list != null) {
                for (MainGTCCourseInfo item : list) {
                    if (item != null) {
                        data.add(item);
                    }
                }
            }
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public LessonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LessonHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_gtc2_lesson_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LessonHolder holder, int position) {
            holder.bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    class LessonHolder extends RecyclerView.ViewHolder {
        final TextView courseName;
        final MainGTCTitleTxt sectionTitle;
        final TextView startTime;
        final TextView action;
        final ViewGroup teacherLayout;

        LessonHolder(View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.main_gtc2_item_course_name);
            sectionTitle = itemView.findViewById(R.id.main_gtc2_item_section);
            startTime = itemView.findViewById(R.id.main_gtc2_item_time);
            action = itemView.findViewById(R.id.main_gtc2_item_action);
            teacherLayout = itemView.findViewById(R.id.main_gtc2_item_teachers);
        }

        void bind(MainGTCCourseInfo lesson) {
            courseName.setText(lesson.courseName);
            sectionTitle.setData(lesson);
            startTime.setText(lesson.startTime);
            switch (lesson.status) {
                case MainGTCCourseInfo.STATUS_LIVING:
                    action.setText(R.string.main_gtc2_enter_room);
                    break;
                case MainGTCCourseInfo.STATUS_FINISHED:
                    action.setText(R.string.main_gtc2_playback);
                    break;
                default:
                    action.setText(R.string.main_gtc2_not_start);
                    break;
            }
            // The button is disabled only for STATUS_NOT_START.
            action.setEnabled(lesson.status != MainGTCCourseInfo.STATUS_NOT_START);
            // Rows are reused, so the teacher area is cleared and a fresh teacher view is added on
            // every bind; otherwise views from earlier lessons would pile up.
            teacherLayout.removeAllViews();
            MainGTCTeacherView mainTeachers = new MainGTCTeacherView(itemView.getContext());
            // The teacher view starts hidden and receives both the main and the assisting lists
            // under the main label.
            mainTeachers.setVisibility(View.GONE);
            mainTeachers.setTeacherInfoData("主讲", lesson.mainTeachers, lesson.assistTeachers, MainGTCTeacherView.TeacherType.MAIN);
            teacherLayout.addView(mainTeachers);
            // Listeners are reset on every bind so a reused row opens its current lesson; the row
            // and its button act alike.
            View.OnClickListener click = v -> onLessonClick(lesson);
            itemView.setOnClickListener(click);
            action.setOnClickListener(click);
        }
    }
}
