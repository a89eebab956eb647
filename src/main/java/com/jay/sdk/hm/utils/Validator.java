/*
 * Checks account names, passwords and email addresses with regular expressions; null input is
 * rejected.
 */
package com.jay.sdk.hm.utils;

import java.util.regex.Pattern;

/**
 * 输入校验，规则与 name_hint、password_hint 的提示一致。
 */
public class Validator {

    /** 6-20位，字母开头，只含字母、数字和下划线 */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");
    /** 6-20位，字母、数字或英文符号，不含空格 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * "player01" passes, since it is one letter plus seven more characters. "abc12" is too short,
     * and "1abcdef" starts with a digit.
     */
    public static boolean isUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    /**
     * Space and any non-ASCII character fail; "secret01" passes.
     */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
