package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.socket.callback.CallBack;

/**
 * Captures nothing, so one shared instance serves every caller.
 */
final class DoSomethingCallBack implements CallBack {
    private static final DoSomethingCallBack instance = new DoSomethingCallBack();

    private DoSomethingCallBack() {
    }

    /**
     * Always returns the same instance.
     */
    public static CallBack lambdaFactory$() {
        return instance;
    }

    public void Invoke() {
        BaseChatActivitiy._lambda$doSomething$14();
    }
}
