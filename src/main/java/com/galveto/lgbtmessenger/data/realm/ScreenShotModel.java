/*
 * Realm record holding a single isSend flag for each session id; the primary key allows at most
 * one row per session.
 */
package com.galveto.lgbtmessenger.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ScreenShotModel extends RealmObject {

    @PrimaryKey
    private String sessionId;
    private boolean isSend;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
