package com.garvinex.suite.utils.codec;

import com.garvinex.suite.utils.SuiteUtils;

/**
 * Encodes strings into short forms that are safe in file names.
 */
public class StringEncoder {

    /**
     * The lowercase hex MD5 of the string's UTF-8 bytes: 32 characters, always file-name safe.
     */
    public static String encode(String text) {
        return SuiteUtils.Hasher.hash(text);
    }
}
