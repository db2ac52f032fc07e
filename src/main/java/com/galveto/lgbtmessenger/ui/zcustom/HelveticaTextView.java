/*
 * A text view that picks its typeface from a font file in assets according to the helveticaStyle
 * attribute. The values "bold", "thin" and "medium" each map to one font, and anything else,
 * including an absent attribute, maps to the HelveticaNeueLTPro-Lt.otf default. It reads the same
 * styleable that HelveticaButton uses, so both views share one attribute set.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galveto.lgbtmessenger.R;

// ใช้ Type Face Helvetica
public class HelveticaTextView extends TextView {
    /**
     * The value read during inflation, which is null if the layout omits helveticaStyle.
     */
    String style;
    private void setTypeFaceNormal(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-Lt.otf"));
    }
    private void setTypeFaceHv(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaHv.ttf"));
    }
    private void setTypeFaceThn(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaThn.ttf"));
    }
    private void setTypeFaceMedium(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf"));
    }
    /**
     * This constructor does not call initView, so instances made in code get no custom typeface
     * until one is set.
     */
    public HelveticaTextView(Context context) {
        super(context);
    }

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public HelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);

    }
    private void initView(Context context, AttributeSet attrs) {
        // Recycling in finally returns the array even if reading fails.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HelveticaTextView);

        try {
            style = array.getString(R.styleable.HelveticaTextView_helveticaStyle);
        } finally {
            array.recycle();
        }
        // Matching is exact and case-sensitive, so an unknown value such as "light" gets the
        // default font, just like a missing one.
        if (style != null) {
            if (style.equals("bold")) {
                setTypeFaceHv(context);
            } else if (style.equals("thin")) {
                setTypeFaceThn(context);
            } else if(style.equals("medium")){
                setTypeFaceMedium(context);
            }else {
                setTypeFaceNormal(context);
            }
        } else {
            setTypeFaceNormal(context);
        }

    }
}
