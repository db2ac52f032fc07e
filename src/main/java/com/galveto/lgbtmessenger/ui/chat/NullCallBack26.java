package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.socket.callback.CallBack;

/**
 * CallBack bound to one activity, which stays reachable while this is held; Invoke() forwards to
 * _lambda$null$26.
 */
final class NullCallBack26 implements CallBack {
    private final BaseChatActivitiy activity;

    private NullCallBack26(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static CallBack lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new NullCallBack26(baseChatActivitiy);
    }

    public void Invoke() {
        BaseChatActivitiy._lambda$null$26(this.activity);
    }
}
