package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.socket.callback.CallBack;

/**
 * CallBack bound to one activity, which stays reachable while this is held; Invoke() forwards to
 * _lambda$null$24.
 */
final class NullCallBack24 implements CallBack {
    private final BaseChatActivitiy activity;

    private NullCallBack24(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static CallBack lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new NullCallBack24(baseChatActivitiy);
    }

    public void Invoke() {
        BaseChatActivitiy._lambda$null$24(this.activity);
    }
}
