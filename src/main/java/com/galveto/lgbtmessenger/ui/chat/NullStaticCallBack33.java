package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.socket.callback.CallBack;

/**
 * Captures nothing, so lambdaFactory$ always returns one shared instance.
 */
final class NullStaticCallBack33 implements CallBack {
    private static final NullStaticCallBack33 instance = new NullStaticCallBack33();

    private NullStaticCallBack33() {
    }

    public static CallBack lambdaFactory$() {
        return instance;
    }

    public void Invoke() {
        BaseChatActivitiy._lambda$null$33();
    }
}
