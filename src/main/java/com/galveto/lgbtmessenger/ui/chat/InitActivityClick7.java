package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Click listener bound to one activity; every click passes the clicked view on to
 * _lambda$initActivity$7 unchanged.
 */
final class InitActivityClick7 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClick7(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new InitActivityClick7(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$initActivity$7(this.activity, view);
    }
}
