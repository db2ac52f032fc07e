/*
 * View contract for the terms screen: onResponse receives the fetched terms text.
 */
package com.galveto.lgbtmessenger.ui.terms;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface TermsMvpView extends MvpView
{

    void onResponse(String data);

}
