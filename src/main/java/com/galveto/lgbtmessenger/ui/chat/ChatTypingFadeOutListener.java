/*
 * Ends the fade-out started by ChatTypingTimerTask. It sets the typing indicator to GONE, which
 * frees its layout space, and reaches the view through the task's activity.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the typing status indicator once its fade-out animation ends
 */
class ChatTypingFadeOutListener extends AnimatorListenerAdapter {
    final ChatTypingTimerTask task;

    ChatTypingFadeOutListener(ChatTypingTimerTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        task.activity.mTxtTyping.setVisibility(View.GONE);
    }
}
