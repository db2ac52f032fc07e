/*
 * Finds the activity's profile-screen views by id, checks each one's type and stores it in the
 * activity's fields, then clears those fields again on unbind. The one-argument constructor uses
 * the activity window's decor view as the search root and hands off to the two-argument
 * constructor. The stored target is the only state, and unbind sets it to null, so each binding
 * can be unbound only once.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

public class LoginProfileEskiActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows whose fields to clear; it is null once unbind has run.
   */
  private LoginProfileEskiActivity target;

  @UiThread
  public LoginProfileEskiActivity_ViewBinding(LoginProfileEskiActivity target) {
    // The decor view is the root of the whole window, so every id below can be found there,
    // provided the layout is already attached to that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginProfileEskiActivity_ViewBinding(LoginProfileEskiActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source has no view with that id
    // or the view is not of the given class, so binding stops at the first id missing from the
    // layout.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", HelveticaTextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", HelveticaEditText.class);
    target.btnContiune = Utils.findRequiredViewAsType(source, R.id.btnContiune, "field 'btnContiune'", HelveticaButton.class);
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btnTakePhoto, "field 'btnTakePhoto'", HelveticaButton.class);
    target.btnOpenGallery = Utils.findRequiredViewAsType(source, R.id.btnOpenGallery, "field 'btnOpenGallery'", HelveticaButton.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", HelveticaButton.class);
    target.btnCloseShare = Utils.findRequiredViewAsType(source, R.id.btnCloseShare, "field 'btnCloseShare'", HelveticaButton.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.linearAddPhoto = Utils.findRequiredViewAsType(source, R.id.linearAddPhoto, "field 'linearAddPhoto'", LinearLayout.class);
    target.txtMissing = Utils.findRequiredViewAsType(source, R.id.txtMissing, "field 'txtMissing'", HelveticaTextView.class);
    target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroupGender, "field 'radioGroupGender'", RadioGroup.class);
    target.frameAttachment = Utils.findRequiredViewAsType(source, R.id.frameAttachment, "field 'frameAttachment'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call it, because it is what clears these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginProfileEskiActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code reading any of these fields gets null, so it must not touch them
    // once unbound.
    target.txtDate = null;
    target.edtName = null;
    target.btnContiune = null;
    target.btnTakePhoto = null;
    target.btnOpenGallery = null;
    target.btnDelete = null;
    target.btnCloseShare = null;
    target.imgProfile = null;
    target.linearAddPhoto = null;
    target.txtMissing = null;
    target.radioGroupGender = null;
    target.frameAttachment = null;
  }
}
