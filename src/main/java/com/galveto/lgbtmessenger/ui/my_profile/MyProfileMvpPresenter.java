/*
 * Requests the profile screen makes of its presenter: updateProfile gets the picked file or null,
 * plus photo deletion, gender code change and profile loading.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import java.io.File;

public interface MyProfileMvpPresenter<V extends MyProfileMvpView> extends MvpPresenter<V> {

    void updateProfile(File file);

    void deletePhoto();

    void updateGender(int gender);

    void getMyProfile();

}
