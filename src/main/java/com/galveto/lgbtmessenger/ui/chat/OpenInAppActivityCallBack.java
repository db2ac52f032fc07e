package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.socket.callback.CallBack;

/**
 * CallBack bound to one activity, which stays reachable while this is held; Invoke() forwards to
 * _lambda$openInAppActivity$35.
 */
final class OpenInAppActivityCallBack implements CallBack {
    private final BaseChatActivitiy activity;

    private OpenInAppActivityCallBack(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static CallBack lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new OpenInAppActivityCallBack(baseChatActivitiy);
    }

    public void Invoke() {
        BaseChatActivitiy._lambda$openInAppActivity$35(this.activity);
    }
}
