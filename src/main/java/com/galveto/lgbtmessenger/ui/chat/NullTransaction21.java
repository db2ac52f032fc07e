package com.galveto.lgbtmessenger.ui.chat;

import io.realm.Realm;

/**
 * Realm transaction bound to one activity; execute hands the open Realm to _lambda$null$21 during
 * the write.
 */
final class NullTransaction21 implements Realm.Transaction {
    private final BaseChatActivitiy activity;

    private NullTransaction21(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static Realm.Transaction lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new NullTransaction21(baseChatActivitiy);
    }

    public void execute(Realm realm) {
        BaseChatActivitiy._lambda$null$21(this.activity, realm);
    }
}
