/*
 * An edit text that uses the HelveticaNeueLTPro-Lt.otf asset font in all three constructors, with
 * no style attribute to choose another weight.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

// ใช้ Type Face Helvetica
public class HelveticaEditText extends EditText {

    public HelveticaEditText(Context context) {
        super(context);
        setCustomTypeFace(context);
    }

    public HelveticaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomTypeFace(context);
    }


    public HelveticaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTypeFace(context);
    }
    /**
     * Loads a new Typeface from assets for each instance.
     */
    private void setCustomTypeFace(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-Lt.otf"));
    }
}
