/*
 * Stores a terminal's measured playback abilities (codec tiers, bit rates, screen mode, decoder
 * name, low-memory flag, bitmap color mode) as a serializable value with plain accessors and a
 * debug string; no method validates or converts what it stores.
 */
package cn.braletor.paysdk.base.bean;

import java.io.Serializable;
import java.util.List;

public class AboutTermAbilityBean implements Serializable {
    /**
     * The setter stores and the getter returns the same list reference, so changes made through
     * either side are seen by the other.
     */
    private List<List<String>> codec; //data=[[4k],[2k],[1080p]]
    private List<String> rate; // data=[100Mb,200Mb]  单位：M
    /**
     * Boxed with a default of true, so a new bean reports support until told otherwise;
     * setSmallscreen(null) makes the getter return null, which throws if the caller unboxes it to
     * boolean.
     */
    private Boolean smallscreen=true; //（标清），true：支持；false：不支持(高清)
    private String decode;//解码器：OMX.TI.DUCATI1.VIDEO.DECODER、OMX.amlogic.avc.decoder.awesome
    /**
     * Primitive, so it defaults to false and can never be null.
     */
    private boolean lowRamDevice; //是否是低内存终端，false-否，true是
    private String bitmapColorMode;//Bitmap的颜色模式：不是ARGB格式，不参与报数统计

    public List<List<String>> getCodec() {
        return codec;
    }

    public void setCodec(List<List<String>> codec) {
        this.codec = codec;
    }

    public List<String> getRate() {
        return rate;
    }

    public void setRate(List<String> rate) {
        this.rate = rate;
    }

    public Boolean getSmallscreen() {
        return smallscreen;
    }

    public void setSmallscreen(Boolean smallscreen) {
        this.smallscreen = smallscreen;
    }

    public String getDecode() {
        return decode;
    }

    public void setDecode(String decode) {
        this.decode = decode;
    }

    public boolean getLowRamDevice() {
        return lowRamDevice;
    }

    public void setLowRamDevice(boolean lowRamDevice) {
        this.lowRamDevice = lowRamDevice;
    }

    public String getBitmapColorMode() {
        return bitmapColorMode;
    }

    public void setBitmapColorMode(String bitmapColorMode) {
        this.bitmapColorMode = bitmapColorMode;
    }

    @Override
    public String toString() {
        // Quotes only decode and bitmapColorMode; lists and flags print bare, for example
        // codec=[[4k]] and smallscreen=true.
        return "AboutTermAbilityBean{" +
                "codec=" + codec +
                ", rate=" + rate +
                ", smallscreen=" + smallscreen +
                ", decode='" + decode + '\'' +
                ", lowRamDevice=" + lowRamDevice +
                ", bitmapColorMode='" + bitmapColorMode + '\'' +
                '}';
    }
}
