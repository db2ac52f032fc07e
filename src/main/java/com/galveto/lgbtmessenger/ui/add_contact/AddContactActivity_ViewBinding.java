/*
 * Looks up the two views AddContactActivity needs in its layout and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.PhoneEditText;

/**
 * Fills the activity's view fields from the layout and nulls them again on unbind.
 */
public class AddContactActivity_ViewBinding implements Unbinder {
  private AddContactActivity target;

  @UiThread
  public AddContactActivity_ViewBinding(AddContactActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddContactActivity_ViewBinding(AddContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'mEdtPhoneNumber'", PhoneEditText.class);
    target.mSpnCountry = Utils.findRequiredViewAsType(source, R.id.spnCountry, "field 'mSpnCountry'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPhoneNumber = null;
    target.mSpnCountry = null;
  }
}
