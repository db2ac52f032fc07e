/*
 * Call status body that stores numeric voice and video statuses as strings.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallStatusRequest {

    @Expose
    @SerializedName("voice_status")
    public String voiceStatus;

    @Expose
    @SerializedName("video_status")
    public String videoStatus;

    /**
     * Converts with String.valueOf, so 1 becomes "1"; a status never set stays null.
     */
    public void setVideoStatus(int videoStatus) {
        this.videoStatus = String.valueOf(videoStatus);
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = String.valueOf(voiceStatus);
    }
}
