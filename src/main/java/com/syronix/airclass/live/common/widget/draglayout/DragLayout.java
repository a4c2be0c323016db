package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.List;

/**
 * The words of a spelling or sentence exercise: the student moves a word from this row into the
 * answer row (the exercise's rl_target_view) and back again; each word view carries its
 * {@link DragItem} as its tag.
 */
public class DragLayout extends LinearLayout {
    /** A word and its index among the options. */
    public static class DragItem {
        public final int position;
        public final String word;

        public DragItem(int position, String word) {
            this.position = position;
            this.word = word;
        }
    }

    public interface DragListener {
        void beginDrage();

        void finishDrage();
    }

    private DragListener dragListener;
    private HotWordAdapter adapter = new HotWordAdapter();
    private boolean dragable = true;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void setAdapter(HotWordAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    /** Shows the words in their given order and empties the answer row. */
    public void setData(List<String> words) {
        removeAllViews();
        ViewGroup target = getTarget();
        if (target != null) {
            target.removeAllViews();
        }
        for (int i = 0; i < words.size(); i++) {
            View view = adapter.getView(getContext(), words.get(i));
            view.setTag(new DragItem(i, words.get(i)));
            view.setOnTouchListener(this::onWordTouch);
            addView(view);
        }
    }

    /** Takes away the line between the words and the answer row, if the layout has one. */
    public void hideDivideLine() {
        View root = (View) getParent();
        View line = root == null ? null : root.findViewById(R.id.v_divide_line);
        if (line != null) {
            line.setVisibility(GONE);
        }
    }

    private ViewGroup getTarget() {
        View root = (View) getParent();
        return root == null ? null : (ViewGroup) root.findViewById(R.id.rl_target_view);
    }

    /** A word let go moves to the other row: into the answer's end, or back among the words. */
    private boolean onWordTouch(View view, MotionEvent event) {
        if (!dragable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (dragListener != null) {
                dragListener.beginDrage();
            }
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        ViewGroup target = getTarget();
        if (target == null) {
            return true;
        }
        ViewGroup from = (ViewGroup) view.getParent();
        from.removeView(view);
        if (from == this) {
            target.addView(view);
        } else {
            addView(view);
        }
        if (dragListener != null) {
            dragListener.finishDrage();
        }
        return true;
    }
}
