/*
 * Collects the settings for one chat file upload through chained setters that each return the same
 * builder. build() passes the builder to a FileUploadHelper, whose constructor copies every value
 * out through the getters.
 */
package com.galveto.lgbtmessenger.rest.chat_file_upload;

import android.content.Context;

import java.io.File;

public class ChatBuilder {
    private File file;
    private String url, contentType, sessionId, message;
    /**
     * Stays 0 when setTransectionId is not called, since an int field cannot be null.
     */
    private int transectionId;
    private Context context;
    public ChatBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ChatBuilder setTransectionId(int tid) {
        this.transectionId = tid;
        return this;
    }

    public ChatBuilder setSessionId(String sid) {
        this.sessionId = sid;
        return this;
    }

    public ChatBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ChatBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ChatBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public ChatBuilder setActivity(Context activity) {
        this.context = activity;
        return this;
    }

    public Context getActivity() {
        return context;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() { return contentType; }

    public String getSessionId() { return sessionId; }

    public int getTransectionId() { return transectionId; }

    public String getMessage() { return message; }

    /**
     * Values set after build() do not reach a helper already made, because its constructor copies
     * them only once.
     */
    public FileUploadHelper build() {
        return new FileUploadHelper(this);
    }
}
