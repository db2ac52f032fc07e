package com.galveto.lgbtmessenger.socket.callback;

public interface SocketCallListener {
    void onCalling(String destinationSessionId, String callerId, String callerName, String callerAvatar, String callerMessage, String callTimestamp, String callId, String callStatus, String socketExtraData);
}
