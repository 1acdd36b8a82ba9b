/*
 * Lists RSA cipher transformations, each with the largest plaintext chunk RsaUtil encrypts per
 * block.
 */
package com.elnera.util;

public enum RsaAlgorithm {

    // Cipher name  |Algoritm  | Max encodede block size
    DEFAULT         ("RSA",                     117),
    AAA             ("RSA/ECB/PKCS1Padding",    117),
    OAEP            ("RSA/ECB/OAEPPadding",      86),
    ;

    private String name;
    private int maxLength;

    RsaAlgorithm(String name, int maxLength) {
        this.name = name;
        this.maxLength = maxLength;
    }

    public String getJceName() {
        return this.name;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
