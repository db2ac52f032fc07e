/*
 * Connects a SettingsFragment's view fields to views found by resource id under a given root view,
 * and clears those fields again. The constructor fills every field at once:
 * Utils.findRequiredViewAsType throws if an id is absent from the tree or the view is not of the
 * declared class, and its message names the field. unbind works once per binding. After it runs,
 * all eighteen fields on the fragment are null, and a second call throws IllegalStateException.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.MyResultSwitch;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled and later cleared. It is set to null on unbind,
   * and that null is what marks the binding as already cleared.
   */
  private SettingsFragment target;

  /**
   * Runs on the UI thread. source must be the root of the inflated settings layout, because every
   * lookup below is required. If any lookup throws, the fields bound before it stay set.
   */
  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // This field binds to the generic id frameLayout, not to a privacy-named id. Renaming that id
    // in the layout means changing it here too.
    target.mPrivacyFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mPrivacyFrameLayout'", FrameLayout.class);
    target.mTxtProfile = Utils.findRequiredViewAsType(source, R.id.txtProfile, "field 'mTxtProfile'", HelveticaTextView.class);
    target.mTxtPrivacyMessage = Utils.findRequiredViewAsType(source, R.id.txtPrivacyMessage, "field 'mTxtPrivacyMessage'", HelveticaTextView.class);
    target.mTxtLockOption = Utils.findRequiredViewAsType(source, R.id.txtLockOption, "field 'mTxtLockOption'", HelveticaTextView.class);
    target.mTxtMatrix = Utils.findRequiredViewAsType(source, R.id.txtMatrix, "field 'mTxtMatrix'", HelveticaTextView.class);
    target.mTxtHelp = Utils.findRequiredViewAsType(source, R.id.txtHelp, "field 'mTxtHelp'", HelveticaTextView.class);
    target.mTxtAutoLock = Utils.findRequiredViewAsType(source, R.id.txtAutoLock, "field 'mTxtAutoLock'", HelveticaTextView.class);
    target.mTxtAutoRevoke = Utils.findRequiredViewAsType(source, R.id.txtAutoRevoke, "field 'mTxtAutoRevoke'", HelveticaTextView.class);
    target.mTxtDeleteAccount = Utils.findRequiredViewAsType(source, R.id.txtDeleteAccount, "field 'mTxtDeleteAccount'", HelveticaTextView.class);
    target.mTxtLogOut = Utils.findRequiredViewAsType(source, R.id.txtLogOut, "field 'mTxtLogOut'", HelveticaTextView.class);
    // The privacy switch uses the layout id swPrivacy but fills the field mSwPrivacyMode. Ids and
    // field names do not always match.
    target.mSwPrivacyMode = Utils.findRequiredViewAsType(source, R.id.swPrivacy, "field 'mSwPrivacyMode'", MyResultSwitch.class);
    target.mSwNetwork = Utils.findRequiredViewAsType(source, R.id.swNetwork, "field 'mSwNetwork'", MyResultSwitch.class);
    target.mSwCall = Utils.findRequiredViewAsType(source, R.id.swCall, "field 'mSwCall'", MyResultSwitch.class);
    target.mSwVideo = Utils.findRequiredViewAsType(source, R.id.swVideo, "field 'mSwVideo'", MyResultSwitch.class);
    target.mBtnAgreement = Utils.findRequiredViewAsType(source, R.id.btnAgreement, "field 'mBtnAgreement'", Button.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'mBtnClose'", Button.class);
    target.mImgQuestion = Utils.findRequiredViewAsType(source, R.id.imgQuestion, "field 'mImgQuestion'", ImageButton.class);
    target.mLinearKeyPlus = Utils.findRequiredViewAsType(source, R.id.linearKeyPlus, "field 'mLinearKeyPlus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the clearing starts. That way a repeated
    // call reaches the null check and throws instead of clearing twice.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to the old view tree once that tree
    // is gone. Code that reads these fields after unbind sees null.
    target.mPrivacyFrameLayout = null;
    target.mTxtProfile = null;
    target.mTxtPrivacyMessage = null;
    target.mTxtLockOption = null;
    target.mTxtMatrix = null;
    target.mTxtHelp = null;
    target.mTxtAutoLock = null;
    target.mTxtAutoRevoke = null;
    target.mTxtDeleteAccount = null;
    target.mTxtLogOut = null;
    target.mSwPrivacyMode = null;
    target.mSwNetwork = null;
    target.mSwCall = null;
    target.mSwVideo = null;
    target.mBtnAgreement = null;
    target.mBtnClose = null;
    target.mImgQuestion = null;
    target.mLinearKeyPlus = null;
  }
}
