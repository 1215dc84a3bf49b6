/*
 * True when the default language contains "zh" and the country is not TW, so a zh-TW locale
 * returns false.
 */
package com.drarivo.suite.nicecountdown.utils;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isChineseLocale() {
        Locale currentLocale = Locale.getDefault();
        String lang = currentLocale.getLanguage().toLowerCase(Locale.ENGLISH);
        return (lang.indexOf("zh") > -1)
                && !Locale.getDefault().getCountry().equals("TW");
    }

}
