package com.dradenor.yike.senior.course.lessonbanner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenor.yike.senior.course.lessonbanner.adapter.LessonBannerCardItemView;
import com.dradenor.yike.senior.course.lessonbanner.model.LessonBannerInfo;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's lessons, the card over the senior course list. With more than one lesson it is either
 * spread out (every lesson) or packed (the first one), with a row that switches between the two.
 */
public class LessonBannerCardView extends LinearLayout {
    /** {@link #setSpreadStatus}: every lesson shows. */
    public static final int STATUS_SPREAD_OUT = 1;
    /** {@link #setSpreadStatus}: only the first lesson shows. */
    public static final int STATUS_PACK_OUT = 0;

    private final List<LessonBannerInfo> lessons = new ArrayList<>();
    private CoursePresenter coursePresenter;
    private boolean spreadOut = true;
    private boolean foldUpShow = true;

    public LessonBannerCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setCoursePresenter(CoursePresenter coursePresenter) {
        this.coursePresenter = coursePresenter;
    }

    /** 1 spreads the card out, 0 packs it; shown at the next render. */
    public void setSpreadStatus(int spreadStatus) {
        spreadOut = spreadStatus != STATUS_PACK_OUT;
        render();
    }

    /** Whether the row that packs and spreads the card is offered (with more than one lesson). */
    public void setFoldUpShow(boolean foldUpShow) {
        this.foldUpShow = foldUpShow;
    }

    public void setData(List<LessonBannerInfo> list) {
        lessons.clear();
        if (list != null) {
            lessons.addAll(list);
        }
        render();
    }

    public List<LessonBannerInfo> getData() {
        return lessons;
    }

    public boolean isSpreadOut() {
        return spreadOut;
    }

    /** Renders again, so lessons whose start time has come show as on now. */
    public void refreshData() {
        render();
    }

    public void reset2SpreadOut() {
        spreadOut = true;
        render();
    }

    public void reset2PackOut() {
        spreadOut = false;
        render();
    }

    private void render() {
        removeAllViews();
        if (lessons.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        boolean foldable = foldUpShow && lessons.size() > 1;
        int shown = foldable && !spreadOut ? 1 : lessons.size();
        for (int i = 0; i < shown; i++) {
            LessonBannerCardItemView item = new LessonBannerCardItemView(getContext(), this, lessons.get(i), coursePresenter);
            item.convert();
            addView(item.getRootView());
        }
        if (foldable) {
            String text = spreadOut ? "收起" : "展开全部" + lessons.size() + "节课";
            LessonBannerCardItemView fold = new LessonBannerCardItemView(getContext(), this, LessonBannerInfo.foldUp(text), coursePresenter);
            fold.setFoldUpShow(spreadOut);
            fold.convert();
            addView(fold.getRootView());
        }
    }
}
