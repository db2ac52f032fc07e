package com.galveto.lgbtmessenger.ui.chat;

import io.realm.Realm;

/**
 * Realm transaction bound to one activity; execute hands the open Realm to _lambda$null$23 during
 * the write.
 */
final class NullTransaction23 implements Realm.Transaction {
    private final BaseChatActivitiy activity;

    private NullTransaction23(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Realm.Transaction lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new NullTransaction23(baseChatActivitiy);
    }

    public void execute(Realm realm) {
        BaseChatActivitiy._lambda$null$23(this.activity, realm);
    }
}
