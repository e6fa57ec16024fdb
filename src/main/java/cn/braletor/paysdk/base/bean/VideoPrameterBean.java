/*
 * Immutable pair of a quality name and a flag for the one now playing; toString gives, e.g.,
 * VideoPrameterBean{name='720P', playing=true}.
 */
package cn.braletor.paysdk.base.bean;

/**
 * 可选的清晰度，playing 为当前播放的清晰度
 */
public class VideoPrameterBean {
    private String name;
    private boolean playing;

    public VideoPrameterBean(String name, boolean playing) {
        this.name = name;
        this.playing = playing;
    }

    public String getName() {
        return name;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public String toString() {
        return "VideoPrameterBean{name='" + name + "', playing=" + playing + '}';
    }
}
