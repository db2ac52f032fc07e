/*
 * Connects ContactDetailActivity's views to its fields and click handlers. The two-argument
 * constructor finds each view by id under the source view, casts it to the field's type and stores
 * it on the target. For each clickable view it also keeps the view in its own field and installs a
 * DebouncingOnClickListener that forwards to the matching handler. unbind reverses all of this and
 * may run only once per binding.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;
import com.galveto.lgbtmessenger.ui.zcustom.UserInfoCallView;

/**
 * ButterKnife.bind returns an instance of this class as the Unbinder that the activity passes to
 * setUnBinder.
 */
public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ContactDetailActivity target;

  /**
   * Kept only so unbind can remove listeners; imgGender, imgHoroscope and txtLocation have no
   * handler, so they get no field here.
   */
  private View viewImgProfile;
  private View viewEdtUserName;
  private View viewTxtSendMessage;
  private View viewTxtAddContact;
  private View viewTxtClearChat;
  private View viewTxtBlock;
  private View viewTxtComplain;
  private View viewImgVideo;
  private View viewImgVoice;
  private View viewImgMessage;

  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    // The decor view spans the whole window, so every id in the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'mImgProfile' and method 'showImagePreview'");
    // castView checks that the found view is a CircleImageView before it is assigned, so a type
    // mismatch fails here.
    target.mImgProfile = Utils.castView(view, R.id.imgProfile, "field 'mImgProfile'", CircleImageView.class);
    viewImgProfile = view;
    // A debouncing listener ignores further clicks until it is re-enabled, so a fast double tap
    // runs showImagePreview only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImagePreview(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.mImgGender = Utils.findRequiredViewAsType(source, R.id.imgGender, "field 'mImgGender'", ImageView.class);
    target.mImgHoroscope = Utils.findRequiredViewAsType(source, R.id.imgHoroscope, "field 'mImgHoroscope'", HoroscopeView.class);
    view = Utils.findRequiredView(source, R.id.edtUserName, "field 'mEdtUserName' and method 'userNameClick'");
    target.mEdtUserName = Utils.castView(view, R.id.edtUserName, "field 'mEdtUserName'", HelveticaTextView.class);
    viewEdtUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSendMessage, "field 'mTxtSendMessage' and method 'sendMessage'");
    target.mTxtSendMessage = Utils.castView(view, R.id.txtSendMessage, "field 'mTxtSendMessage'", HelveticaTextView.class);
    viewTxtSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAddContact, "field 'mTxtAddContact' and method 'addFavorite'");
    target.mTxtAddContact = Utils.castView(view, R.id.txtAddContact, "field 'mTxtAddContact'", HelveticaTextView.class);
    viewTxtAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFavorite(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtClearChat, "field 'mTxtClearChat' and method 'clearChats'");
    target.mTxtClearChat = Utils.castView(view, R.id.txtClearChat, "field 'mTxtClearChat'", HelveticaTextView.class);
    viewTxtClearChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearChats(p0);
      }
    });
    target.mTxtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'mTxtLocation'", HelveticaTextView.class);
    view = Utils.findRequiredView(source, R.id.txtBlock, "field 'mTxtBlock' and method 'blockUser'");
    target.mTxtBlock = Utils.castView(view, R.id.txtBlock, "field 'mTxtBlock'", HelveticaTextView.class);
    viewTxtBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtComplain, "field 'mTxtComplain' and method 'complain'");
    target.mTxtComplain = Utils.castView(view, R.id.txtComplain, "field 'mTxtComplain'", HelveticaTextView.class);
    viewTxtComplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complain(p0);
      }
    });
    // The three call-row views share the UserInfoCallView type, and each forwards to its own
    // handler.
    view = Utils.findRequiredView(source, R.id.imgVideo, "field 'mImgVideo' and method 'videoCall'");
    target.mImgVideo = Utils.castView(view, R.id.imgVideo, "field 'mImgVideo'", UserInfoCallView.class);
    viewImgVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCall(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgVoice, "field 'mImgVoice' and method 'voiceCall'");
    target.mImgVoice = Utils.castView(view, R.id.imgVoice, "field 'mImgVoice'", UserInfoCallView.class);
    viewImgVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceCall(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMessage, "field 'mImgMessage' and method 'message'");
    target.mImgMessage = Utils.castView(view, R.id.imgMessage, "field 'mImgMessage'", UserInfoCallView.class);
    viewImgMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDetailActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so the guard above sees the binding as used.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.mImgProfile = null;
    target.mImgGender = null;
    target.mImgHoroscope = null;
    target.mEdtUserName = null;
    target.mTxtSendMessage = null;
    target.mTxtAddContact = null;
    target.mTxtClearChat = null;
    target.mTxtLocation = null;
    target.mTxtBlock = null;
    target.mTxtComplain = null;
    target.mImgVideo = null;
    target.mImgVoice = null;
    target.mImgMessage = null;

    // The anonymous listeners capture target, so removing them lets the views release the
    // activity.
    viewImgProfile.setOnClickListener(null);
    viewImgProfile = null;
    viewEdtUserName.setOnClickListener(null);
    viewEdtUserName = null;
    viewTxtSendMessage.setOnClickListener(null);
    viewTxtSendMessage = null;
    viewTxtAddContact.setOnClickListener(null);
    viewTxtAddContact = null;
    viewTxtClearChat.setOnClickListener(null);
    viewTxtClearChat = null;
    viewTxtBlock.setOnClickListener(null);
    viewTxtBlock = null;
    viewTxtComplain.setOnClickListener(null);
    viewTxtComplain = null;
    viewImgVideo.setOnClickListener(null);
    viewImgVideo = null;
    viewImgVoice.setOnClickListener(null);
    viewImgVoice = null;
    viewImgMessage.setOnClickListener(null);
    viewImgMessage = null;
  }
}
