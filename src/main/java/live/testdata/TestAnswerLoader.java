/*
 * Fetches a test result with a Volley string request and feeds the parsed grade and answer list to
 * the view. An empty url, a network error and an unparsable body each end in showError(null).
 */
package live.testdata;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.baidu.homework.common.net.Net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import live.testanswer.TestAnswerView;

/**
 * Loads a finished test's result from its result address and hands it to the view: the grade
 * ({@code grade}: a, b, c or s) and the questions ({@code answers}: number, answer, correct).
 */
public class TestAnswerLoader {
    private final TestAnswerView view;

    public TestAnswerLoader(TestAnswerView view) {
        this.view = view;
    }

    public void load(Context context, String url) {
        // An empty url fails at once, without a request.
        if (url == null || url.isEmpty()) {
            view.showError(null);
            return;
        }
        Net.fetchRequestQueue().add(new StringRequest(url, response -> {
            try {
                JSONObject root = new JSONObject(response);
                // Fields may sit under data or at the top level; a response with no data object is
                // read as the data itself.
                JSONObject data = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
                // A missing grade is shown as s.
                view.setGrade(data.optString("grade", "s"));
                List<AnswerItem> answers = new ArrayList<>();
                JSONArray list = data.optJSONArray("answers");
                // A missing answers array yields an empty list, which is still passed to
                // showAnswers.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject one = list.getJSONObject(i);
                    AnswerItem item = new AnswerItem();
                    // Without a number an item takes its 1-based position, so the third entry gets
                    // 3.
                    item.number = one.optInt("number", i + 1);
                    item.answer = one.optString("answer");
                    // correct counts as right when it is 1 or true; 0, false or absent mean wrong.
                    item.correct = one.optInt("correct") == 1 || one.optBoolean("correct");
                    answers.add(item);
                }
                view.showAnswers(answers);
            } catch (Exception e) {
                view.showError(null);
            }
        }, error -> view.showError(null)));
    }
}
