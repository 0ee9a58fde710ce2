/*
 * Turns strings into an MD5 hex digest and into AES-encrypted Base64 text, and reverses the
 * encryption. encryptAes and decryptAes wrap private byte-level helpers with Base64 encoding and
 * decoding. Both helpers build the key from the raw bytes of the key string and use a fresh zeroed
 * IV one cipher block long, so the two must stay in step for decryption to succeed. Every failure
 * is caught and reported as null (AES) or "" (MD5), never thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密
 *
 */

public class CryptoUtils {
    public static String md5(String token)
    {
        // Null or empty input gives "" without hashing anything.
        if (TextUtils.isEmpty(token)) {

            return "";

        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, so the digest depends on that
            // encoding.
            byte[] result = digest.digest(token.getBytes());
            String md5 = "";
            for (byte b : result)
            {
                // Masking with 0xff turns a negative byte into 0..255, so it prints as two hex
                // digits rather than a sign-extended int. A single digit is padded, for example
                // 0x0a becomes "a" and then "0a", so the result is always 32 characters.
                int i = b & 0xff;
                String s = Integer.toHexString(i);
                if (s.length() == 1)
                {
                    s = "0" + s;
                }
                md5 += s;
            }
            return md5;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String encryptAes(String key, String content) {
        // Null or empty content is returned as is, not encrypted.
        if (TextUtils.isEmpty(content)) return content;
        try {
            byte[] encrypt = aesEncrypt(key, content.getBytes());
            return Base64Encoder.encode(encrypt);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns null, including a key whose byte length is not a valid AES size of
        // 16, 24 or 32.
        return null;
    }

    private static byte[] aesEncrypt(String key, byte[] content) throws Exception {
        final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the block length, 16 bytes for AES, and left zeroed; aesDecrypt builds the
        // same IV, so changing one without the other breaks decryption of stored values.
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
        return cipher.doFinal(content);
    }

    public static String decryptAes(String key, String q) {
        // Empty input is returned unchanged. Bad Base64, a wrong key or a padding mismatch all
        // fall to the catch and return null.
        if (TextUtils.isEmpty(q)) return q;
        try {
            byte[] content = Base64Decoder.decode(q);
            byte[] decrypt = aesDecrypt(key, content);
            return new String(decrypt);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] aesDecrypt(String key, byte[] decode) throws Exception {
        final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
        return cipher.doFinal(decode);
    }
}
