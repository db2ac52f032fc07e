package com.galveto.lgbtmessenger.ui.chat;

/**
 * Runnable bound to one activity; hiding the image happens in _lambda$hidePrivacyImage$29, run()
 * only forwards.
 */
final class HidePrivacyImageRunnable implements Runnable {
    private final BaseChatActivitiy activity;

    private HidePrivacyImageRunnable(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Runnable lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new HidePrivacyImageRunnable(baseChatActivitiy);
    }

    public void run() {
        BaseChatActivitiy._lambda$hidePrivacyImage$29(this.activity);
    }
}
