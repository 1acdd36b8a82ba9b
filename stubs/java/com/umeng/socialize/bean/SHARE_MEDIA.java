// Stand-in for the UMeng share and third-party sign-in library (not served by any registry): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms exist here; UMeng's enum has many more, such as QZONE.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
