/*
 * A button that sets its typeface from a font file in the app assets, chosen by the helveticaStyle
 * XML attribute. The values bold, thin and medium each pick their own font, and any other value or
 * no value picks HelveticaNeueLTPro-Lt.otf. The style is read once, during inflation, in initView.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.galveto.lgbtmessenger.R;

// ใช้ Type Face Helvetica
public class HelveticaButton extends Button {
    /**
     * Holds the raw helveticaStyle value, which is null when the attribute is not set.
     */
    String style;
    private void setTypeFaceNormal(Context context) {
        // Each call loads the font from assets again, so every button instance creates its own
        // Typeface.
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
     * This constructor skips initView, so buttons created in code keep the platform's default
     * typeface.
     */
    public HelveticaButton(Context context) {
        super(context);
    }

    public HelveticaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public HelveticaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Uses the HelveticaTextView styleable; recycling in finally returns the array even if
        // reading fails.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HelveticaTextView);

        try {
            style = array.getString(R.styleable.HelveticaTextView_helveticaStyle);
        } finally {
            array.recycle();
        }
        // The comparison is case-sensitive, so "Bold" does not match "bold" and gets the default
        // font.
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
