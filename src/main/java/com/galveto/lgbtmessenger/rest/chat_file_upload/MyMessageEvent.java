/*
 * Carries upload percentage and tid, posted sticky on EventBus during chat uploads.
 */
package com.galveto.lgbtmessenger.rest.chat_file_upload;

public class MyMessageEvent {
    public float progress;
    public int tid;
    public MyMessageEvent(float progress,int tid)
    {
        this.progress = progress;
        this.tid = tid;
    }
}
