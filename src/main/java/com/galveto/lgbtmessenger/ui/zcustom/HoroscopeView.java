/*
 * An image view whose picture is set by setHoroscope from a resource name resolved at run time,
 * rather than from a fixed id.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

// Shows a zodiac icon looked up by mipmap resource name
public class HoroscopeView extends ImageView {

    Context mContext;
    public HoroscopeView(Context context) {
        super(context);
        mContext=context;
    }

    public HoroscopeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public HoroscopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }
    public void setHoroscope(String path){
        // A null name leaves the current image unchanged.
        if (path!=null) {
            getResources();
            // getIdentifier searches only the mipmap type in this app's package, and it returns 0
            // when no resource has that name.
            int drawableId = mContext.getResources().getIdentifier(path, "mipmap", mContext.getPackageName());
            setImageResource(drawableId);
        }
    }
}
