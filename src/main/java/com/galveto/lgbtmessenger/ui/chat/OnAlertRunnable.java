package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; alert handling lives in _lambda$onAlert$34, run() only forwards.
 */
final class OnAlertRunnable implements Runnable {
    private final BaseChatActivitiy activity;

    private OnAlertRunnable(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new OnAlertRunnable(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$onAlert$34(this.activity);
    }
}
