package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

/**
 * Action-bar click listener bound to one activity; each click passes its view to
 * _lambda$setActionBar$27.
 */
final class SetActionBarClick27 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private SetActionBarClick27(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static View.OnClickListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new SetActionBarClick27(baseChatActivitiy);
    }

    public void onClick(View view) {
        BaseChatActivitiy._lambda$setActionBar$27(this.activity, view);
    }
}
