/*
 * Callbacks the settings screen gets from its presenter: a success and an error callback for each
 * toggle request, plus one response shared by logout and account deletion.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface SettingsMvpView extends MvpView {

    void onPrivacySucess();

    void onPrivacyError();

    void onNetworkSucess();

    void onNetworkError();

    void onLogOutResponse();

    void onVideoChangeSuccess();

    void onVideoChangeError();

    void onVoiceChangeSuccess();

    void onVoiceChangeError();
}
