package com.galveto.lgbtmessenger.ui.chat;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the onResume subscription; each error goes to _lambda$onResume$13.
 */
final class ResumeErrorConsumer implements Consumer {
    private final BaseChatActivitiy activity;

    private ResumeErrorConsumer(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Consumer lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new ResumeErrorConsumer(baseChatActivitiy);
    }

    /**
     * Input that is not a Throwable fails this cast with ClassCastException.
     */
    public void accept(Object obj) throws Exception {
        BaseChatActivitiy._lambda$onResume$13(this.activity, (Throwable) obj);
    }
}
