/*
 * Holds one BtBean, set at construction and replaceable through the setter; it carries no other
 * state.
 */
package com.mirilin.mzgps.beans;

public class EvConningDev {
    /**
     *
     *@描述  EB中传递正在连接的设备
     */
    private BtBean btBean;

    public BtBean getBtBean() {
        return btBean;
    }

    public void setBtBean(BtBean btBean) {
        this.btBean = btBean;
    }

    public EvConningDev(BtBean btBean) {
        this.btBean = btBean;
    }
}
