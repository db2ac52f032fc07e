/*
 * Settings screen for the auto lock timeout, with a switch that turns it on or off and a picker
 * with three labeled choices. onCreate builds the labels, reads the stored timer through
 * CacheUtility, sets the switch and picker from it, and only then attaches the listeners, so that
 * this first setup writes nothing back. While the switch is off, the picker is hidden and the
 * stored value is the off marker. While it is on, the picker's current value is stored.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.numberpicker.NumberPicker;

public class AutoLockSystemActivity extends BaseActivity {
    @BindView(R.id.swichTime)
    Switch swichTime;
    @BindView(R.id.number_picker)
    NumberPicker numberPicker;
    /**
     * Filled by initActivity, which must run before the labels are handed to the picker.
     */
    String[] toppings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auto_lock_system);
        ButterKnife.bind(this);
        setCustomActionBar(true, getString(R.string.settings_auto_lock));
        initActivity();

        numberPicker.setDisplayedValues(toppings);
        // This default is replaced a few lines below by the stored timer or by 2.
        numberPicker.setValue(2);

        // 23 means the auto lock is switched off
        int timer = CacheUtility.getTimerToLock(getApplicationContext());

        swichTime.setChecked(timer != 23);
        numberPicker.setVisibility(timer == 23 ? View.INVISIBLE : View.VISIBLE);
        // When auto lock is off, the picker shows 2, so turning the switch on stores 2.
        numberPicker.setValue(timer == 23 ? 2 : timer);

        // The listeners are attached after the initial setValue and setChecked, so loading the
        // screen writes nothing to the cache.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Picks made while the switch is off are not saved.
                if (swichTime.isChecked()) {
                    CacheUtility.setTimerToLock(getApplicationContext(), newVal);
                }
            }
        });

        swichTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The picker is hidden rather than removed, so its value survives and is stored
                // when the switch is turned on again.
                numberPicker.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                if (isChecked) {
                    CacheUtility.setTimerToLock(getApplicationContext(), numberPicker.getValue());
                } else {
                    CacheUtility.setTimerToLock(getApplicationContext(), 23);
                }
            }
        });


    }

    @Override
    protected void setUpDependency() {

    }

    /**
     * These are display labels only; the cache stores the picker's numeric value, not the seconds
     * shown.
     */
    public void initActivity() {
        toppings = new String[]{
                "15 " + getString(R.string.second),
                "30 " + getString(R.string.second),
                "60 " + getString(R.string.second)};
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes the screen; other items go to the base class.
        boolean handled;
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
