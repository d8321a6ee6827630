/*
 * Callback that receives a short action code for an item event; PageContent.setItemEventCallback
 * accepts one.
 */
package com.brasavik.common.callback;

public interface ItemEventCallback {
    void onEvent(short actionType);
}
