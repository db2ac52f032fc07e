package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.socket.callback.CallBack;

/**
 * Captures nothing; lambdaFactory$ always returns one shared instance whose Invoke() calls
 * _lambda$openInAppActivity$36.
 */
final class OpenInAppEmptyCallBack implements CallBack {
    private static final OpenInAppEmptyCallBack instance = new OpenInAppEmptyCallBack();

    private OpenInAppEmptyCallBack() {
    }

    public static CallBack lambdaFactory$() {
        return instance;
    }

    public void Invoke() {
        BaseChatActivitiy._lambda$openInAppActivity$36();
    }
}
