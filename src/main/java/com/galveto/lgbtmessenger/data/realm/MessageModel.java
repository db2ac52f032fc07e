/*
 * Realm-persisted chat message whose wire fields map to short JSON keys (tid, sid, d, m, ct, mid)
 * through Gson. Local-only state sits beside them: delivery state, media URLs and size, download
 * progress and id, an inline thumbnail, and flags for sending, download and revocation. The
 * primary key localId is not given by the server. setLocalId computes it by querying the default
 * Realm for the largest stored id, so it should be called before the object is saved.
 */
package com.galveto.lgbtmessenger.data.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class MessageModel extends RealmObject {

    /**
     * Primary key, so two saved messages must not share a value; setLocalId is the only code here
     * that assigns it.
     */
    @PrimaryKey
    private int localId;

    @SerializedName("tid")
    private int transactionId;

    @Index
    @SerializedName("sid")
    private String sessionID;

    @Index
    @SerializedName("d")
    private String date;

    @SerializedName("m")
    private String message;

    @SerializedName("ct")
    private String contentType;

    @SerializedName("mid")
    private String serviceMessageId;

    private String messageState;

    // rawurl
    private String rawUrl;
    private String rawSize;

    // thumbnailurl
    private String thumbnailUrl;

    private String sessionType;

    private String localPath;


    private boolean isLoading;

    private long downloadId;

    /**
     * Raw thumbnail bytes are kept in the row itself, unlike rawUrl and thumbnailUrl, which only
     * point to the media.
     */
    private byte[] thumbnail;

    /**
     * Stored as an int rather than a boolean, so values other than 0 and 1 can be kept.
     */
    private int isSend;

    private boolean isDownloaded;

    private boolean isRevoked;

    private boolean willBeRevoke;

    public boolean isRevoked() {
        return isRevoked;
    }

    public void setRevoked(boolean revoked) {
        isRevoked = revoked;
    }

    public int getLocalId() {
        return localId;
    }

    // Next id after the highest stored one; 0 when none can be read
    public void setLocalId() {
        // Each call opens a Realm instance, and the close below releases it.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Stored ids 0 to 4 give max 4, so the new id is 5. On an empty table max returns
            // null, intValue then throws, and the catch below sets 0.
            this.localId = realm.where(MessageModel.class).max("localId").intValue() + 1;
        } catch (Exception e) {
            this.localId = 0;
        }
        // The instance from getDefaultInstance must be closed, or it stays open.
        realm.close();
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }


    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getServiceMessageId() {
        return serviceMessageId;
    }

    public void setServiceMessageId(String serviceMessageId) {
        this.serviceMessageId = serviceMessageId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getRawSize() {
        return rawSize;
    }

    public void setRawSize(String rawSize) {
        this.rawSize = rawSize;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isWillBeRevoke() {
        return willBeRevoke;
    }

    public void setWillBeRevoke(boolean willBeRevoke) {
        this.willBeRevoke = willBeRevoke;
    }
}
