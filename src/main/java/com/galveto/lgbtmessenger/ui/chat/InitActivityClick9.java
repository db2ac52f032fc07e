package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Click listener bound to one activity; every click passes the clicked view on to
 * _lambda$initActivity$9 unchanged.
 */
final class InitActivityClick9 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClick9(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new InitActivityClick9(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$initActivity$9(this.activity, view);
    }
}
