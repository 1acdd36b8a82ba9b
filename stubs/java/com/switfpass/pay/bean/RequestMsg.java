// Stand-in for the SwiftPass WeChat-pay plug-in (not served by any registry): a pay request.
package com.switfpass.pay.bean;

public class RequestMsg {

    /**
     * The values are dropped here, unlike the plug-in's request bean.
     */
    public void setTokenId(String tokenId) {
    }

    public void setTradeType(String tradeType) {
    }

    public void setAppId(String appId) {
    }
}
