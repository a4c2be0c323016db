/*
 * Callbacks a step sequence uses to start, end or advance past a given step, or to exit entirely.
 */
package app.live.view;

public interface StepListener {


    /**
     * 下一步
     */
    void doStepNext(StepId stepId);

    /**
     * 退出所有
     */
    void doStepExit(String msg);

    /**
     * 此stepId的进行中状态改变
     */
    void doStepStart(StepId stepId);

    void doStepEnd(StepId stepId, String content);


}
