/*
 * Declares the toast-style message methods that screen views implement, taking either text or a
 * string resource id.
 */
package com.melrirex.project806a_max.ui.base;

public interface IBaseView {
    void showToast(String content);
    void showToast(int resId);
}
