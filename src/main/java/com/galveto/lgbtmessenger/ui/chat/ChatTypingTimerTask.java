package com.galveto.lgbtmessenger.ui.chat;

import java.util.TimerTask;

/**
 * This class is TimerTask to hide the typing status indicator
 */
class ChatTypingTimerTask extends TimerTask {
    final BaseChatActivitiy activity;

    ChatTypingTimerTask(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's thread, but view animation must start on the UI thread.
        activity.runOnUiThread(() -> activity.mTxtTyping.animate().alpha(0).setListener(new ChatTypingFadeOutListener(this)));
    }
}
