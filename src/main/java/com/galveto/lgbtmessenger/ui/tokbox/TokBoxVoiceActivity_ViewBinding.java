/*
 * Connects a TokBoxVoiceActivity to its layout through Butter Knife's Unbinder contract. The
 * constructor looks up each required view by id and assigns it to the matching activity field. It
 * also attaches debounced click listeners to the favorite and exit buttons, which call the
 * activity's favorite and exit handlers. The binding keeps its own references to those two
 * clickable views, so unbind can detach their listeners after it has nulled the activity fields.
 * The layout must be set before binding, and unbind may run only once.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;

public class TokBoxVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeated unbind detectable.
   */
  private TokBoxVoiceActivity target;

  private View btnFavoriteView;

  private View btnExitView;

  @UiThread
  public TokBoxVoiceActivity_ViewBinding(TokBoxVoiceActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokBoxVoiceActivity_ViewBinding(final TokBoxVoiceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes the lookup throw, and the quoted text names
    // the field in the error.
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", TextView.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'txtLocation'", TextView.class);
    target.txtAttentionMessage = Utils.findRequiredViewAsType(source, R.id.txtAttentionMessage, "field 'txtAttentionMessage'", TextView.class);
    // The favorite button is both a field, cast to ImageButton, and a click target. Its view is
    // kept here so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'btnFavorite' and method 'favorite'");
    target.btnFavorite = Utils.castView(view, R.id.btnFavorite, "field 'btnFavorite'", ImageButton.class);
    btnFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favorite(p0);
      }
    });
    // The layoutCountDown id fills the field mLayoutCountDown, so the id and the field name
    // differ.
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layoutCountDown, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mLayoutProfileInfo = Utils.findRequiredViewAsType(source, R.id.layoutProfileInfo, "field 'mLayoutProfileInfo'", LinearLayout.class);
    target.mlayoutConnecting = Utils.findRequiredViewAsType(source, R.id.layoutConnecting, "field 'mlayoutConnecting'", LinearLayout.class);
    target.txtConnectingCountDown = Utils.findRequiredViewAsType(source, R.id.txtConnectingCountDown, "field 'txtConnectingCountDown'", TextView.class);
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
    target.seekSpeaker = Utils.findRequiredViewAsType(source, R.id.seekSpeaker, "field 'seekSpeaker'", SeekBar.class);
    target.btnSoundToggle = Utils.findRequiredViewAsType(source, R.id.btnSoundToggle, "field 'btnSoundToggle'", ToggleButton.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.imgEqualizer = Utils.findRequiredViewAsType(source, R.id.imgEqualizer, "field 'imgEqualizer'", ImageView.class);
    // The zodiac icon must be a HoroscopeView in the layout, or the typed lookup fails.
    target.imgZodiacIcon = Utils.findRequiredViewAsType(source, R.id.imgZodiacIcon, "field 'imgZodiacIcon'", HoroscopeView.class);
    // This follows the favorite button's pattern. A second tap is dropped until the debouncing
    // listener re-enables itself from a runnable posted to the view.
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'exit'");
    target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", ImageView.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TokBoxVoiceActivity target = this.target;
    // The first unbind nulls the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLocation = null;
    target.txtName = null;
    target.txtAge = null;
    target.txtLocation = null;
    target.txtAttentionMessage = null;
    target.btnFavorite = null;
    target.mLayoutCountDown = null;
    target.mLayoutProfileInfo = null;
    target.mlayoutConnecting = null;
    target.txtConnectingCountDown = null;
    target.txtTimer = null;
    target.seekSpeaker = null;
    target.btnSoundToggle = null;
    target.imgProfile = null;
    target.imgEqualizer = null;
    target.imgZodiacIcon = null;
    target.btnExit = null;

    // Only these two views carry listeners, so only they are detached. The binding's own
    // references are used because the activity fields are already null.
    btnFavoriteView.setOnClickListener(null);
    btnFavoriteView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
