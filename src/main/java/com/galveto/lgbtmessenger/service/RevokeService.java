/*
 * Runs as a background worker that finds every stored message whose isSend equals the SentMessage
 * value and packs their session and transaction ids into one "post.message.revoke" request. It
 * sends that request through the shared socket instance. The contents of the incoming Intent are
 * never read, so each delivery repeats the whole scan. When the send callback runs, the matching
 * sent messages are deleted from the default Realm in one transaction.
 */
package com.galveto.lgbtmessenger.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.models.BaseSocketModel;
import com.galveto.lgbtmessenger.socket.models.PostRevoke;

import io.realm.Realm;
import io.realm.RealmResults;

public class RevokeService extends IntentService {

    private Gson mGson = new Gson();


    public RevokeService() {
        super("RevokeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Realm realmWorker = Realm.getDefaultInstance();
        RealmResults<MessageModel> willBeRevokeMessages = realmWorker.where(MessageModel.class).equalTo("isSend", SocketFields.MessageType.SentMessage.getValue()).findAll();

        // With no sent messages nothing is sent, and the only remaining step is closing
        // realmWorker.
        if (willBeRevokeMessages.size() > 0) {
            BaseSocketModel<PostRevoke> baseModel = new BaseSocketModel<>();
            baseModel.transectionType = "post.message.revoke";

            for (int i = 0; i < willBeRevokeMessages.size(); i++) {
                int localId = willBeRevokeMessages.get(i).getLocalId();
                // The transaction id is read from the first message with the same localId, found
                // by a second query.
                MessageModel m = realmWorker.where(MessageModel.class).equalTo("localId", localId).findFirst();

                PostRevoke revokeModel = new PostRevoke();
                // Ids are copied into plain strings, so the batch can still be read after
                // realmWorker is closed below.
                revokeModel.sid = willBeRevokeMessages.get(i).getSessionID();
                revokeModel.tid = String.valueOf(m.getTransactionId());
                baseModel.data.add(revokeModel);
            }
            String revokeObject = mGson.toJson(baseModel);
            // Once the revoke request is sent, the sent messages of this request are removed locally
            SocketIntance.getInstance().sendMessage(revokeObject, () -> {
                // Opens its own instance because realmWorker may already be closed by the time the
                // callback runs.
                Realm realmRevoke = Realm.getDefaultInstance();
                realmRevoke.executeTransaction(realm -> {
                    for (PostRevoke sent : baseModel.data)
                        realm.where(MessageModel.class).equalTo("isSend", SocketFields.MessageType.SentMessage.getValue()).equalTo("sessionID", sent.sid).equalTo("transactionId", Integer.parseInt(sent.tid)).findAll().deleteAllFromRealm();
                });
                realmRevoke.close();
            });
        }
        realmWorker.close();
    }

}
