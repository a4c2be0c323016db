// Stand-in for the carrier one-click login SDK (its result object): the SDK can't be had here.
package com.dradenor.approve;

/** One answer of the SDK: a code, the masked number, the operator and, on success, a session. */
public class VerifyResult {
    private final int code;
    private final String content;
    private final int operator;
    private final String secureNum;
    private final String zybss;
    private final boolean newUser;

    public VerifyResult(int code, String content, int operator, String secureNum, String zybss, boolean newUser) {
        this.code = code;
        this.content = content;
        this.operator = operator;
        this.secureNum = secureNum;
        this.zybss = zybss;
        this.newUser = newUser;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getOperator() {
        return operator;
    }

    public String getSecureNum() {
        return secureNum;
    }

    public String getZybss() {
        return zybss;
    }

    public boolean isNewUser() {
        return newUser;
    }

    @Override
    public String toString() {
        return "VerifyResult{code=" + code + ", content=" + content + ", operator=" + operator + "}";
    }
}
