package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; the send-area logic lives in _lambda$enableSendArea$10, run()
 * only forwards.
 */
final class EnableSendAreaRunnable implements Runnable {
    private final BaseChatActivitiy activity;

    private EnableSendAreaRunnable(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new EnableSendAreaRunnable(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$enableSendArea$10(this.activity);
    }
}
