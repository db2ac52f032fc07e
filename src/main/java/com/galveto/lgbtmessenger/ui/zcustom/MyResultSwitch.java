package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

// Switch whose state can also be set without telling its listener, e.g. to revert it after a
// request failed
public class MyResultSwitch extends Switch {
    private OnCheckedChangeListener mListener;

    public MyResultSwitch(Context context) {
        super(context);
    }

    public MyResultSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyResultSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * With notify false the state changes while the listener is detached, so it is not called.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
