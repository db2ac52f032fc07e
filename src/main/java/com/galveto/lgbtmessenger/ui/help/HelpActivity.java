/*
 * Help screen that lets the user type a message, optionally attach one image from the gallery or
 * camera, and send both through the injected presenter. The picked image is kept in the file field
 * between onActivityResult and the send click. A send without a pick therefore passes null, and
 * the presenter takes its text-only path. The presenter calls finishActivity back once the server
 * accepts the request.
 */
package com.galveto.lgbtmessenger.ui.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.nereo.multi_image_selector.MultiImageSelector;

public class HelpActivity extends BaseActivity implements HelpMvpView {
    @Inject
    HelpMvpPresenter<HelpMvpView> mPresenter;
    /**
     * Null until an image is picked, and replaced by each later pick. Nothing in this class clears
     * it.
     */
    private File file;

    HelveticaButton btnSend;
    HelveticaEditText edtMessage;
    ImageView imgMessage;
    LinearLayout linearSS;

    /**
     * Injects mPresenter and attaches this activity as its view, so that sendForm can call back
     * into it.
     */
    @Override
    protected void setUpDependency() {
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setCustomActionBar(true, getString(R.string.help));

        btnSend = findViewById(R.id.btnSend);
        edtMessage = findViewById(R.id.edtMessage);
        imgMessage = findViewById(R.id.imgMessage);
        linearSS = findViewById(R.id.linearAddSS);

        // Opens the picker for a single image, with a camera option. Request code 23 must match
        // the check in onActivityResult.
        linearSS.setOnClickListener(view -> MultiImageSelector.create()
                .count(1)
                .showCamera(true)
                .showPreview(false)
                .start(HelpActivity.this, 23));
        btnSend.setOnClickListener(view -> {
            mPresenter.sendForm(file, edtMessage.getText().toString());
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 23) {
            // The picker returns its choices as a string list under select_result. Because
            // count(1) was requested, only the first path is used.
            List<String> path = data.getStringArrayListExtra("select_result");
            file = new File(path.get(0));
            imgMessage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(Uri.fromFile(file)).fit().into(imgMessage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Only the toolbar home arrow is handled here, and it closes the screen. Any other item
        // falls through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
        }
        if (!ret)
            ret = super.onOptionsItemSelected(item);
        return ret;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
