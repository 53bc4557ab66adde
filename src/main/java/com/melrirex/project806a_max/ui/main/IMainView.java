/*
 * Extends the base view with showing a progress indicator, its text a string resource, and hiding
 * it.
 */
package com.melrirex.project806a_max.ui.main;

import com.melrirex.project806a_max.ui.base.IBaseView;

public interface IMainView extends IBaseView {
    void showProgress(int text);

    void hideProgress();
}
