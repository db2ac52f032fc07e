package com.galveto.lgbtmessenger.ui.chat;

import android.view.View;

final class InitActivityClickListener2 implements View.OnClickListener {
    private final BaseChatActivitiy activity;

    private InitActivityClickListener2(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseChatActivitiy activity) {
        return new InitActivityClickListener2(activity);
    }

    /**
     * Forwards each click, with the clicked view, to the static handler for the activity given at
     * creation.
     */
    @Override
    public void onClick(View view) {
        BaseChatActivitiy.initActivityClick2(activity, view);
    }
}
