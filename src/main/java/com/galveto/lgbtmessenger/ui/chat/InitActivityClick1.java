package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Click listener bound to one activity; every click passes the clicked view on to
 * _lambda$initActivity$1 unchanged.
 */
final class InitActivityClick1 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClick1(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new InitActivityClick1(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$initActivity$1(this.activity, view);
    }
}
