package com.mirilin.mzgps.beans;

/**
 * Carries no data; posting it is the whole signal.
 */
public class EvScan {
    /**
     *
     *@描述 EB总线发送扫描事件
     */
}
