package com.zalvimex;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto
{


    /** hex alphabet */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * encrypt a string, with a given key
     *
     * @param seed
     *            key to be used
     * @param text
     *            string that is to be encrypted
     * @return encrypted string
     * @throws Exception
     */

    public static String encrypt(String seed, String text) throws Exception {
        String result = toHex(encrypt(getRawKey(seed.getBytes()),
                text.getBytes()));
        return result;

    }

    /**
     * decrypt a string, with the given key
     *
     * @param seed
     *            key to be used
     * @param encrypted
     *            a hex string that is to be decrypted
     * @return decrypted string
     * @throws Exception
     */
    public static String decrypt(String seed, String encrypted)
            throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }

    /**
     * generates a raw AES key
     *
     * @param seed
     *            key to be used
     * @return raw key
     * @throws Exception
     */

    private static byte[] getRawKey(byte[] seed) throws Exception
    {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();

        return raw;
    }

    /**
     * encrypt with AES algo and return encrypted byte array
     * @param raw
     * @param clear
     * @return
     * @throws Exception
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception
    {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * decrypt aes algo encrytion method
     * @param raw
     * @param encrypted
     * @return
     * @throws Exception
     */
    private static byte[] decrypt(byte[] raw, byte[] encrypted)
            throws Exception
    {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * converts a string to HEX/raw string
     * @param txt
     * @return
     */
    public static String toHex(String txt)
    {
        return toHex(txt.getBytes());
    }

    /**
     * converts hex string to raw string
     * @param hex
     * @return
     */
    public static String fromHex(String hex)
    {
        return new String(toByte(hex));
    }

    /**
     * converts hex string to raw byte array
     * @param hexString
     * @return
     */
    public static byte[] toByte(String hexString)
    {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    /**
     * converts raw byte array to hex string
     * @param buf
     * @return
     */
    public static String toHex(byte[] buf)
    {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++)
        {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * appends the two hex digits of a byte
     */
    private static void appendHex(StringBuffer sb, byte b)
    {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * AES/ECB encryption with the built-in key, returning a hex string
     * @param message
     * @return
     * @throws Exception
     */
    public static String encrypt2(String message) throws Exception
    {
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getKey());

        return toHex(cipher.doFinal(message.getBytes()));
    }

    /**
     * AES/ECB decryption of a hex string with the built-in key
     * @param cipherTextHex
     * @return
     * @throws Exception
     */
    public static String decrypt2(String cipherTextHex) throws Exception
    {
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, getKey());
        byte[] tmp = toByte(cipherTextHex);
        return new String(cipher.doFinal(tmp));
    }

    /**
     * internal key construction for AES algo
     * @return
     * @throws Exception
     */
    public static SecretKeySpec getKey() throws Exception
    {
        int keyLength = 128;
        byte[] keyBytes = new byte[keyLength / 8];

        String password = "YOUR_ENCRYPTION_PASSWORD";
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(password.getBytes());
        byte[] digest = md.digest();

        // use the first 16 bytes of the digest as the key
        System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        return key;
    }
}
