/*
 * Connects the activity's @BindView fields to the views in its window and later releases them.
 * Each lookup through findRequiredViewAsType fails when an id is missing or the view has another
 * type, naming the field in the message. unbind nulls every bound field and the stored target.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;

public class LoginProfileActivity_ViewBinding implements Unbinder {
  private LoginProfileActivity target;

  @UiThread
  public LoginProfileActivity_ViewBinding(LoginProfileActivity target) {
    // The decor view contains the layout set by setContentView, so this constructor only finds the
    // views after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginProfileActivity_ViewBinding(LoginProfileActivity target, View source) {
    this.target = target;

    // Each field is cast to the type declared in the activity, so changing a view's class in the
    // layout breaks this lookup.
    target.btnContiune = Utils.findRequiredViewAsType(source, R.id.btnContiune, "field 'btnContiune'", HelveticaButton.class);
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btnTakePhoto, "field 'btnTakePhoto'", HelveticaButton.class);
    target.btnOpenGallery = Utils.findRequiredViewAsType(source, R.id.btnOpenGallery, "field 'btnOpenGallery'", HelveticaButton.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", HelveticaButton.class);
    target.btnCloseShare = Utils.findRequiredViewAsType(source, R.id.btnCloseShare, "field 'btnCloseShare'", HelveticaButton.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.linearAddPhoto = Utils.findRequiredViewAsType(source, R.id.linearAddPhoto, "field 'linearAddPhoto'", LinearLayout.class);
    target.frameAttachment = Utils.findRequiredViewAsType(source, R.id.frameAttachment, "field 'frameAttachment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginProfileActivity target = this.target;
    // A null target marks bindings already released, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity drop its references to the views after unbinding.
    target.btnContiune = null;
    target.btnTakePhoto = null;
    target.btnOpenGallery = null;
    target.btnDelete = null;
    target.btnCloseShare = null;
    target.imgProfile = null;
    target.linearAddPhoto = null;
    target.frameAttachment = null;
  }
}
