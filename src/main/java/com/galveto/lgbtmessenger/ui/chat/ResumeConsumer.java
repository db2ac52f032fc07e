package com.galveto.lgbtmessenger.ui.chat;

import io.reactivex.functions.Consumer;

/**
 * Consumer for the onResume subscription; each emitted value goes to _lambda$onResume$12.
 */
final class ResumeConsumer implements Consumer {
    private final BaseChatActivitiy activity;

    private ResumeConsumer(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Consumer lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new ResumeConsumer(baseChatActivitiy);
    }

    /**
     * Emitted values must be Strings; anything else fails this cast.
     */
    public void accept(Object obj) throws Exception {
        BaseChatActivitiy._lambda$onResume$12(this.activity, (String) obj);
    }
}
