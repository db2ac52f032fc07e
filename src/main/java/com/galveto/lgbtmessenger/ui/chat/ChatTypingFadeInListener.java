/*
 * Shows the chat activity's typing indicator only when the animation it listens to has finished,
 * so the view keeps its earlier visibility while that animation runs.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the typing status indicator once its animation ends
 */
class ChatTypingFadeInListener extends AnimatorListenerAdapter {
    final BaseChatActivitiy activity;

    ChatTypingFadeInListener(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.mTxtTyping.setVisibility(View.VISIBLE);
    }
}
