// Stand-in for the UMeng share and third-party sign-in library (not served by any registry): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both constructors drop their arguments, unlike UMeng.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
