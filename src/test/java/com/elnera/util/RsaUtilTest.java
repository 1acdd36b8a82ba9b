/*
 * Round-trips a text through RsaUtil.encrypt and decrypt, using a new 1024-bit RSA key pair. The
 * public key goes in as its X.509 encoding and the private key as its PKCS#8 encoding, both in
 * Base64.
 */
package com.elnera.util;

import static org.junit.Assert.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaUtilTest {

    @Test
    public void encryptThenDecryptGivesTheText() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String pub = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String priv = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        // The text is 211 ASCII bytes, more than the 128 bytes that one RSA operation on a
        // 1024-bit key can take, so the test only passes if RsaUtil handles input longer than one
        // block.
        String text = "{\"tm\":\"1700000000000\",\"phoneNum\":\"13812345678\",\"password\":\"" + "x".repeat(150) + "\"}";

        String cipher = RsaUtil.encrypt(text, pub);
        // The result is thrown away: the call is only there to throw IllegalArgumentException if
        // the cipher text is not valid standard Base64.
        Base64.getDecoder().decode(cipher);
        assertEquals(text, RsaUtil.decrypt(cipher, priv));
    }
}
