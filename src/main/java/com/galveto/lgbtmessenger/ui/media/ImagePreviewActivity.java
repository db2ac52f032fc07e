/*
 * Shows one image full screen in a zoomable view, taken from the path or URL in the
 * image_byte_array extra; the back button and the home item both finish the screen.
 */
package com.galveto.lgbtmessenger.ui.media;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.TouchImageView;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity {
    TouchImageView touchImageView ;
    ImageButton imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        getSupportActionBar().hide();
        touchImageView = findViewById(R.id.imgTouch);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(view -> finish());

        String url =  getIntent().getStringExtra("image_byte_array");
        getIntent().getBooleanExtra("is_send",false);
        // A string that passes as a valid URL is loaded by Glide as a URL, and anything else is
        // taken as a local file path. A missing extra fails this check and then reaches new File
        // with null, so the extra must be set.
        if (URLUtil.isValidUrl(url)) {
            Glide.with(this).load(url).into(touchImageView);
        }else{
            Glide.with(this).load(new File(url)).into(touchImageView);
        }

    }

    @Override
    protected void setUpDependency() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {

                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
