/*
 * Small string helpers: a blank test and a lookup of string-array resources through the
 * application instance.
 */
package com.drarivo.suite.nicecountdown.utils;

import com.drarivo.suite.nicecountdown.application.ZUIDaysApplication;

public class StringHelper {
    /**
     * 判断字符串是否为空
     *
     * @return 为null、去空格后为空或为"null"时返回true，否则返回false
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else {
            str = str.trim();
            // The "null" test runs after trimming and is case-sensitive, so " null " is blank but
            // "NULL" is not.
            return str.length() == 0 || str.equals("null");
        }
    }

    public static String[] getStringArray(int id) {
        return ZUIDaysApplication.getInstance().getResources().getStringArray(id);
    }
}
