package com.galveto.lgbtmessenger.ui.chat;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;

/**
 * Realm change listener bound to one activity; each change goes to _lambda$getContactFromRealm$11.
 */
final class ContactRealmChangeListener implements RealmChangeListener {
    private final BaseChatActivitiy activity;

    private ContactRealmChangeListener(BaseChatActivitiy baseChatActivitiy) {
        this.activity = baseChatActivitiy;
    }

    public static RealmChangeListener lambdaFactory$(BaseChatActivitiy baseChatActivitiy) {
        return new ContactRealmChangeListener(baseChatActivitiy);
    }

    /**
     * A changed object that is not a RealmModel fails this cast with ClassCastException.
     */
    public void onChange(Object obj) {
        BaseChatActivitiy._lambda$getContactFromRealm$11(this.activity, (RealmModel) obj);
    }
}
