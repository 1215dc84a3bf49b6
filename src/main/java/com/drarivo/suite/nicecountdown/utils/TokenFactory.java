package com.drarivo.suite.nicecountdown.utils;

import com.garvinex.suite.utils.SuiteUtils;
import com.drarivo.suite.nicecountdown.model.BackupPayload;

import java.util.Calendar;

public class TokenFactory {

    /**
     * Token is the hash of timestamp, uid and salt concatenated as text, e.g. timestamp 1000 and
     * uid 3 give "10003" followed by the salt. The payload carries the same timestamp.
     */
    public static BackupPayload createToken(int uid) {
        BackupPayload payload = new BackupPayload();
        long   timestamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000);
        String salt      = "YOUR_TOKEN_SALT";
        String token     = SuiteUtils.Hasher.hash("" + timestamp + uid + salt);
        payload.setToken(token);
        payload.setTimestamp(timestamp);
        payload.setUid(uid);
        return payload;
    }

    /**
     * Same as createToken but with a different salt, so tokens from the two methods differ for the
     * same timestamp and uid.
     */
    public static BackupPayload createAltToken(int uid) {
        BackupPayload payload = new BackupPayload();
        long   timestamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000);
        String salt      = "YOUR_ALT_TOKEN_SALT";
        String token     = SuiteUtils.Hasher.hash("" + timestamp + uid + salt);
        payload.setToken(token);
        payload.setTimestamp(timestamp);
        payload.setUid(uid);
        return payload;
    }
}
