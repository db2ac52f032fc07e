/*
 * Maps a session payload: "sid", a rule flag, the user's message count and a nested rule with
 * message and revoke counts.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class SessionIdModel extends BaseModel<SessionIdModel> {

    @SerializedName("sid")
    public String sessionId;

    @SerializedName("rule_status")
    public boolean ruleStatus;

    @SerializedName("user_message_count")
    public int userMessageCount;

    public class Rule {


        @SerializedName("message")
        public int messageCount;

        @SerializedName("revoke")
        public int revokeCount;

    }

    /**
     * Read from the key "rule"; null when absent.
     */
    public Rule rule;
}
