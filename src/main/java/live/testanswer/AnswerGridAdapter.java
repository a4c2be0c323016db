/*
 * Feeds a grid with AnswerItem cells, each showing a question number and the given answer on a
 * background that marks it right or wrong. setAnswers copies a caller's list into the adapter's
 * own list and notifies the grid. getCount, getItem and getAnswer read from that list, and getView
 * inflates or recycles a cell through a ViewHolder. Every method except getItemId first hands its
 * call to PatchProxy; when a patch handles it, the patch's result is returned in place of the
 * body.
 */
package live.testanswer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;
import java.util.List;

import live.testdata.AnswerItem;

public class AnswerGridAdapter extends BaseAdapter {
    /**
     * Hook read by each PatchProxy.proxy call in this class; a patch installed here may replace a
     * method's body with its own result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Adapter-owned list: setAnswers copies into it, so later changes to the caller's list do not
     * reach the grid until setAnswers is called again.
     */
    private List<AnswerItem> answers = new ArrayList<AnswerItem>();

    public AnswerGridAdapter(Context context) {
        this.context = context;
    }

    public AnswerItem getAnswer(int pos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 19744, new Class[]{Integer.TYPE}, AnswerItem.class);
        if (proxyResult.isSupported) {
            return (AnswerItem) proxyResult.result;
        }

        if (answers == null) return null;
        // No bounds check: pos must lie in 0..getCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return answers.get(pos);
    }

    public void setAnswers(List<AnswerItem> answers) {
        if (PatchProxy.proxy(new Object[]{answers}, this, changeQuickRedirect, false, 19742, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty list is ignored, so the grid keeps showing the previous answers instead
        // of being cleared.
        if (answers == null || answers.size() == 0) return;
        this.answers.clear();
        this.answers.addAll(answers);
        // Makes the attached grid query getCount again and rebind its visible cells.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19743, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (answers == null) return 0;
        return answers.size();
    }

    @Override
    public Object getItem(int pos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 19746, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        return getAnswer(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position is used as the id, so ids are not stable across setAnswers calls.
        return pos;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pos, convertView, parent}, this, changeQuickRedirect, false, 19745, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the cell's root layout params come from the grid. The
            // holder goes into the view tag so recycled cells skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.teaching_plugin_test_answer_view_layout, null);
            holder = new ViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.test_answer_layout_number);
            holder.answerView = (TextView) convertView.findViewById(R.id.test_answer_layout_answer);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder that was attached when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        final AnswerItem item = getAnswer(pos);
        if (item == null) return convertView;

        // item.number is passed as the format argument of the numbered label string.
        holder.numberView.setText(context.getResources().getString(R.string.live_lesson_test_card_tnumber, item.number));
        holder.answerView.setText(item.answer);

        // Both branches set a background because a recycled cell may still show the previous
        // item's right or wrong state.
        if (item.correct) {
            holder.answerView.setBackgroundResource(R.drawable.icon_live_lesson_test_answer_bg_right);

        } else {
            holder.answerView.setBackgroundResource(R.drawable.icon_live_lesson_test_answer_bg_error);
        }

        return convertView;
    }

    /**
     * The private constructor means only this adapter creates holders, one per inflated cell.
     */
    public static class ViewHolder {
        public TextView numberView;
        public TextView answerView;

        private ViewHolder() {
        }
    }
}
