package com.dradenor.yike.mvp.commoninteract.model;

/**
 * The result popup's data of a common interaction, in the form the server hands it out
 * (convertData fills it from the signal, the answer and the submission's answer).
 */
public class CommonInteractSubmitResultData {
    public int pid;
    public long interactId;
    public long packId;
    public String interactUrl;
    public String userName;
    /** The popup's kind (AnswerTypeEnum). */
    public int type;
    public int showEnergy;
    public int notShowAnswerResult;
    public String tipsContent;
    public String energyClerk;
    public String creditClerk;
    public String collectSubject;
    public String rightAnswer;
    public String selfAnswer;
    public int label;
    public String labelUrl;
    /** 1 the label badge on the right, else on the left. */
    public int labelPosition = 1;
    public int nextLabel;
    public String nextLabelName;
    public String nextLabelUrl;
    public int currentLabel;
    public String currentLabelName;
    public String currentLabelUrl;
    public LabelInfo labelInfo;
    public BizExtData bizExtData;

    /** The label progress of the submission. */
    public static class LabelInfo {
        public int labelChanged;
        public int currentLabelSize;
        public int currentLabelRightNum;
        public int currentLabelPreRightNum;
        public String leftUrl;
        public String rightUrl;
    }

    public static class BizExtData {
        public AiRemind aiRemind = new AiRemind();
    }

    public static class AiRemind {
        public Remind multiInactive = new Remind();
        public Remind multiCorrect = new Remind();
        public Remind addErrorNote = new Remind();
        public int aiAdditionScore;
    }

    public static class Remind {
        public int num;
        public String text;
    }
}
