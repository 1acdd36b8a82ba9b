// Stand-in for the SwiftPass WeChat-pay plug-in (not served by any registry): a pay request.
package com.switfpass.pay.bean;

public class RequestMsg {

    private String tokenId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTradeType(String tradeType) {
    }

    public void setAppId(String appId) {
    }
}
