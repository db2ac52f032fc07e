/*
 * Looks up the contacts tab's own-number text, search box and fast-scroll list in the fragment's
 * inflated view, assigns them to ContactsFragment's fields, and clears those fields on unbind.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.fastscroll.FastScrollRecyclerView;

/**
 * Fills the fragment's view fields from the layout and nulls them again on unbind.
 */
public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  /**
   * Only the two-argument form exists, because a fragment has no window; the caller passes its
   * inflated root view.
   */
  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    // The layout id txtOwnPhoneNumber is bound to the field mTxtOwnNumber; findRequiredViewAsType
    // throws if the view is missing or has another type.
    target.mTxtOwnNumber = Utils.findRequiredViewAsType(source, R.id.txtOwnPhoneNumber, "field 'mTxtOwnNumber'", HelveticaTextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mRecyclerContacts = Utils.findRequiredViewAsType(source, R.id.fastContact, "field 'mRecyclerContacts'", FastScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the fragment is dropped before its fields are cleared.
    this.target = null;

    target.mTxtOwnNumber = null;
    target.mSearchView = null;
    target.mRecyclerContacts = null;
  }
}
