/*
 * Callbacks reporting an upload's error message or its successful completion.
 */
package com.teltedor.brasavik.app.main.myhome.housetype;

public interface UploadResultListener {
    void showMessage(String msg);

    void onUploadFinished();
}
