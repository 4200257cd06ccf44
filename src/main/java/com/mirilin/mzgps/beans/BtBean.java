/*
 * Holds one list entry: name, mac, nick, last-connection value, auto-connect flag, signal, signal
 * flag, state, and a type that also serves as the list item type. Identity is the mac alone, so
 * beans that differ only in other fields are equal and hash alike.
 */
package com.mirilin.mzgps.beans;

import adapter.ListItem;

//数据类
public class BtBean implements ListItem {


    private String name;
    private String mac;
    private String nick;
    private long lastCon;
    private boolean autoCon;
    private int signal;
    private boolean recSignal;
    private int state;

    @Override
    public boolean equals(Object o) {
        // Equality uses only mac; a null mac is never equal, nor is a non-BtBean argument.
        return o instanceof BtBean && mac != null && mac.equals(((BtBean) o).mac);
    }

    /**
     * Agrees with equals: a null mac gives 0, and equal macs give equal hashes. Changing mac while
     * the bean sits in a hash-based collection changes its hash, so it can no longer be found
     * there.
     */
    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    public boolean isRecSignal() {
        return recSignal;
    }

    public void setRecSignal(boolean recSignal) {
        this.recSignal = recSignal;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public BtBean() {
    }


    public long getLastCon() {
        return lastCon;
    }

    public void setLastCon(long lastCon) {
        this.lastCon = lastCon;
    }


    public boolean isAutoCon() {
        return autoCon;
    }

    public void setAutoCon(boolean autoCon) {
        this.autoCon = autoCon;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * signal, recSignal, state and type are not printed.
     */
    @Override
    public String toString() {
        return "BtBean{" +
                "name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", nick='" + nick + '\'' +
                ", lastCon=" + lastCon +
                ", autoCon=" + autoCon +
                '}';
    }

    /**
     * Returns the same field as getType, so setType also sets the item type the list uses.
     */
    @Override
    public int getItemType() {
        return type;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
