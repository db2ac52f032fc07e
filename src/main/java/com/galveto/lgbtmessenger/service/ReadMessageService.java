/*
 * Runs background jobs against the local Realm message store and the socket, handling one intent
 * at a time on IntentService's worker thread. An action_type of 1 sends read receipts for the
 * delivered incoming messages of the session passed as sid. Any other value, including a missing
 * extra, sends waiting messages, pending revokes and unsent screenshot notices instead. Socket
 * success callbacks update or delete the matching rows through their own Realm instances, because
 * the worker's instance may already be closed when they run.
 */
package com.galveto.lgbtmessenger.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.ScreenShotModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.models.BaseSocketModel;
import com.galveto.lgbtmessenger.socket.models.PostRevoke;
import com.galveto.lgbtmessenger.socket.models.ReportModel;
import com.galveto.lgbtmessenger.socket.models.SocketSendMessageModel;
import com.galveto.lgbtmessenger.util.Encryptor;

import io.realm.Realm;
import io.realm.RealmResults;

import timber.log.Timber;

public class ReadMessageService extends IntentService {

    /**
     * Only READ is compared. SEND names the other value, but every action other than 1 takes the
     * send path.
     */
    private static int ACTION_TYPE_READ=1;
    private static int ACTION_TYPE_SEND=2;
    /**
     * Overwritten at the start of each intent; only loadUnReadMessage reads it.
     */
    private String sid;
    private Gson gson = new Gson();

    public ReadMessageService() {
        super("ReadMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        int actionType = intent.getIntExtra("action_type",0);
        sid = intent.getStringExtra("sid");

        if(actionType==ACTION_TYPE_READ)
            loadUnReadMessage();
        else
            sendWaitingMessages();
    }

    private void sendWaitingMessages() {

        Realm realmWorker = Realm.getDefaultInstance();
        // Selects outgoing rows still in Waiting state that aren't flagged for revoke. A row whose
        // send fails stays Waiting and is picked up again on the next send run.
        RealmResults<MessageModel> messageModels=
                realmWorker.where(MessageModel.class)
                .equalTo("isSend", SocketFields.MessageType.SentMessage.getValue())
                        .equalTo("willBeRevoke",false)
                        .equalTo("messageState", SocketFields.SocketMessageState.Waiting.getValue())
                        .findAll();

        if(messageModels.size()>0)
        {
            for (MessageModel messageModel:
                 messageModels) {

                // Each message gets its own post.message envelope with a single data item, so each
                // send has its own success and failure callback.
                BaseSocketModel<SocketSendMessageModel> baseModel = new BaseSocketModel<>();

                final int tid =messageModel.getTransactionId();

                SocketSendMessageModel sendModel = new SocketSendMessageModel();
                sendModel.contentType = messageModel.getContentType();
                // The stored message is encrypted into the payload; the row itself isn't changed
                // here.
                sendModel.message = Encryptor.encrypt(messageModel.getMessage());
                sendModel.sessionId = messageModel.getSessionID();
                sendModel.transectionId = String.valueOf(tid);

                baseModel.data.add(sendModel);
                baseModel.transectionType = "post.message";

                String sendObject = gson.toJson(baseModel);
                SocketIntance.getInstance().sendMessage(sendObject, () -> {
                            // The loop runs once, since data holds one item. The row is fetched
                            // again by transaction id in a fresh Realm instead of reusing
                            // messageModel, which belongs to the worker's instance.
                            for(int i = 0; i < baseModel.data.size(); i++) {

                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                MessageModel m = realm.where(MessageModel.class).equalTo("transactionId",
                                        Integer.parseInt(baseModel.data.get(i).transectionId))
                                        .findFirst();

                                m.setMessageState(SocketFields.SocketMessageState.Sent.getValue());
                                realm.copyToRealmOrUpdate(m);
                                realm.commitTransaction();
                                realm.close();
                            }
                        },
                        () -> {
                            Timber.d("ChatActivity.Invoke: Mesaj gönderilemedi");
                        });
            }
        }


        RealmResults<MessageModel> willBeRevokeMessages =
                realmWorker.where(MessageModel.class)
                        .equalTo("willBeRevoke",true)
                        .findAll();
        if(willBeRevokeMessages.size()>0) {
            // Unlike plain messages, all flagged rows go in one post.message.revoke batch, so a
            // single callback covers all of them.
            BaseSocketModel<PostRevoke> baseModel = new BaseSocketModel<>();
            baseModel.transectionType = "post.message.revoke";

            for (int i = 0; i < willBeRevokeMessages.size(); i++) {

                int localId = willBeRevokeMessages.get(i).getLocalId();
                // Re-reads the row by localId to get its transaction id. The tid is sent as a
                // string and parsed back to an int in the success callback.
                MessageModel m = realmWorker.where(MessageModel.class)
                        .equalTo("localId", localId)
                        .findFirst();

                PostRevoke revokeModel = new PostRevoke();

                revokeModel.sid = willBeRevokeMessages.get(i).getSessionID();
                revokeModel.tid = String.valueOf(m.getTransactionId());
                baseModel.data.add(revokeModel);
            }

            String revokeObject = gson.toJson(baseModel);

            SocketIntance.getInstance().sendMessage(revokeObject, () -> {

                // On success, only the rows of this batch are deleted, matched by session and
                // transaction id as the server matches them. A row flagged willBeRevoke after the
                // batch was built stays for the next batch.
                Realm realmRevoke = Realm.getDefaultInstance();
                realmRevoke.executeTransaction(realm -> {
                    for (PostRevoke sent : baseModel.data)
                        realm.where(MessageModel.class)
                            .equalTo("willBeRevoke", true)
                            .equalTo("sessionID", sent.sid)
                            .equalTo("transactionId", Integer.parseInt(sent.tid))
                            .findAll()
                            .deleteAllFromRealm();
                });
                realmRevoke.close();
            });
        }

        RealmResults<ScreenShotModel> screenShotModels =  realmWorker.where(ScreenShotModel.class).findAll();
        for (int i = 0; i < screenShotModels.size(); i++){
            ScreenShotModel model = screenShotModels.get(i);
            // Copied out before the lambda because model is a managed object tied to the worker's
            // Realm, which may be closed when the callback runs.
            final String sessionId = model.getSessionId();
            // Only unsent screenshot rows are sent, one socket call each. On success every row for
            // that session is deleted, including any already marked sent.
            if (!model.isSend())
                SocketIntance.getInstance().sendScreenShot(model.getSessionId(), () -> {
                    Realm realmScreenShot = Realm.getDefaultInstance();
                    realmScreenShot.executeTransaction(realm -> {
                        realm.where(ScreenShotModel.class).equalTo("sessionId",sessionId).findAll().deleteAllFromRealm();
                    });
                    realmScreenShot.close();
                });
        }
        realmWorker.close();
    }


    private void loadUnReadMessage() {
        Realm realmWorker = Realm.getDefaultInstance();
        // Narrowed first to the session from the intent, then to incoming rows in Delivered state,
        // which are the ones not yet reported as read.
        RealmResults<MessageModel> cacheMessageList =
                realmWorker.where(MessageModel.class)
                        .equalTo("sessionID", sid)
                        .findAll();


        RealmResults<MessageModel> unreadMessages =
                cacheMessageList.where()
                        .equalTo("isSend",SocketFields.MessageType.Incoming.getValue())
                        .equalTo("messageState",SocketFields.SocketMessageState.Delivered.getValue())
                        .findAll();

        String report = "";
        if (unreadMessages.size() > 0) {
            // One envelope collects a report for every unread message. It is reserialized after
            // each addition, so report ends up holding all of them and is sent once after the
            // loop.
            BaseSocketModel<ReportModel> socketModel = new BaseSocketModel<>();


            for (MessageModel messageModel :
                    unreadMessages) {
                // A copy deleted as the duplicate of an earlier one is no longer valid to read
                if (!messageModel.isValid()) continue;
                ReportModel reportModel = new ReportModel();
                reportModel.st = SocketFields.SocketMessageState.Read.getValue();
                reportModel.mid = messageModel.getServiceMessageId();


                socketModel.data.add(reportModel);
                socketModel.transectionType = "post.message.report";
                report = gson.toJson(socketModel);

                // Drops duplicate copies of the same server message and marks the remaining one as read
                realmWorker.executeTransaction(realm -> {
                    // The query matches the message being reported, which is valid at this point,
                    // so the results aren't empty and get(0) exists.
                    RealmResults<MessageModel> messagesWithBug =
                            realm.where(MessageModel.class)
                                    .equalTo("serviceMessageId", reportModel.mid).findAll();

                    for (int i = 1; i < messagesWithBug.size(); i++) {
                        messagesWithBug.deleteFromRealm(i);
                    }
                    messagesWithBug.get(0).setMessageState(SocketFields.SocketMessageState.Read.getValue());
                    realm.copyToRealmOrUpdate(messagesWithBug.get(0));
                });
            }

            // Sent with no callbacks. The rows are already marked Read locally, so they no longer
            // match the Delivered query and a failed send isn't retried by this service.
            SocketIntance.getInstance().sendMessage(report);
        }
        realmWorker.close();
    }
}
