/*
 * Serializable answer to one exercise, holding an id plus time, status and a difficulty mark,
 * where -1 means not yet given; isFinish is true only once status and isDifficult both differ from
 * -1.
 */
package lesson.state;

import java.io.Serializable;

public class ExerciseAnswer implements Serializable {
    public int exerciseId = 0;
    public int time = -1;
    public int status = -1;
    public int isDifficult = -1;

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getIsDifficult() {
        return isDifficult;
    }

    public void setIsDifficult(int isDifficult) {
        this.isDifficult = isDifficult;
    }

    /**
     * Copies id, time and status from a non-null answer; isDifficult keeps its own value, so
     * isFinish still depends on it being set separately.
     */
    public void setAnswer(ExerciseAnswer exerciseAnswer) {
        this.exerciseId = exerciseAnswer.exerciseId;
        this.time = exerciseAnswer.time;
        this.status = exerciseAnswer.status;
    }

    /**
     * 答题完成首先完成是否有难度的选择和是否已做的标记
     */
    public boolean isFinish() {
        return (isDifficult != -1 && status != -1);
    }
}
