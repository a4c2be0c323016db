/*
 * Display callbacks a result view implements to show an error message, a grade and the answered
 * items.
 */
package live.testanswer;

import java.util.List;

import live.testdata.AnswerItem;

public interface TestAnswerView {
    public void showError(String msg);

    public void setGrade(String grade);

    public void showAnswers(List<AnswerItem> answerList);
}
