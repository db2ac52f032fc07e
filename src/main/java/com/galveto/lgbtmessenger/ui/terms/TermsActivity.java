/*
 * Shows the terms text in a screen with a custom action bar titled by the
 * confidentiality-agreement string. The activity asks its injected presenter for the terms in
 * onCreate and gets the text back through onResponse. The home button closes the screen.
 */
package com.galveto.lgbtmessenger.ui.terms;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import javax.inject.Inject;

public class TermsActivity extends BaseActivity implements TermsMvpView
{

    @Inject
    TermsMvpPresenter<TermsMvpView> mPresenter;

    private HelveticaTextView txtTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        setCustomActionBar(true, getString(R.string.confidentiality_agreement));

        // The presenter delivers its result through the main-thread scheduler, so onResponse runs
        // only after onCreate returns. By then txtTerms below has been assigned.
        mPresenter.getTerms();

        txtTerms = findViewById(R.id.txtTerms);
    }

    @Override
    protected void setUpDependency()
    {
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @Override
    public void onResponse(String data)
    {
        txtTerms.setText(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
