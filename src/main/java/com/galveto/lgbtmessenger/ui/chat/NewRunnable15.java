package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; run() only forwards to _lambda$new$15, where all behaviour
 * lives.
 */
final class NewRunnable15 implements Runnable {
    private final BaseChatActivitiy activity;

    private NewRunnable15(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new NewRunnable15(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$new$15(this.activity);
    }
}
