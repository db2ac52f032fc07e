package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; showing the image happens in _lambda$showPrivacyImage$28, run()
 * only forwards.
 */
final class ShowPrivacyImageRunnable implements Runnable {
    private final BaseChatActivitiy activity;

    private ShowPrivacyImageRunnable(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new ShowPrivacyImageRunnable(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$showPrivacyImage$28(this.activity);
    }
}
