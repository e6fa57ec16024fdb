/*
 * Holds one device's name, type, capability flags and a list key code, each read and written only
 * through its own getter and setter. Nothing is validated or defaulted beyond Java's own defaults:
 * null for the two strings, false for every flag and 0 for the key code.
 */
package com.letv.core.bean;

/**
 * 一种设备的能力配置，来自assets/DeviceConfig.json
 */
public class DeviceInfo {
    private String deviceName;
    private String deviceType;
    private boolean letvBox;
    private boolean bufferPolicyForBox;
    private boolean permitted3D;
    private boolean animationPermitted;
    private boolean supportFirstSeek;
    private boolean audioCtrlPermitted;
    private boolean supportPreBuffering;
    /**
     * Stays 0 until setListKeyCode is called.
     */
    private int listKeyCode;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isLetvBox() {
        return letvBox;
    }

    public void setLetvBox(boolean letvBox) {
        this.letvBox = letvBox;
    }

    public boolean isBufferPolicyForBox() {
        return bufferPolicyForBox;
    }

    public void setBufferPolicyForBox(boolean bufferPolicyForBox) {
        this.bufferPolicyForBox = bufferPolicyForBox;
    }

    /**
     * The accessor pair is named 3DPermitted while the field is permitted3D, so code that maps by
     * field name and code that maps by accessor name see two different keys for the same flag.
     */
    public boolean is3DPermitted() {
        return permitted3D;
    }

    public void set3DPermitted(boolean permitted3D) {
        this.permitted3D = permitted3D;
    }

    public boolean isAnimationPermitted() {
        return animationPermitted;
    }

    public void setAnimationPermitted(boolean animationPermitted) {
        this.animationPermitted = animationPermitted;
    }

    public boolean isSupportFirstSeek() {
        return supportFirstSeek;
    }

    public void setSupportFirstSeek(boolean supportFirstSeek) {
        this.supportFirstSeek = supportFirstSeek;
    }

    public boolean isAudioCtrlPermitted() {
        return audioCtrlPermitted;
    }

    public void setAudioCtrlPermitted(boolean audioCtrlPermitted) {
        this.audioCtrlPermitted = audioCtrlPermitted;
    }

    public boolean isSupportPreBuffering() {
        return supportPreBuffering;
    }

    public void setSupportPreBuffering(boolean supportPreBuffering) {
        this.supportPreBuffering = supportPreBuffering;
    }

    public int getListKeyCode() {
        return listKeyCode;
    }

    public void setListKeyCode(int listKeyCode) {
        this.listKeyCode = listKeyCode;
    }
}
