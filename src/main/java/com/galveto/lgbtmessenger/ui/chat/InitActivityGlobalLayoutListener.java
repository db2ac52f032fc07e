package com.galveto.lgbtmessenger.ui.chat;

import android.view.ViewTreeObserver;

final class InitActivityGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BaseChatActivitiy activity;

    private InitActivityGlobalLayoutListener(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(BaseChatActivitiy activity) {
        return new InitActivityGlobalLayoutListener(activity);
    }

    /**
     * Runs on every global layout pass of the view tree, not just once, while this listener stays
     * registered.
     */
    @Override
    public void onGlobalLayout() {
        BaseChatActivitiy.initActivityGlobalLayout(activity);
    }
}
