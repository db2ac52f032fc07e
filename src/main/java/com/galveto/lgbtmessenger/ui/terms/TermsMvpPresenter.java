/*
 * Presenter contract for the terms screen: one call that requests the terms text.
 */
package com.galveto.lgbtmessenger.ui.terms;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface TermsMvpPresenter<V extends TermsMvpView> extends MvpPresenter<V>
{

    void getTerms();

}
