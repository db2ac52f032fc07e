package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

final class InitActivityClickListener1 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClickListener1(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseChatActivitiy activity) {
        return new InitActivityClickListener1(activity);
    }

    /**
     * Forwards each click, with the clicked view, to the static handler for the activity given at
     * creation.
     */
    @Override
    public void onClick(View view) {
        BaseChatActivitiy.initActivityClick1(activity, view);
    }
}
