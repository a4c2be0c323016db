package live.testdata;

/** One question of a finished in-class test: its number, the student's answer, and whether it was right. */
public class AnswerItem {
    public int number;
    public String answer = "";
    public boolean correct;
}
