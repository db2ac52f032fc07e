package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Click listener bound to one activity; every click passes the clicked view on to
 * _lambda$initActivity$0 unchanged.
 */
final class InitActivityClick0 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClick0(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new InitActivityClick0(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$initActivity$0(this.activity, view);
    }
}
