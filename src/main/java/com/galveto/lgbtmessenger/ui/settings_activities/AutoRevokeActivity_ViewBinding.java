/*
 * Connects the auto revoke screen's fields to its views. The constructor finds the number picker
 * and the switch by id under the decor view or a given root, and fails if either view is missing
 * or of the wrong type. unbind clears both fields.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.zcustom.numberpicker.NumberPicker;

public class AutoRevokeActivity_ViewBinding implements Unbinder {
    private AutoRevokeActivity target;

    @UiThread
    public AutoRevokeActivity_ViewBinding(AutoRevokeActivity target) {
        // With no root given, the search covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoRevokeActivity_ViewBinding(AutoRevokeActivity target, View source) {
        this.target = target;

        target.numberPicker = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'numberPicker'", NumberPicker.class);
        // The switch field is named switchTime while the layout id is swichTime, and the error
        // text uses the field's name.
        target.switchTime = Utils.findRequiredViewAsType(source, R.id.swichTime, "field 'switchTime'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoRevokeActivity target = this.target;
        // Calling unbind twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.numberPicker = null;
        target.switchTime = null;
    }
}
