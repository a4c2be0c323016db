package result;

/** The outcome of an in-class exercise when it closes. */
public class ExerciseResult {
    public long exerciseId;
    public int exerciseType;
    public boolean isAnswer;
    public boolean isRight;
    /** Seconds from the exercise's start to the submit. */
    public int time;
}
