/*
 * Lets the user turn the screen lock timer on or off and pick one of three delays, storing the
 * choice through CacheUtility. The stored value 23 stands for "off"; any other stored value is the
 * picker's own value, which is restored when the screen opens. The switch and the picker both
 * write the same preference, and the picker writes only while the switch is on.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.numberpicker.NumberPicker;

public class LockTimerActivity extends BaseActivity{
    String [] toppings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_timer);
        initActivity();
        setCustomActionBar(true,getString(R.string.settings_lock_time));
    }
    @Override
    protected void setUpDependency() {

    }
    public void initActivity()
    {
        NumberPicker numberPicker=findViewById(R.id.number_picker);
        // Three labels that the picker shows in place of its numbers; what gets stored is the
        // picker value, not the seconds text.
        toppings= new String[3];
        int count=0;
        toppings[count++] = "15 "+getString(R.string.second);
        toppings[count++] = "30 "+getString(R.string.second);
        toppings[count++] = "60 "+getString(R.string.second);





        numberPicker.setDisplayedValues( toppings);
        numberPicker.setValue(0+1);


        Switch switchTime=findViewById(R.id.swichTime);



        // 23 means the lock timer is switched off
        int savedValue = CacheUtility.getTimerToScreenSaver(getApplicationContext());

        switchTime.setChecked(savedValue != 23);


        numberPicker.setVisibility(savedValue==23 ? View.INVISIBLE :View.VISIBLE);

        // With the timer off, 23 is not a value to show, so the picker is given 2 instead; it
        // stays hidden until the switch is turned on.
        if (savedValue == 23) {
            savedValue = 2;
        }


        numberPicker.setValue(savedValue);




        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) ->

    {
        if (switchTime.isChecked())
            CacheUtility.setTimerToScreenSaver(getApplicationContext(), newVal);
    }
        );



        // Turning the switch on stores whatever the picker shows, for example 2 after a
        // switch-off. Turning it off stores 23, while the picker keeps its value for the next
        // time.
        switchTime.setOnCheckedChangeListener((buttonView, isChecked) ->

    {
        numberPicker.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

        if (isChecked)
            CacheUtility.setTimerToScreenSaver(getApplicationContext(), numberPicker.getValue());

        else CacheUtility.setTimerToScreenSaver(getApplicationContext(), 23);

    }
        )
        ;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case (android.R.id.home):
                finish();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }
}
