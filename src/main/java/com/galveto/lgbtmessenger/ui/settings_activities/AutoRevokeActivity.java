/*
 * Settings screen for the auto revoke timer, with a switch and a picker with four labeled minute
 * choices. onCreate sets the layout and binds the views, then initActivity reads the stored timer
 * through CacheUtility and sets the picker and switch from it before attaching the listeners, so
 * the initial setup is not saved back. With the switch on, picker changes are stored; turning it
 * off stores the off marker. The picker stays visible in both states.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.numberpicker.NumberPicker;

public class AutoRevokeActivity extends BaseActivity {
    @BindView(R.id.number_picker)
    NumberPicker numberPicker;

    @BindView(R.id.swichTime)
    Switch switchTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are bound before super.onCreate runs, so the base class sees
        // the views already in place.
        setContentView(R.layout.activity_auto_revoke);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setCustomActionBar(true, getString(R.string.settings_auto_revoke));

        initActivity();
    }

    @Override
    protected void setUpDependency() {

    }

    @SuppressWarnings("ConstantConditions")
    public void initActivity() {
        // 23 means auto revoke is switched off
        int revokeTimer = CacheUtility.getAutoRevokeTimer(getApplicationContext());
        String[] toppings = {
                "5 " + getString(R.string.minute),
                "15 " + getString(R.string.minute),
                "30 " + getString(R.string.minute),
                "60 " + getString(R.string.minute),
        };
        numberPicker.setDisplayedValues(toppings);
        // When auto revoke is off, the picker shows 2, so turning the switch on stores 2.
        numberPicker.setValue(revokeTimer == 23 ? 2 : revokeTimer);
        switchTime.setChecked(revokeTimer != 23);
        // Listeners are added after the values are set, so loading the screen writes nothing to
        // the cache.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Changes made while the switch is off are kept only on screen and not saved.
                if (switchTime.isChecked()) {
                    CacheUtility.setAutoRevokeTimer(getApplicationContext(), newVal);
                }
            }
        });

        switchTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Turning the switch on stores the picker's numeric value, not the minutes
                    // shown in its label.
                    CacheUtility.setAutoRevokeTimer(getApplicationContext(), numberPicker.getValue());
                } else {
                    CacheUtility.setAutoRevokeTimer(getApplicationContext(), 23);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up arrow closes the screen; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
