package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.rest.model.response.UserInfo;

import io.realm.Realm;

/**
 * Realm transaction carrying the activity and one UserInfo, both fixed at creation.
 */
final class UserInfoResultTransaction implements Realm.Transaction {
    private final BaseChatActivitiy activity;
    private final UserInfo userInfo;

    private UserInfoResultTransaction(BaseChatActivitiy baseChatActivitiy, UserInfo userInfo) {
        this.activity = baseChatActivitiy;
        this.userInfo = userInfo;
    }

    public static Realm.Transaction lambdaFactory$(BaseChatActivitiy baseChatActivitiy, UserInfo userInfo) {
        return new UserInfoResultTransaction(baseChatActivitiy, userInfo);
    }

    /**
     * Realm calls this inside a write transaction, so the forwarded writes commit together or not
     * at all.
     */
    public void execute(Realm realm) {
        BaseChatActivitiy._lambda$userInfoResult$30(this.activity, this.userInfo, realm);
    }
}
