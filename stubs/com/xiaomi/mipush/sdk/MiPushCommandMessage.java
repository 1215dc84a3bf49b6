package com.xiaomi.mipush.sdk;

/**
 * Stand-in for Xiaomi push's command result type (not served to this build).
 */
public class MiPushCommandMessage {
}
