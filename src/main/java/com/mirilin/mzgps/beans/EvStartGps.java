package com.mirilin.mzgps.beans;

/**
 * Carries no data; posting it is the whole signal.
 */
public class EvStartGps {
    /**
     *
     *@描述  定位开始以后发出事件
     */
}
