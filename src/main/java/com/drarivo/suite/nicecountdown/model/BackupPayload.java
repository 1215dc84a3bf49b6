package com.drarivo.suite.nicecountdown.model;

/**
 * Signature of one backup request, made by TokenFactory: the token, the Unix time it was made at
 * and the user id it was made for.
 */
public class BackupPayload {

    private String token;
    private long timestamp;
    private int uid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    /**
     * The timestamp the token was made with, which the server needs to check it.
     */
    public long getSignature() {
        return timestamp;
    }
}
