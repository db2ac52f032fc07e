package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; the scrolling itself happens in _lambda$scrollBottom$17, run()
 * only forwards.
 */
final class ScrollBottomRunnable implements Runnable {
    private final BaseChatActivitiy activity;

    private ScrollBottomRunnable(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new ScrollBottomRunnable(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$scrollBottom$17(this.activity);
    }
}
