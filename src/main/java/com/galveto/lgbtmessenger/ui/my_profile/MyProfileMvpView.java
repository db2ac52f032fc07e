/*
 * Callbacks the presenter uses on the profile screen: resetting the gender buttons, closing,
 * opening InAppActivity, showing location and age, and showing the stored photo.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import com.galveto.lgbtmessenger.rest.model.response.ProfileModel;
import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface MyProfileMvpView extends MvpView {

    void genderError();

    void finish();

    void openInAppActivity();

    void updateAge(String location, String age);

    void updateImageView(ProfileModel profileModel);
}
