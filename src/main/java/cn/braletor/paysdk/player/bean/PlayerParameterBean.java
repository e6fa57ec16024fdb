/*
 * Mutable value object carrying the strings, flags and numbers that describe one playback choice,
 * with no logic beyond field access and a toString that prints every field.
 */
package cn.braletor.paysdk.player.bean;

public class PlayerParameterBean {

    /**
     * Rate, codec and bitrate are all kept as strings, so any numeric parsing is left to whoever
     * reads them.
     */
    private String rate;
    private String codec;
    private String bitrate;
    private String rpname;  //repspack name	rpname
    private String rpcode; // repsopack code rpcode

    private String url;

    /**
     * Not derived from codec; it is set only through the four-argument constructor or
     * setCodecNull, so it can hold either value whatever codec contains.
     */
    private boolean codecNull;
    private boolean playarFlag;
    private boolean definitionLogin;
    private boolean definitionBuy;
    /**
     * Plain long with no unit or clock fixed by this class.
     */
    private long time;
    /**
     * Plain int; no set of allowed values is checked here.
     */
    private int playertype;

    /**
     * Leaves url, bitrate, rpname and rpcode null, every flag false, and time and playertype at 0
     * until setters run.
     */
    public PlayerParameterBean(String rate, String codec) {
        this.rate = rate;
        this.codec = codec;

    }

    /**
     * Takes the play URL and codecNull flag up front; bitrate, rpname and rpcode still start as
     * null and the other flags false.
     */
    public PlayerParameterBean(String rate, String codec, String playUrl, boolean codecNull) {
        this.rate = rate;
        this.codec = codec;
        this.url = playUrl;
        this.codecNull = codecNull;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPlayertype() {
        return playertype;
    }

    public void setPlayertype(int playertype) {
        this.playertype = playertype;
    }

    public boolean isDefinitionLogin() {
        return definitionLogin;
    }

    public void setDefinitionLogin(boolean definitionLogin) {
        this.definitionLogin = definitionLogin;
    }

    public boolean isDefinitionBuy() {
        return definitionBuy;
    }

    public void setDefinitionBuy(boolean definitionBuy) {
        this.definitionBuy = definitionBuy;
    }

    public String getRpname() {
        return rpname;
    }

    public void setRpname(String rpname) {
        this.rpname = rpname;
    }

    public boolean isPlayarFlag() {
        return playarFlag;
    }

    public void setPlayarFlag(boolean playarFlag) {
        this.playarFlag = playarFlag;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

     public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCodecNull() {
        return codecNull;
    }

    public void setCodecNull(boolean codecNull) {
        this.codecNull = codecNull;
    }

    public String getRpcode() {
        return rpcode;
    }

    public void setRpcode(String rpcode) {
        this.rpcode = rpcode;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null prints as rate='null' and an empty value
        // as rate='', while booleans and numbers print bare.
        return "PlayerParameterBean{" +
                "rate='" + rate + '\'' +
                ", codec='" + codec + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", rpname='" + rpname + '\'' +
                ", rpcode='" + rpcode + '\'' +
                ", url='" + url + '\'' +
                ", codecNull=" + codecNull +
                ", playarFlag=" + playarFlag +
                ", definitionLogin=" + definitionLogin +
                ", definitionBuy=" + definitionBuy +
                ", time=" + time +
                ", playertype=" + playertype +
                '}';
    }
}
