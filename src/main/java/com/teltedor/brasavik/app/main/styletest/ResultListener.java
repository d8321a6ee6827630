/*
 * Single callback through which the collected StyleTestResult is handed to the host.
 */
package com.teltedor.brasavik.app.main.styletest;

import com.teltedor.brasavik.entity.StyleTestResult;

public interface ResultListener {

    /**
     * 返回测试结果
     */
    void onResult(StyleTestResult result);

}
