package com.brasavik.common.framework;

public interface PageCallback extends ViewCallback{
    void onDismiss2();
    void onRetry();
}
