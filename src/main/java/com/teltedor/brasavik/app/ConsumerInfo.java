package com.teltedor.brasavik.app;

/**
 * 消费者端各种信息
 */
public class ConsumerInfo {
    // 消费者端客服电话
    public String consumerHotline;
}
