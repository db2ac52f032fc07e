/*
 * View contract for the help screen, adding the callback the presenter uses to close it.
 */
package com.galveto.lgbtmessenger.ui.help;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface HelpMvpView extends MvpView {
    void finishActivity();
}
