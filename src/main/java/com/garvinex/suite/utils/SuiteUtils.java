/*
 * Holds Hasher, which turns text into its MD5 digest written as hex.
 */
package com.garvinex.suite.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the suite's apps.
 */
public class SuiteUtils {

    public static class Hasher {

        /**
         * MD5 of the UTF-8 text, as 32 lowercase hex digits.
         */
        public static String hash(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // The mask turns each signed byte into a value from 0 to 255, so each gives
                    // two digits: byte -1 becomes "ff" and 5 becomes "05".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // Rethrown unchecked so that callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }
}
