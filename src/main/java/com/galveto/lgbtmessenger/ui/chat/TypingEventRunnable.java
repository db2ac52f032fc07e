package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; typing handling lives in _lambda$onTypingEvent$18, run() only
 * forwards.
 */
final class TypingEventRunnable implements Runnable {
    private final BaseChatActivitiy activity;

    private TypingEventRunnable(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new TypingEventRunnable(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$onTypingEvent$18(this.activity);
    }
}
