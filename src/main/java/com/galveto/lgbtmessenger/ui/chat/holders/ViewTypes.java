/*
 * Fixed integer codes for each kind of chat row, sent and incoming, plus revoked messages.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

public enum ViewTypes {
    TYPE_SEND_MESSAGE(1),
    TYPE_INCOMMING_MESSAGE(3),
    TYPE_SEND_IMAGE(2),
    TYPE_INCOMMING_IMAGE(4),
    TYPE_SEND_VIDEO(6),
    TYPE_INCOMMING_VIDEO(7),
    TYPE_SEND_AUDIO(8),
    TYPE_INCOMMING_AUDIO(9),
    TYPE_SEND_LOCATION(10),
    TYPE_INCOMMING_LOCATION(11),
    TYPE_REVOKED(12);


    private final int value;

    private ViewTypes(int value) {
        this.value = value;
    }

    /**
     * The codes are not in declaration order and 5 is unused, so ordinal() does not match them.
     */
    public int getValue() {
        return value;
    }
}
