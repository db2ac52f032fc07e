package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; run() only forwards to _lambda$new$16, where all behaviour
 * lives.
 */
final class NewRunnable16 implements Runnable {
    private final BaseChatActivitiy activity;

    private NewRunnable16(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new NewRunnable16(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$new$16(this.activity);
    }
}
