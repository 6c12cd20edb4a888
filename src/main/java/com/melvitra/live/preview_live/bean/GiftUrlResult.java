/*
 * Mutable pair of an SVGA animation URL and a voice URL, set through the constructor and
 * replaceable by setters; either may be null, since nothing checks them.
 */
package com.melvitra.live.preview_live.bean;

public class GiftUrlResult {
    private String svgaUrl;
    private String voiceUrl;
    public GiftUrlResult(String svgaUrl, String voiceUrl) {
        this.svgaUrl = svgaUrl;
        this.voiceUrl = voiceUrl;
    }
    public String getSvgaUrl() {
        return svgaUrl;
    }
    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }
    public String getVoiceUrl() {
        return voiceUrl;
    }
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
