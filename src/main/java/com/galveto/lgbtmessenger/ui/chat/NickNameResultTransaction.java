package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;

import io.realm.Realm;

/**
 * Realm transaction over the session and nickname models only; unlike its siblings it keeps no
 * activity reference.
 */
final class NickNameResultTransaction implements Realm.Transaction {
    private final SessionModel sessionModel;
    private final NickNameModel nickNameModel;

    private NickNameResultTransaction(SessionModel sessionModel, NickNameModel nickNameModel) {
        this.sessionModel = sessionModel;
        this.nickNameModel = nickNameModel;
    }

    public static Realm.Transaction lambdaFactory$(SessionModel sessionModel, NickNameModel nickNameModel) {
        return new NickNameResultTransaction(sessionModel, nickNameModel);
    }

    /**
     * Realm calls this inside a write transaction, so the forwarded writes commit together or not
     * at all.
     */
    public void execute(Realm realm) {
        BaseChatActivitiy._lambda$nickNameResult$31(this.sessionModel, this.nickNameModel, realm);
    }
}
