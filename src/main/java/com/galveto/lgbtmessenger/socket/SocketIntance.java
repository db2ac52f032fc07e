/*
 * Keeps one TCP connection to the chat server and exchanges newline-terminated JSON frames with
 * it, each frame tagged by its "tt" field. connectSocket opens the socket on a background task,
 * which then sends a "post.login" frame through loginSocket; once that is written a ListenSocket
 * thread reads lines and passes each one to handleMessage. handleMessage writes incoming messages,
 * report states, revokes and session users into Realm, then hands events to whichever listener
 * screens have registered. The socket, writer and reader fields are shared by all these tasks, and
 * connection state is published as true or false through RxSocketConnection.
 */
package com.galveto.lgbtmessenger.socket;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.ScreenShotModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.socket.callback.CallBack;
import com.galveto.lgbtmessenger.socket.callback.CancelledListener;
import com.galveto.lgbtmessenger.socket.callback.InAppAlertListener;
import com.galveto.lgbtmessenger.socket.callback.PrivacyListener;
import com.galveto.lgbtmessenger.socket.callback.RejectListener;
import com.galveto.lgbtmessenger.socket.callback.SocketCallListener;
import com.galveto.lgbtmessenger.socket.callback.SocketConnectionListener;
import com.galveto.lgbtmessenger.socket.callback.SocketNotificationListener;
import com.galveto.lgbtmessenger.socket.callback.SocketSessionMessageListener;
import com.galveto.lgbtmessenger.socket.callback.TypingListener;
import com.galveto.lgbtmessenger.socket.models.BaseSocketModel;
import com.galveto.lgbtmessenger.socket.models.PostPong;
import com.galveto.lgbtmessenger.socket.models.ReportModel;
import com.galveto.lgbtmessenger.socket.models.SocketLoginModel;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.MessageBox;
import com.galveto.lgbtmessenger.util.Encryptor;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SocketIntance {

    /**
     * Created eagerly; getInstance only builds a new one if this is null, and every add and set
     * method returns this same object for chaining.
     */
    private static SocketIntance ourInstance = new SocketIntance();
    /**
     * Static lock so two listener threads cannot run handleMessage at once; each loginSocket call
     * starts another listener thread.
     */
    private static final Object handleMessageLock = new Object();
    private Socket mSocket;
    private PrintWriter mPrintWriter;
    private BufferedReader mBufferedReader;
    /**
     * Host and port come from system properties with defaults; the port is parsed in
     * ConnectSocket, so a non-numeric value goes down the failed-connect path.
     */
    private String SOCKET_IP = System.getProperty("lgbt.socket_host", "203.0.113.10");
    private String SOCKET_PORT = System.getProperty("lgbt.socket_port", "5002");
    /**
     * Holds only the most recent parsed frame and is overwritten by each handleMessage call.
     */
    private JSONObject mSocketResponse;
    private Gson mGson = new GsonBuilder().create();
    private SocketConnectionListener listenerConnection;
    private SocketSessionMessageListener mListenerUserMessage;
    private SocketNotificationListener mSocketNotificationListener;
    private TypingListener mTypingListener;
    private InAppAlertListener mInAppAlertListener;
    private PrivacyListener mPrivacyListener;
    private SocketCallListener mSocketCallListener;
    private RejectListener mRejectListener;
    private CancelledListener mCancelledListener;
    /**
     * Session shown on screen; new messages for it go to the message listener instead of a
     * notification, and the empty string means no open session.
     */
    private String mSelectedSessinId = "";
    /**
     * Incoming message items whose session is not yet stored locally, held until a
     * "get.session.users" reply lets addContact save them.
     */
    private ArrayList<JSONObject> tempMessage = new ArrayList<>();
    /**
     * Set when a read fails; the next login then includes the cached last message id, and a
     * "get.login" reply clears it.
     */
    private boolean mConnectionAbort;

    /**
     * Recreates the instance only when the static field is null.
     */
    public static SocketIntance getInstance() {
        return ourInstance != null ? ourInstance : (ourInstance = new SocketIntance());
    }

    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Returns at once; the result arrives later through RxSocketConnection, and on success the
     * login frame is sent automatically.
     */
    public void connectSocket() {
        new ConnectSocket().execute();
    }

    /**
     * Each add method keeps a single listener per kind, so registering replaces whatever screen
     * registered before.
     */
    public SocketIntance addConnectionListener(SocketConnectionListener listenerConnection) {
        this.listenerConnection = listenerConnection;
        return ourInstance;
    }

    public SocketIntance addTypingListener(TypingListener typingListener) {
        mTypingListener = typingListener;
        return ourInstance;
    }

    public SocketIntance addInAppAlertListener(InAppAlertListener inAppAlertListener) {
        mInAppAlertListener = inAppAlertListener;
        return ourInstance;
    }

    public SocketIntance addPrivacyListener(PrivacyListener privacyListener) {
        mPrivacyListener = privacyListener;
        return ourInstance;
    }

    public void addSessionMessgeListener(SocketSessionMessageListener listenerUserMessage) {
        mListenerUserMessage = listenerUserMessage;
    }

    public void addSocketCallListener(SocketCallListener socketCallListener) {
        mSocketCallListener = socketCallListener;
    }

    public void addRejectListener(RejectListener rejectListener) {
        mRejectListener = rejectListener;
    }

    public void addCancelledListener(CancelledListener cancelledListener) {
        mCancelledListener = cancelledListener;
    }

    // Clears each slot that still holds this listener; a slot a newer screen took over stays.
    public void removeListener(Object listener) {
        if (mListenerUserMessage == listener) mListenerUserMessage = null;
        if (mTypingListener == listener) mTypingListener = null;
        if (mInAppAlertListener == listener) mInAppAlertListener = null;
        if (mPrivacyListener == listener) mPrivacyListener = null;
        if (mRejectListener == listener) mRejectListener = null;
        if (mCancelledListener == listener) mCancelledListener = null;
    }

    /**
     * Writes the login frame on a background task and then starts a new listener thread, whatever
     * the write result.
     */
    public void loginSocket(String loginCommand) {
        new LoginSocket(loginCommand).execute();
    }

    /**
     * A plain thread is used because the read loop blocks for as long as the connection lives.
     */
    private void listenSocket() {
        new Thread(new ListenSocket()).start();
    }

    /**
     * When not connected the error callback runs at once on the caller's thread and nothing is
     * written.
     */
    public void sendMessage(String message, CallBack success, CallBack errorEvent) {
        Timber.d("isconnected " + isConnected());
        if (isConnected())
            new SendMessage(message, success, errorEvent).execute();
        else if (errorEvent != null) errorEvent.Invoke();
    }

    /**
     * Socket.isConnected stays true after close() once a connection was made; a failed connect
     * leaves an unconnected Socket here, so this returns false.
     */
    private boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * Fire-and-forget send with no callbacks; silently dropped while not connected.
     */
    public void sendMessage(String message) {
        if (isConnected())
            new SendMessage(message,null,null).execute();
    }

    /**
     * The session id is placed between quotes unescaped; success does nothing, while a failed send
     * stores a ScreenShotModel marked as not sent.
     */
    public void sendScreenShot(String sessionId) {
        sendMessage("{\"tt\":\"post.screenshot\",\"data\":[{\"sid\":\"" + sessionId + "\"}]}",
                () -> {

                },
                () -> {
                    saveSS(sessionId, false);
                });
    }

    /**
     * The callback is invoked only after a successful write and must not be null.
     */
    public void sendScreenShot(String sessionId, CallBack callBack) {
        sendMessage("{\"tt\":\"post.screenshot\",\"data\":[{\"sid\":\"" + sessionId + "\"}]}",
                () -> {
                    callBack.Invoke();
                },
                () -> {
                    saveSS(sessionId, false);
                });
    }

    /**
     * Inserts or updates the screenshot record in its own transaction on the default Realm.
     */
    private void saveSS(String sessionId, boolean send) {
        ScreenShotModel screenShotModel = new ScreenShotModel();
        screenShotModel.setSessionId(sessionId);
        screenShotModel.setSend(send);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(screenShotModel));
    }

    /**
     * Here "data" is a single object, unlike the array used by the screenshot frame.
     */
    public void postTyping(String sessionID) {
        sendMessage("{\"tt\":\"post.typing\",\"data\":{\"sid\":\"" + sessionID + "\"}}");
    }

    /**
     * The session id is inserted without quotes; the server's reply is handled by the
     * "get.session.users" branch, which calls addContact.
     */
    public void getUser(String sessionID) {
        sendMessage("{\"tt\":\"get.session.users\",\"data\":{\"sid\":" + sessionID + "}}");
    }

    /**
     * Sends the already built revoke frame unchanged.
     */
    public void postRevoke(String message, CallBack success, CallBack errorEvent) {
        sendMessage(message, success, errorEvent);
    }

    /**
     * Passing null for the error callback means a failed write runs no callback.
     */
    public void sendMessage(String message,CallBack success) {
        sendMessage(message, success, null);
    }

    public SocketIntance setSelectedSessinId(String sessionId) {
        mSelectedSessinId = sessionId;
        return ourInstance;
    }

    public void clearSelectedSessinId() {
        mSelectedSessinId = "";
    }


    public void addNotificationListener(SocketNotificationListener socketNotificationListener) {
        mSocketNotificationListener = socketNotificationListener;
    }

    /**
     * Publishing false lets observers react; the listener loop ends as its next read fails or it
     * breaks after calling this.
     */
    private void closeSocket() {
        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RxSocketConnection.getInstance().getObservable().onNext(false);
    }

    /**
     * A null line or the literal "BYE" closes the socket, unknown "tt" values are ignored, and a
     * JSONException inside a branch drops the rest of that frame after being logged.
     */
    private void handleMessage(String message) throws JSONException {
        synchronized (handleMessageLock) {
            try {
                Timber.d("message = [" + message + "]");
                if (message != null) {
                    if (message.equals("BYE")) closeSocket();
                    else {
                        mSocketResponse = new JSONObject(message);
                        String transactionTyp = mSocketResponse.getString("tt");

                        // Syncs the transaction counter. Example: server last_tid 40 with a local
                        // maximum of 45 gives TID 46, while last_tid 50 stays 50. If the max query
                        // throws, myTid stays 0 and the server value is kept.
                        if (transactionTyp.equals("get.login")) {
                            mConnectionAbort = false;
                            SocketFields.TID = Integer.parseInt(mSocketResponse.getString("last_tid"));
                            int myTid = 0;
                            try {
                                myTid = Realm.getDefaultInstance().where(MessageModel.class).max("transactionId").intValue();
                            } catch (Exception e) {
                            }
                            if (SocketFields.TID < myTid) SocketFields.TID = myTid + 1;
                            RxSocketConnection.getInstance().getObservable().onNext(true);
                        } else if (transactionTyp.equals("get.message")) {
                            JSONArray data = mSocketResponse.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                if (!checkUser(item.getString("sid"))) {
                                    tempMessage.add(item);
                                    getUser(item.getString("sid"));
                                } else {
                                    MessageModel messageAdapterItem = saveDB(item);
                                    sendReport(messageAdapterItem.getServiceMessageId(), SocketFields.SocketMessageState.Delivered.getValue());
                                    if (mSelectedSessinId.equals(item.getString("sid")))
                                        mListenerUserMessage.onUserNotifyMessagesNew(messageAdapterItem.getLocalId());
                                    else if (data.length() == 1)
                                        mSocketNotificationListener.showNotification(messageAdapterItem);
                                }
                            }
                        } else if (transactionTyp.equals("get.message.report")) {
                            // Report frames without "data" are ignored.
                            if (mSocketResponse.has("data")) {
                                JSONArray data = mSocketResponse.getJSONArray("data");
                                updateMessageStatus(data);
                            }
                        } else if (transactionTyp.equals("get.call")) {
                            JSONObject data = mSocketResponse.getJSONObject("data");
                            String callType = data.getString("call_type");
                            String callID = data.getString("call_key");
                            String callerID = data.getString("caller_uid");
                            String callerNickName = data.getString("nickname");
                            String gender = data.getString("gender");
                            String horoscope = data.getString("horoscope");
                            String age = data.getString("age");
                            String location = data.getString("location");
                            String pImage = data.getString("p_img");
                            mSocketCallListener.onCalling(callType, callID, callerID, callerNickName, gender, horoscope, age, location, pImage);
                        } else if (transactionTyp.equals("get.call.reject")) {
                            JSONObject data = mSocketResponse.getJSONObject("data");
                            String callId = data.getString("call_key");
                            if (mRejectListener != null) mRejectListener.onRejected(callId);
                        } else if (transactionTyp.equals("get.call.cancelled")) {
                            JSONObject data = mSocketResponse.getJSONObject("data");
                            String callId = data.getString("call_key");
                            if (mCancelledListener != null) mCancelledListener.onCancelled(callId);
                        } else if (transactionTyp.equals("get.screenshot")) {
                            JSONArray data = mSocketResponse.getJSONArray("data");
                            BaseActivity.sBaseActivity.runOnUiThread(() -> showScreenShot(data));
                        } else if (transactionTyp.equals("get.message.revoke")) {
                            if (mSocketResponse.has("data")) {
                                JSONArray data = mSocketResponse.getJSONArray("data");
                                getRevokeMessage(data);
                            }
                        } else if (transactionTyp.equals("get.session.users")) {
                            addContact(mSocketResponse.getJSONObject("data"));
                        } else if (transactionTyp.equals("get.typing")) {
                            if (mTypingListener != null)
                                mTypingListener.onTypingEvent(mSocketResponse.getJSONObject("data").getString("sid"));
                        } else if (transactionTyp.equals("get.privacy")) {
                            String userId = mSocketResponse.getJSONObject("data").getString("u");
                            int ps = mSocketResponse.getJSONObject("data").getInt("ps");
                            if (mPrivacyListener != null) {
                                if (ps == 1) mPrivacyListener.onUserPrivacyOn(userId);
                                else mPrivacyListener.onUserPrivacyOff(userId);
                            }
                        } else if (transactionTyp.equals("get.purchase")) {
                            mSocketResponse.getJSONObject("data").getString("sid");
                            String tid = mSocketResponse.getJSONObject("data").getString("tid");
                            Realm.getDefaultInstance().executeTransaction(realm -> {
                                MessageModel messageModel = realm.where(MessageModel.class).equalTo("transactionId", Integer.parseInt(tid)).findFirst();
                                if (messageModel != null) messageModel.deleteFromRealm();
                            });
                            if (mInAppAlertListener != null) mInAppAlertListener.onAlert();
                        } else if (transactionTyp.equals("get.ping")) {
                            String ping = new Gson().toJson(new PostPong());
                            sendMessage(ping);
                        }
                    }
                } else closeSocket();
            } catch (JSONException e) {
                Timber.d("SocketIntance.handleMessage JSONException  =" + e.getMessage());
            }
        }
    }

    /**
     * Opens and closes its own Realm and only checks that a session row exists; the row is not
     * returned.
     */
    private boolean checkUser(String sessionID) {
        Realm realmCheck = Realm.getDefaultInstance();
        SessionModel contactModel = realmCheck.where(SessionModel.class).equalTo("sessionId", sessionID).findFirst();
        realmCheck.close();
        return contactModel != null;
    }

    /**
     * Gson maps the frame onto MessageModel, which is then marked incoming and delivered and given
     * a local id. Its service id is cached for the reconnect login, and "m" and the "md" urls are
     * decrypted, with fields left empty when a key is missing. copyToRealm stores a managed copy,
     * so the returned object stays unmanaged and readable after close.
     */
    private MessageModel saveDB(JSONObject data) {
        Realm realmSave = Realm.getDefaultInstance();
        realmSave.beginTransaction();
        MessageModel messageAdapterItem = mGson.fromJson(data.toString(), MessageModel.class);
        messageAdapterItem.setIsSend(SocketFields.MessageType.Incoming.getValue());
        messageAdapterItem.setMessageState(SocketFields.SocketMessageState.Delivered.getValue());
        messageAdapterItem.setLocalId();
        CacheUtility.setLastMessageId(BaseActivity.sBaseActivity, messageAdapterItem.getServiceMessageId());
        String message = "";
        try {
            message = Encryptor.decrypt(data.getString("m"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data.has("md")) {
            String rawUrl = "";
            String raw_size = "";
            String thumbnailUrl = "";
            try {
                JSONObject metaData = data.getJSONObject("md");
                rawUrl = Encryptor.decrypt(metaData.getString("raw"));
                thumbnailUrl = Encryptor.decrypt(metaData.getString("thumb"));
                raw_size = metaData.getString("raw_size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageAdapterItem.setRawUrl(rawUrl);
            messageAdapterItem.setRawSize(raw_size);
            messageAdapterItem.setThumbnailUrl(thumbnailUrl);
        }
        messageAdapterItem.setMessage(message);
        realmSave.copyToRealm(messageAdapterItem);
        realmSave.commitTransaction();
        realmSave.close();
        return messageAdapterItem;
    }

    /**
     * Wraps one id and state in a "post.message.report" frame and sends it without callbacks.
     */
    private void sendReport(String messageId, String reportType) {
        ReportModel reportModel = new ReportModel();
        reportModel.mid = messageId;
        reportModel.st = reportType;
        BaseSocketModel<ReportModel> socketBaseSendModel = new BaseSocketModel<>();
        socketBaseSendModel.data.add(reportModel);
        socketBaseSendModel.transectionType = "post.message.report";
        String sendJson = mGson.toJson(socketBaseSendModel);
        sendMessage(sendJson);
    }

    /**
     * Each item takes its own transaction: "tid", "d" and "st" are read, and the row matched by
     * transactionId gets the new state and date; unmatched ids are skipped.
     */
    private void updateMessageStatus(JSONArray dataObject) {
        String transactionId = "";
        String messageState = "";
        String date = "";
        if (dataObject.length() > 0) {
            for (int i = 0; i < dataObject.length(); i++) {
                try {
                    transactionId = dataObject.getJSONObject(i).getString("tid");
                    date = dataObject.getJSONObject(i).getString("d");
                    messageState = dataObject.getJSONObject(i).getString("st");
                } catch (JSONException e) {
                    Timber.d("SocketIntance.updateMessageStatus" + e.getMessage());
                }
                Realm realmUpdate = Realm.getDefaultInstance();
                // If reading the item failed, transactionId keeps the previous item's value, or
                // the empty string on the first item.
                int finalTransactionId = Integer.parseInt(transactionId);
                String finalMessageState = messageState;
                String finalDate = date;
                realmUpdate.executeTransaction(realm -> {
                    MessageModel messageModel = realm.where(MessageModel.class).equalTo("transactionId", finalTransactionId).findFirst();
                    if (messageModel != null) {
                        messageModel.setMessageState(finalMessageState);
                        messageModel.setDate(finalDate);
                        realm.copyToRealmOrUpdate(messageModel);
                    }
                });
                realmUpdate.close();
            }
        }
    }

    /**
     * Matches by serviceMessageId, not transactionId, and swaps the stored text for the localized
     * revoke string while marking it revoked.
     */
    private void getRevokeMessage(JSONArray dataObject) {
        String messageID = "";
        if (dataObject.length() > 0) {
            for (int i = 0; i < dataObject.length(); i++) {
                try {
                    messageID = dataObject.getJSONObject(i).getString("mid");
                } catch (JSONException e) {
                    Timber.d("SocketIntance.updateMessageStatus" + e.getMessage());
                }
                Realm realmUpdate = Realm.getDefaultInstance();
                String finalmessageID = messageID;
                realmUpdate.executeTransaction(realm -> {
                    MessageModel messageModel = realm.where(MessageModel.class).equalTo("serviceMessageId", finalmessageID).findFirst();
                    if (messageModel != null) {
                        messageModel.setMessage(BaseActivity.sBaseActivity.getString(R.string.revoke_message));
                        messageModel.setRevoked(true);
                    }
                });
                realmUpdate.close();
            }
        }
    }

    /**
     * Writes one SessionModel per listed user, each with the frame's session id and marked
     * inactive; a missing name or image field leaves those fields unset.
     */
    private void addContact(JSONObject data) {
        try {
            String sessionId = data.getString("sid");
            JSONArray user = data.getJSONArray("users");
            for (int i = 0; i < user.length(); i++) {
                JSONObject jsonObject = user.getJSONObject(i);
                Realm realmContact = Realm.getDefaultInstance();
                realmContact.executeTransaction(realm -> {
                    SessionModel contactModel = new SessionModel();
                    try {
                        contactModel.setNickName(jsonObject.getString("first_name") + " " + jsonObject.getString("last_name"));
                        contactModel.setProfileImage(jsonObject.getString("profile_image"));
                    } catch (JSONException e) {
                    }
                    contactModel.setSessionId(sessionId);
                    contactModel.setActive(false);
                    realm.copyToRealmOrUpdate(contactModel);
                });
                realmContact.close();
            }

            // Every queued message is flushed, whatever its session. Unlike the "get.message"
            // branch, each message that is not for the open session raises a notification.
            for (int i = 0; i < tempMessage.size(); i++) {
                JSONObject item = tempMessage.get(i);
                MessageModel messageAdapterItem = saveDB(item);
                sendReport(messageAdapterItem.getServiceMessageId(), SocketFields.SocketMessageState.Delivered.getValue());
                if (mSelectedSessinId.equals(item.getString("sid")))
                    mListenerUserMessage.onUserNotifyMessagesNew(messageAdapterItem.getLocalId());
                else mSocketNotificationListener.showNotification(messageAdapterItem);
            }
            // Cleared only after the whole loop; an exception partway leaves the queue as it is,
            // already saved items included.
            tempMessage.clear();
        } catch (JSONException e) {
            Timber.d(e.getMessage());
        }
    }

    /**
     * Shows one dialog per session id that has a stored SessionModel, using the contact's nickname
     * plus SS_TEXT; unknown sessions are skipped.
     */
    private void showScreenShot(JSONArray dataArray) {
        try {
            for (int i = 0; i < dataArray.length(); i++) {
                String sessionId = dataArray.getJSONObject(i).getString("sid");
                SessionModel contactModel = Realm.getDefaultInstance().where(SessionModel.class).equalTo("sessionId", sessionId).findFirst();
                if (contactModel != null) {
                    MessageBox messageBox = new MessageBox(BaseActivity.sBaseActivity);
                    messageBox.show(contactModel.getNickName() + SocketFields.SS_TEXT, true, () -> {
                    });
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads one frame per line until the stream ends or a read fails; both close the socket and
     * end the thread, and only a failed read marks the connection as aborted.
     */
    private class ListenSocket implements Runnable {

        @Override
        public void run() {
            while (isConnected()) {
                try {
                    String message = mBufferedReader.readLine();
                    if (message != null) {
                        try {
                            handleMessage(message);
                        } catch (JSONException e) {
                            Timber.d(e.getMessage());
                        }
                    } else {
                        closeSocket();
                        Timber.d("ListenSocket.run");
                        break;
                    }
                } catch (IOException e) {
                    closeSocket();
                    Timber.d("" + mSocket.isConnected());
                    mConnectionAbort = true;
                    Timber.d("ListenSocket.run" + e.getMessage());
                    break;
                }
            }
        }
    }

    /**
     * Writes one line on a background thread. PrintWriter hides IOExceptions, so checkError
     * returning true is the failure signal, and the callbacks then run on the main thread.
     */
    private class SendMessage extends AsyncTask<Void, Boolean, Boolean> {
        private String message;
        private CallBack succesEvent;
        private CallBack errorEvent;

        public SendMessage(String message, CallBack success, CallBack errorEvent) {
            this.errorEvent = errorEvent;
            this.message = message;
            this.succesEvent = success;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Timber.d("SendMessage = " + message);
            mPrintWriter.println(message);
            return mPrintWriter.checkError();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // With a null success callback neither callback runs, even when the write failed.
            if(succesEvent!=null)
           if (!aBoolean) {
               succesEvent.Invoke();
           }
           else if (errorEvent != null) errorEvent.Invoke();
        }
    }

    /**
     * Same write path as SendMessage, but completion always starts the listener instead of running
     * callbacks.
     */
    private class LoginSocket extends AsyncTask<Void, Boolean, Boolean> {
        private String message;

        public LoginSocket(String message) {
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Timber.d("LoginSocket" + message);
            mPrintWriter.println(message);
            return mPrintWriter.checkError();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            listenSocket();
        }
    }

    /**
     * Opens the socket and its UTF-8 auto-flushing writer plus reader off the main thread; on
     * success onPostExecute builds and sends the login frame.
     */
    private class ConnectSocket extends AsyncTask<Void, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                InetAddress socketAdress = InetAddress.getByName(SOCKET_IP);
                mSocket = new Socket(socketAdress, Integer.parseInt(SOCKET_PORT));
                mPrintWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "UTF-8")), true);
                mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            } catch (Exception e) {
                // An unconnected Socket replaces the field so isConnected returns false
                // afterwards, while the writer and reader keep their earlier values.
                mSocket = new Socket();
                return false;
            }
            return isConnected();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                Gson gson = new Gson();
                SocketLoginModel loginModel = new SocketLoginModel();
                loginModel.tt = "post.login";
                loginModel.u = TempUser.USER_ID;
                loginModel.ut = TempUser.USER_TOKEN;
                // The last message id is sent only after an aborted connection and when one was
                // cached, for example after a read failure.
                if (!CacheUtility.getLastMessageId(BaseActivity.sBaseActivity).isEmpty() && mConnectionAbort)
                    loginModel.mid = CacheUtility.getLastMessageId(BaseActivity.sBaseActivity);
                String jsonInString = gson.toJson(loginModel);
                loginSocket(jsonInString);
            } else RxSocketConnection.getInstance().getObservable().onNext(false);
        }
    }
}
