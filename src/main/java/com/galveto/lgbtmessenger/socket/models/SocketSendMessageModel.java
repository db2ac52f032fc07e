/*
 * Outgoing chat message that Gson writes with the short keys sid, m, ct and tid instead of the
 * field names.
 */
package com.galveto.lgbtmessenger.socket.models;

import com.google.gson.annotations.SerializedName;

public class SocketSendMessageModel {
    @SerializedName("sid")
    public String sessionId;

    @SerializedName("m")
    public String message;

    @SerializedName("ct")
    public String contentType;

    @SerializedName("tid")
    public String transectionId;
}
