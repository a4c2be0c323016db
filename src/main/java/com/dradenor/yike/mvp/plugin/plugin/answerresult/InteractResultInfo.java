package com.dradenor.yike.mvp.plugin.plugin.answerresult;

/** What an answer result popup shows: the result's kind, the rewards, the tips, the answers and the label. */
public class InteractResultInfo {
    /** 0 right, 1/2 not taken part, 3 taken part, 4 wrong, 9 already answered, 11 half right. */
    public int answerType;
    public boolean isYaya;
    public String creditClerk;
    public String energyClerk;
    public String tipsContent;
    public String rightAnswer;
    public String selfAnswer;
    public String collectSubject;
    public int label;
    public String labelUrl;
    /** 1 the label badge on the right, else on the left. */
    public int labelPosition;

    @Override
    public String toString() {
        return "InteractResultInfo{answerType=" + answerType + ", creditClerk=" + creditClerk
                + ", energyClerk=" + energyClerk + ", tipsContent=" + tipsContent + ", label=" + label + "}";
    }
}
