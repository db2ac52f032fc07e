/*
 * Holds an integer status and a message id; only the status has a getter, and the id is a public
 * field.
 */
package com.galveto.lgbtmessenger.download;

public class DowloadComplateListener {
    private int status;
    public String serviceMessageId;

    public DowloadComplateListener(int status, String serviceMessageId) {
        this.status = status;
        this.serviceMessageId=serviceMessageId;
    }

    public int getStatus() {
        return status;
    }
}
