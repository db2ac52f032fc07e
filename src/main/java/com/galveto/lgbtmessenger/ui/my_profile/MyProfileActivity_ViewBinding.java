/*
 * Connects MyProfileActivity to its layout: the constructor looks up each of the twelve bound
 * views by id under a source view and stores it in the matching activity field, and unbind sets
 * all twelve back to null. The target reference is cleared at the start of unbind, so a binding
 * can be released only once. The activity receives this object through setUnBinder in
 * setUpDependency.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;

public class MyProfileActivity_ViewBinding implements Unbinder {
  private MyProfileActivity target;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Using the decor view means the layout must already be set, as setUpDependency does by
    // calling setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the quoted field name
    // in the message.
    target.mImageProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'mImageProfile'", ImageView.class);
    target.mTxtOwnNumber = Utils.findRequiredViewAsType(source, R.id.txtOwnPhoneNumber, "field 'mTxtOwnNumber'", HelveticaTextView.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'mEdtName'", HelveticaEditText.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", HelveticaTextView.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'txtLocation'", HelveticaTextView.class);
    target.mHoroscopeView = Utils.findRequiredViewAsType(source, R.id.horoscope, "field 'mHoroscopeView'", HoroscopeView.class);
    target.mRadioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroupGender, "field 'mRadioGroupGender'", RadioGroup.class);
    target.mFrameAttachment = Utils.findRequiredViewAsType(source, R.id.frameAttachment, "field 'mFrameAttachment'", FrameLayout.class);
    target.mBtnOpenGallery = Utils.findRequiredViewAsType(source, R.id.btnOpenGallery, "field 'mBtnOpenGallery'", HelveticaButton.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'mBtnDelete'", HelveticaButton.class);
    target.mBtnCloseShare = Utils.findRequiredViewAsType(source, R.id.btnCloseShare, "field 'mBtnCloseShare'", HelveticaButton.class);
    target.mLinearAddPhoto = Utils.findRequiredViewAsType(source, R.id.linearAddPhoto, "field 'mLinearAddPhoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so no code may use them after unbinding.
    target.mImageProfile = null;
    target.mTxtOwnNumber = null;
    target.mEdtName = null;
    target.txtAge = null;
    target.txtLocation = null;
    target.mHoroscopeView = null;
    target.mRadioGroupGender = null;
    target.mFrameAttachment = null;
    target.mBtnOpenGallery = null;
    target.mBtnDelete = null;
    target.mBtnCloseShare = null;
    target.mLinearAddPhoto = null;
  }
}
