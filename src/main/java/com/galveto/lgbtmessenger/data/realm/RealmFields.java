/*
 * String names of persisted fields, meant for Realm queries and sorts such as
 * where(...).equalTo(RealmFields.SESSION_ID, id). Realm matches these names exactly, case
 * included, against the Java field names of the class being queried.
 */
package com.galveto.lgbtmessenger.data.realm;

public class RealmFields {

    public static final String MSISDN = "msisdn";
    public static final String CAPTION = "caption";
    public static final String DATE = "date";
    /**
     * Matches MessageModel.sessionID, not the sessionId field of ContactModel, ScreenShotModel or
     * SessionModel.
     */
    public static final String SESSION_ID = "sessionID";
    public static final String SERVICE_MESSAGE_ID = "serviceMessageId";
    public static final String CONTENT_TYPE = "contentType";
    public static final String COMMAND = "command";
    public static final String MESSAGE = "message";
    public static final String IS_SEND = "isSend";
    public static final String LOCAL_PATH = "localPath";
    public static final String THUMBNAIL = "thumbnail";
    public static final String MESSAGE_STATE = "messageState";
    public static final String USER_ID = "userID";
    public static final String OTHER_USER_NAME = "otherUserName";
    public static final String IS_DOWNLOADED = "isDownloaded";
    /**
     * The name is spelled TRANSETION_ID, but its value is MessageModel's transactionId field.
     */
    public static final String TRANSETION_ID = "transactionId";
    public static final String OTHER_USER_ID = "otherUserId";


}
