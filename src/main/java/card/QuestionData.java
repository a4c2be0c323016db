package card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One answer card's question and the student's answer to it. The card signal's "data" object
 * gives the exercise: exerciseId, topicId (problemId), the options ("options": ["A","B",...] or
 * "optionCount"), the right answer ("rightAnswer" or "answer", several letters for a multiple
 * choice), the credit for a right answer ("score" or "credit") and the button style
 * ("questionStyle"). The student picks options; once the answer is submitted it cannot change.
 *
 * <p>The card views use several names for the same things, so each has its aliases here.
 */
public class QuestionData {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G"};

    private long exerciseId;
    private long topicId;
    private final List<String> options = new ArrayList<>();
    private String rightAnswer = "";
    private boolean multiple;
    private int credit;
    private int questionStyle;
    /** The options the student chose, in letter order. */
    private final List<String> chosen = new ArrayList<>();
    private int answerTime;
    private boolean submitted;
    /** Set from the server's verdict once submitted; null until then. */
    private Boolean serverCorrect;
    private int serverScore = -1;

    public static QuestionData parse(JSONObject json) {
        QuestionData q = new QuestionData();
        if (json == null) {
            return q;
        }
        q.exerciseId = json.optLong("exerciseId", json.optLong("id"));
        q.topicId = json.optLong("topicId", json.optLong("problemId", q.exerciseId));
        JSONArray opts = json.optJSONArray("options");
        if (opts != null) {
            for (int i = 0; i < opts.length(); i++) {
                String o = opts.optString(i).trim().toUpperCase();
                if (!o.isEmpty() && !q.options.contains(o)) {
                    q.options.add(o);
                }
            }
        } else {
            int count = Math.max(0, Math.min(LETTERS.length, json.optInt("optionCount", 4)));
            q.options.addAll(Arrays.asList(LETTERS).subList(0, count));
        }
        q.rightAnswer = normalize(json.optString("rightAnswer", json.optString("answer", "")));
        q.multiple = json.optInt("multiple", json.optInt("isMulti", 0)) == 1 || q.rightAnswer.length() > 1;
        q.credit = json.optInt("score", json.optInt("credit", 0));
        q.questionStyle = json.optInt("questionStyle", json.optInt("style", 0));
        return q;
    }

    /** Upper-case letters in order without repeats: "ca" gives "AC". */
    static String normalize(String answer) {
        if (answer == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String l : LETTERS) {
            if (answer.toUpperCase().contains(l)) {
                sb.append(l);
            }
        }
        return sb.toString();
    }

    public boolean isEmpty() {
        return options.isEmpty();
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getProblemId() {
        return topicId;
    }

    public boolean isOptionVisible(String option) {
        return options.contains(option);
    }

    public boolean isOptionChosen(String option) {
        return chosen.contains(option);
    }

    public boolean isChosen(String option) {
        return isOptionChosen(option);
    }

    public boolean isChecked(String option) {
        return isOptionChosen(option);
    }

    /**
     * Picks an option, or drops it when picked already. A single-choice question keeps only the
     * last pick. Nothing changes once the answer is submitted or for an option the question
     * lacks.
     */
    public void selectOption(String option) {
        if (submitted || option == null || !options.contains(option)) {
            return;
        }
        if (chosen.contains(option)) {
            chosen.remove(option);
            return;
        }
        if (!multiple) {
            chosen.clear();
        }
        chosen.add(option);
        java.util.Collections.sort(chosen);
    }

    /** Sets the whole answer, e.g. "A" or "AC". */
    public void setUserAnswer(String answer) {
        if (submitted) {
            return;
        }
        String normalized = normalize(answer);
        if (!multiple && normalized.length() > 1) {
            normalized = normalized.substring(normalized.length() - 1);
        }
        chosen.clear();
        for (char c : normalized.toCharArray()) {
            String o = String.valueOf(c);
            if (options.contains(o)) {
                chosen.add(o);
            }
        }
    }

    public String getUserAnswer() {
        StringBuilder sb = new StringBuilder();
        for (String o : chosen) {
            sb.append(o);
        }
        return sb.toString();
    }

    /** True when an answer is picked and not yet submitted. */
    public boolean canSubmit() {
        return !submitted && !chosen.isEmpty();
    }

    public boolean isSubmittable() {
        return canSubmit();
    }

    public boolean isAnswered() {
        return canSubmit();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void markSubmitted() {
        submitted = true;
    }

    /** The server's verdict and score for the submitted answer. */
    public void setResult(boolean correct, int score) {
        serverCorrect = correct;
        serverScore = score;
    }

    public boolean isCorrect() {
        if (serverCorrect != null) {
            return serverCorrect;
        }
        return !rightAnswer.isEmpty() && rightAnswer.equals(getUserAnswer());
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getAnswer() {
        return rightAnswer;
    }

    /** Credit won: the server's score once known, else the question's credit when right. */
    public int getScore() {
        if (serverScore >= 0) {
            return serverScore;
        }
        return isCorrect() ? credit : 0;
    }

    public int getCredit() {
        return getScore();
    }

    /** What the right-answer animation shows: the credit won. */
    public int getRightValue() {
        return getScore();
    }

    /** What the wrong-answer animation shows: the right answer. */
    public String getWrongValue() {
        return rightAnswer;
    }

    public void setAnswerTime(int ms) {
        this.answerTime = ms;
    }

    public void setDuration(int ms) {
        setAnswerTime(ms);
    }

    public int getAnswerTime() {
        return answerTime;
    }

    /** True when the option buttons are round (style 1). */
    public boolean getQuestionStyle() {
        return questionStyle == 1;
    }

    public boolean getBackgroundType() {
        return getQuestionStyle();
    }

    public boolean getDisplayType() {
        return getBackgroundType();
    }

    @Override
    public String toString() {
        return "QuestionData{exerciseId=" + exerciseId + ", options=" + options + ", chosen=" + chosen
                + ", submitted=" + submitted + "}";
    }
}
