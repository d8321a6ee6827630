/*
 * View callbacks for showing a loading state, a message or an error.
 */
package com.teltedor.brasavik.app;

public interface CommonView {

    void showLoading();

    void showMessage(String msg);

    void showError(String msg);
}
