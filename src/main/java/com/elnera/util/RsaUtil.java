/*
 * Encrypts text with an RSA public key and decrypts it with a private key, both given as encoded
 * strings. The public encrypt and decrypt convert between text and bytes, load the key, and pass
 * the work to private loops. These split the data into chunks, run each chunk through its own
 * cipher operation and join the results. Encryption uses the AAA transformation with chunks of up
 * to 117 bytes. Decryption uses DEFAULT with fixed 128-byte blocks.
 */
package com.elnera.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static String APP_KEY = "MIGfMA0GCSfPQSl7BTUSPAUKW3DREBVZvUAReKHJ55t+gox1Vv7Q3hYZMVwDwP2aiYL1ctgmKKuuBCe+yy2DLJ8qz5kkI7ThqbGOWBFlVzZuRNgQ7oGr5Bg/8iJo8mLd7rXvc1SeOxp/56dQvDALNVj4qeiEeBJuMYMEYkFJGQRsSRPvwjLBRZVjSVbdStWgq8CdWUVniQAYdByaZIIPRGYH";

    /**
     * Returns null instead of throwing when no RSA key factory exists, when the decoded bytes are
     * not an X.509 public key, or when a NullPointerException occurs.
     */
    public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr) {
        try {
            byte[] buffer = Base64Utils.decodeFromString(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (InvalidKeySpecException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Same null-on-failure handling as the public loader, but expects PKCS#8 private key bytes.
     */
    public static RSAPrivateKey loadPrivateKeyByStr(String privateKeyStr) {
        try {
            byte[] buffer = Base64Utils.decodeFromString(privateKeyStr);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (InvalidKeySpecException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Exceptions from getBytes and from the block loop are not caught here and reach the caller.
     */
    public static String encrypt(String cleartext, String publicKeyStr) throws Exception {
        RSAPublicKey publicKey = loadPublicKeyByStr(publicKeyStr);
        byte[] encryptedByte = encrypt(cleartext.getBytes("UTF-8"), publicKey, RsaAlgorithm.AAA);
        return new String(Base64Utils.encode(encryptedByte), "UTF-8");
    }

    public static String decrypt(String ciphertext, String privateKeyStr) throws Exception {
        RSAPrivateKey privateKey = loadPrivateKeyByStr(privateKeyStr);
        byte[] byteArray = Base64Utils.decodeFromString(ciphertext);
        return new String(decrypt(byteArray, privateKey, RsaAlgorithm.DEFAULT), "UTF-8");
    }

    private static byte[] encrypt(byte[] dataBytes, PublicKey yourPublickey, RsaAlgorithm algo) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream(dataBytes.length);

        try {
            Cipher cipher = Cipher.getInstance(algo.getJceName());
            // With AAA and a 1024-bit key, 250 input bytes go in chunks of 117, 117 and 16, each
            // becoming a 128-byte block, 384 bytes in all; empty input skips the loop and returns
            // an empty array.
            int blockSize = Math.min(dataBytes.length, algo.getMaxLength());
            for (int i = 0; i < dataBytes.length; ) {
                // Initialising again for each chunk makes each doFinal a separate RSA operation,
                // so the output is a plain run of blocks.
                cipher.init(Cipher.ENCRYPT_MODE, yourPublickey);
                cipher.update(dataBytes, i, blockSize);
                i += blockSize;
                // Recomputed after i moves on, so the last chunk takes only the bytes left, and
                // the value drops to 0 once all input is used.
                blockSize = Math.min(dataBytes.length - i, algo.getMaxLength());
                byte[] encryptedBlock = cipher.doFinal();
                bao.write(encryptedBlock, 0, encryptedBlock.length);
            }

            return bao.toByteArray();
        } catch (RuntimeException e) {
            throw e;
        }  catch (Exception e) {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    private static byte[] decrypt(byte[] dataBytes, PrivateKey yourPrivateKey, RsaAlgorithm algo) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream(dataBytes.length);

        try {
            Cipher cipher = Cipher.getInstance(algo.getJceName());
            // 128 bytes is the ciphertext block length of a 1024-bit key, so the 384 bytes from
            // the encrypt example are decrypted as three blocks and joined.
            int blockSize = Math.min(dataBytes.length, 128);
            for (int i = 0; i < dataBytes.length; ) {
                cipher.init(Cipher.DECRYPT_MODE, yourPrivateKey);
                cipher.update(dataBytes, i, blockSize);
                i += blockSize;
                byte[] decryptedByte;
                blockSize = Math.min(dataBytes.length - i, 128);
                decryptedByte = cipher.doFinal();
                bao.write(decryptedByte, 0, decryptedByte.length);
            }

            return bao.toByteArray();
        } catch (RuntimeException e) {
            throw e;
        }  catch (Exception e) {
            throw new IllegalStateException("Cannot decrypt", e);
        }
    }

}
