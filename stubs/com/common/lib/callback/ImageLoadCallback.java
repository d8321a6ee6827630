// Stand-in for com.common.lib's ImageLoadCallback (a small util library with no package here): told when an image has loaded.
package com.common.lib.callback;

public interface ImageLoadCallback {

    void onComplete();
}
