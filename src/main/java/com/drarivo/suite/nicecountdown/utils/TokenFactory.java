package com.drarivo.suite.nicecountdown.utils;

import com.garvinex.suite.utils.SuiteUtils;
import com.drarivo.suite.nicecountdown.model.BackupPayload;

import java.util.Calendar;

public class TokenFactory {

    /**
     * Token is the hash of timestamp, task and salt concatenated as text, e.g. timestamp 1000 and
     * task 3 give "10003" followed by the salt. The payload carries the same timestamp.
     */
    public static BackupPayload createToken(int task) {
        BackupPayload payload = new BackupPayload();
        long   timestamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000);
        String str       = "YOUR_TOKEN_SALT";
        String token     = SuiteUtils.Hasher.hash("" + timestamp + task + str);
        payload.setToken(token);
        payload.setTimestamp(timestamp);
        payload.setTask(task);
        return payload;
    }

    /**
     * Same as createToken but with a different salt, so tokens from the two methods differ for the
     * same timestamp and task.
     */
    public static BackupPayload createAltToken(int task) {
        BackupPayload payload = new BackupPayload();
        long   timestamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000);
        String str       = "YOUR_ALT_TOKEN_SALT";
        String token     = SuiteUtils.Hasher.hash("" + timestamp + task + str);
        payload.setToken(token);
        payload.setTimestamp(timestamp);
        payload.setTask(task);
        return payload;
    }
}
