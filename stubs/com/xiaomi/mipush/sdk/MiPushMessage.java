package com.xiaomi.mipush.sdk;

/**
 * Stand-in for Xiaomi push's message type (not served to this build).
 */
public class MiPushMessage {
}
