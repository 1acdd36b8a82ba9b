// Stand-in for the UMeng share and third-party sign-in library (not served by any registry): a web page to share.
package com.umeng.socialize.media;

public class UMWeb {

    /**
     * The URL and every setter below are dropped, unlike UMeng.
     */
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
