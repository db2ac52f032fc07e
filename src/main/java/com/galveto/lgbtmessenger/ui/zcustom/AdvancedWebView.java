package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// WebView used by the splash screen to load the install tracking page
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
