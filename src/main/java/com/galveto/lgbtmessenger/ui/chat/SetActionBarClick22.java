package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Action-bar click listener bound to one activity; each click passes its view to
 * _lambda$setActionBar$22.
 */
final class SetActionBarClick22 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private SetActionBarClick22(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new SetActionBarClick22(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$setActionBar$22(this.activity, view);
    }
}
