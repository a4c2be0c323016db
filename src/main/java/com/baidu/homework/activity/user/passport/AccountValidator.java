package com.baidu.homework.activity.user.passport;

/** What the passport takes as an account: a mainland mobile number, 11 digits starting with 1. */
public final class AccountValidator {
    private AccountValidator() {
    }

    public static boolean isValidAccount(String account) {
        if (account == null) {
            return false;
        }
        String digits = account.replace(" ", "");
        return digits.matches("1\\d{10}");
    }
}
