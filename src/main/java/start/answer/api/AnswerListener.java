/*
 * Callbacks for an answer prompt's showing, submit success and yes/no clicks.
 */
package start.answer.api;

import android.view.View;

public interface AnswerListener {
    void onShowing();

    void onSubmitAnswerSuccess();

    void onNoBtnCLickListener(View v);

    void onYesBtnClickListener(View v);
}
