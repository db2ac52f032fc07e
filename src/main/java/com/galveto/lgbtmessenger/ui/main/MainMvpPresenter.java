/*
 * Declares what the main view's presenter can do: inactivity timers for the screen saver,
 * auto-lock and auto-revoke, fragment click control, socket reconnection, and server checks for
 * subscription, pending purchase, incoming call and own profile; MainPresenter implements it
 * against a MainMvpView.
 */
package com.galveto.lgbtmessenger.ui.main;

import android.support.v4.app.Fragment;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface MainMvpPresenter<V extends MainMvpView> extends MvpPresenter<V> {

    void startScreenSaverTimer(int timer);

    void stopScreenSaverTimer();

    void startAutoLockTimer(int timer);

    void addConnectionListener();

    void checkAutoRevokeMessages();

    void startRevokeTimer(int timer);

    void stopAutoRevokeTimer();

    void setFragmentClicks(boolean clickable);

    void setFragments(Fragment... fragments);

    void saveLastTime();

    void setBlur(boolean blur);

    void answerUserLog();

    void getSubscriptionInfo();

    void stopAutoLockTimer();

    void checkInApp();

    void checkCall();

    void getMyUserInfo();
}
