/*
 * Lists the settings operations that a presenter for a SettingsMvpView offers. Each boolean
 * argument is a switch's new checked state, and results go back through the view's callbacks, not
 * through return values.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

@PerActivity
public interface SettingsMvpPresenter<V extends SettingsMvpView>
                    extends MvpPresenter<V> {

    void changeNetworkProfile(boolean checked);

    void changePrivacy(boolean checked);

    void showSubsDialog(BaseActivity baseActivity);

    void changeVideoStatus(boolean checked);

    void changeVoiceStatus(boolean checked);

    void deleteAccount();

    void logOut();
}
