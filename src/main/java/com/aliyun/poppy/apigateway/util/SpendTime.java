package com.aliyun.poppy.apigateway.util;

import com.aliyun.poppy.apigateway.log.LoggerFactory;

/**
 * 记录一次调用各阶段的耗时
 */
public class SpendTime {
    private long startMethodTime;
    private long startConnTime;

    public void setStartMethodTime() {
        startMethodTime = System.currentTimeMillis();
    }

    public void printMethodTime(String stage) {
        LoggerFactory.getILogger().d(stage + " cost:" + (System.currentTimeMillis() - startMethodTime));
    }

    public void setStartConnTime() {
        startConnTime = System.currentTimeMillis();
    }

    public void printConnTime() {
        LoggerFactory.getILogger().d("conn cost:" + (System.currentTimeMillis() - startConnTime));
    }

    public void printBetweenTime() {
        LoggerFactory.getILogger().d("total cost:" + (System.currentTimeMillis() - startMethodTime));
    }
}
