/*
 * Receives the push SDK's message and command-result callbacks and ignores both, so neither an
 * incoming message nor a command outcome has any effect here.
 */
package com.drarivo.suite.nicecountdown.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MIMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }

}
