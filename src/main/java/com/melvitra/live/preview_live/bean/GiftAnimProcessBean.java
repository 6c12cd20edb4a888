/*
 * Mutable holder pairing an int count with an SVGA animation URL and a voice URL; values are
 * stored as given, with no validation.
 */
package com.melvitra.live.preview_live.bean;

public class GiftAnimProcessBean {
    private int times;
    private String svgaUrl;
    private String voiceUrl;

    /**
     * Leaves times at 0 and both URLs null until the setters run.
     */
    public GiftAnimProcessBean() {
    }

    public GiftAnimProcessBean(int times, String svgaUrl, String voiceUrl) {
        this.times = times;
        this.svgaUrl = svgaUrl;
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }
}
