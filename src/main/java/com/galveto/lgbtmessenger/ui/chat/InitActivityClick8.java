package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Click listener bound to one activity; every click passes the clicked view on to
 * _lambda$initActivity$8 unchanged.
 */
final class InitActivityClick8 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClick8(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new InitActivityClick8(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$initActivity$8(this.activity, view);
    }
}
