/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode with PKCS7 padding, and
 * converts between bytes and hex text. A single lazily created instance holds the Cipher and the
 * IV. Each call hashes the given key string with DigestUtils.digestBytes into AES key bytes,
 * re-initialises the shared cipher in the mode it needs, and runs doFinal. encryptString encodes
 * the ciphertext with EncodeUtils.encode and decryptString reverses it with EncodeUtils.decode, so
 * the two only round-trip when both use the same key string.
 */
package com.talvetra.framework.utils;

import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.EncodeUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
    /**
     * AES 初始化向量
     */
    private IvParameterSpec ivSpec;
    /**
     * All methods use this one Cipher, and each one calls init before doFinal, so the mode left by
     * a previous call never carries over.
     */
    private Cipher cipher;

    private static AesCrypto instance = null;

    /**
     * 初始化方法
     *
     * @throws NoSuchAlgorithmException 当前算法不支持
     * @throws NoSuchPaddingException   当前填充方式不支持
     */
    private AesCrypto() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        String IV = Codec.hfdwefher(); //初始化向量值
        // The IV bytes come from the string in the platform default charset. AES in CBC mode needs
        // a 16-byte IV, so any other length makes cipher.init throw later.
        this.ivSpec = new IvParameterSpec(IV.getBytes());
        /**
         * 加密的类型/工作模式/填充类型
         */
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    /**
     * 得到AesCrypto实例
     *
     * @return aesCrypto 实例
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public static AesCrypto getInstance() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        // Created on first use. If the provider lacks the transformation, the constructor's
        // checked exceptions reach the caller from here.
        if (instance == null)
        {
            instance = new AesCrypto();
        }
        return instance;
    }

    /**
     * AES加密方法
     *
     * @param str  需要加密的内容
     * @param key 密码
     * @return 返回加密后编码的字符串，失败时返回 null
     */
    public String encryptString(String str, String key)
    {
        // The AES key is the digest of the key string. The digest must be 16, 24 or 32 bytes long,
        // or init throws and the method returns null.
        try
        {
            //创建密钥
            SecretKeySpec skeySpec = new SecretKeySpec(DigestUtils.digestBytes(key), "AES");
            //对加密类初始化（设置加密，密钥等）
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            //加密
            byte[] encrypted = cipher.doFinal(str.getBytes());
            //编码为字符串
            return EncodeUtils.encode(encrypted);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must check for null.
        return null;
    }

    public byte[] encryptBytes(byte[] data, String key)
    {
        try
        {
            // Uses the same key derivation and IV as encryptString, so for the same bytes its
            // output equals encryptString's ciphertext before encoding.
            SecretKeySpec skeySpec = new SecretKeySpec(DigestUtils.digestBytes(key), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        } catch (Exception e)
        {
            // Any failure returns null, and nothing is logged.
            return null;
        }

    }

    /**
     * AES解密方法
     *
     * @param cryptString 加密后编码的字符串
     * @param key         密码
     * @return 解密后的值
     */
    public String decryptString(String cryptString, String key) throws Exception
    {
        // A null or empty input is rejected before the cipher is touched.
        if (cryptString == null || cryptString.length() == 0)
        {
            throw new Exception("Empty string");
        }
        try
        {
            SecretKeySpec skeySpec = new SecretKeySpec(DigestUtils.digestBytes(key), "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            // A wrong key or altered data usually fails the padding check in doFinal, and that
            // exception is rethrown to the caller.
            byte[] decrypted = cipher.doFinal(EncodeUtils.decode(cryptString));

            // Uses the default charset, as str.getBytes() does in encryptString.
            return new String(decrypted);
        } catch (Exception e)
        {
            throw e;
        }
    }


    /**
     * 将byte字节转成16进制字符串
     *
     * @param buf 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] buf)
    {
        if (buf == null)
            return null;
        String strHex = "";
        int n = buf.length;
        for (int i = 0; i < n; i++)
        {
            // Each byte becomes two lowercase hex digits. The mask turns a signed byte -1 into
            // 255, giving "ff", and 10 is padded to "0a".
            if ((buf[i] & 0xff) < 16)
            {
                strHex += "0";
                strHex += Integer.toHexString(buf[i] & 0xff);
            } else
            {
                strHex += Integer.toHexString(buf[i] & 0xff);
            }
        }
        return strHex;
    }


    /**
     * 将16进制字符串转化为byte字节数组
     *
     * @param hex 16进制字符串
     */
    public static byte[] hexToBytes(String hex)
    {
        if (hex == null)
            return null;
        // Strings shorter than two characters give null. An odd length drops the last character
        // because length / 2 truncates: "abc" gives the single byte 0xab.
        if (hex.length() < 2)
            return null;
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++)
        {
            // A pair that is not valid hex throws NumberFormatException.
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }


}
