package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Action-bar click listener bound to one activity; each click passes its view to
 * _lambda$setActionBar$20.
 */
final class SetActionBarClick20 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private SetActionBarClick20(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new SetActionBarClick20(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$setActionBar$20(this.activity, view);
    }
}
