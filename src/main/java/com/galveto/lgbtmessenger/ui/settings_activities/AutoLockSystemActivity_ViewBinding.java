/*
 * Connects the auto lock screen's fields to its views. The constructor looks up the switch and the
 * number picker by id, either under the activity's decor view or under a given root, and fails if
 * either view is missing or of the wrong type. unbind clears both fields.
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

public class AutoLockSystemActivity_ViewBinding implements Unbinder {
    private AutoLockSystemActivity target;

    @UiThread
    public AutoLockSystemActivity_ViewBinding(AutoLockSystemActivity target) {
        // Without an explicit root, the lookup searches the whole window through the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoLockSystemActivity_ViewBinding(AutoLockSystemActivity target, View source) {
        this.target = target;

        // The error text names the field, so a missing or mistyped view is reported with the field
        // it was meant for.
        target.swichTime = Utils.findRequiredViewAsType(source, R.id.swichTime, "field 'swichTime'", Switch.class);
        target.numberPicker = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'numberPicker'", NumberPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoLockSystemActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swichTime = null;
        target.numberPicker = null;
    }
}
