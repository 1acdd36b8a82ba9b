// Stand-in for the UMeng share and third-party sign-in library (not served by any registry): no share client is installed here, so a share reports an error to its listener, never a success.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        // Only the first platform is kept, so open() goes straight to it; UMeng instead shows a
        // board listing every platform given. An empty list makes list[0] throw
        // ArrayIndexOutOfBoundsException.
        platform = list[0];
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        share();
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new Throwable("2008: no " + platform + " client is installed"));
        }
    }
}
