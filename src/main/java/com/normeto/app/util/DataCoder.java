package com.normeto.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Used to handle security related issues
 */
@SuppressLint("TrulyRandom")
public class DataCoder {
    private static final String TAG = "DataCoder";

    /**
     * The key (also used as IV) for DES decoding.
     */
    private static final String KEY = "kaqXYRNE";

    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * Encode json keywords to base64 string with an RSA private key
     *
     * @param context
     * @param jsonKeywords
     * @return null if failed any reason.
     */
    public static String encodeRequestKeywords(Context context, String jsonKeywords) {
        String result = null;

        try {
            // get private key
            RSAPrivateKey privateKey = readKeyFromAssets(context);
            Cipher cipher = Cipher.getInstance(RSA);
            // encode
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] encryptText = cipher.doFinal(jsonKeywords.getBytes());
            result = Base64.encodeToString(encryptText, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static RSAPrivateKey readKeyFromAssets(Context context) {
        RSAPrivateKey privateKey = null;

        try {
            InputStream prikey = context.getAssets().open("rsa_private_key.pem");

            byte[] buffer = new byte[2048];
            //将prikey输入流读入buffer字符串数组
            int len = prikey.read(buffer);
            //将buffer读入prikeydata字符串数据
            byte[] privateData = new byte[len];
            //为prikeydata字符串数组输入prikey的键值
            System.arraycopy(buffer, 0, privateData, 0, privateData.length);
            // Base64解密得到PKCS8Key
            byte[] keyBytes = Base64.decode(new String(privateData)
                    .replace("-----BEGIN RSA PRIVATE KEY-----", "")
                    .replace("-----END RSA PRIVATE KEY-----", "")
                    .getBytes(), Base64.DEFAULT);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            privateKey = (RSAPrivateKey) kf.generatePrivate(keySpec); // 私钥对象
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    /**
     * Encode login password with an RSA private key
     *
     * @param context
     * @param pw
     * @return null if failed any reason.
     */
    public static String encodeLoginPassword(Context context, String pw) {
        String result = null;
        /* First, convert password to modified md5 */
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(pw)));
        String conMd5 = new StringBuilder()
                .append(md5.substring(14, 19))
                .append(md5.substring(0, 6))
                .append(md5.substring(29, 32))
                .append(md5.substring(6, 14))
                .append(md5.substring(22, 29))
                .append(md5.substring(19, 22))
                .toString();

        // 读取私钥
        RSAPrivateKey pirvateKey = readKeyFromAssets(context);
        try {
            // 加密
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(RSA); // 得到Cipher对象来实现对源数据的RSA加密
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, pirvateKey);
            byte[] encryptText = cipher.doFinal(conMd5.getBytes());
            result = Base64.encodeToString(encryptText, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decode login result
     *
     * @param encodeResult the encoded string to reorder and decode.
     * @return null if failed any reason.
     */
    public static String decodeLoginResult(String encodeResult) {
        String result = null;
        int resultLen = encodeResult.length();
        int firstEndpoint = (int) (resultLen * 0.18);
        int secondEndpoint = (int) (resultLen * 0.33);
        int thirdEndpoint = (int) (resultLen * 0.42);
        int fourthEndpoint = (int) (resultLen * 0.61);

        int lenA = firstEndpoint;
        int lenB = secondEndpoint - firstEndpoint;
        int lenC = thirdEndpoint - secondEndpoint;
        int lenD = fourthEndpoint - thirdEndpoint;
        int lenE = resultLen - fourthEndpoint;

        String substrA = encodeResult.substring(resultLen - lenA, resultLen);
        String substrB = encodeResult.substring(lenD, lenD + lenB);
        String substrC = encodeResult.substring(resultLen - lenA - lenC, resultLen - lenA);
        String substrD = encodeResult.substring(0, lenD);
        String substrE = encodeResult.substring(lenD + lenB, lenD + lenB + lenE);

        String built = substrA + substrB + substrC + substrD + substrE;

        DESKeySpec desKey = null;
        try {
            byte[] buildedBytes = Base64.decode(built.getBytes(), Base64.DEFAULT);
            // create a key spec from the raw key data
            desKey = new DESKeySpec(KEY.getBytes());
            // create a key factory
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // create a SecretKey object
            javax.crypto.SecretKey key = keyFactory.generateSecret(desKey);
            AlgorithmParameterSpec iv = new IvParameterSpec(KEY.getBytes());
            // create the Cipher
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
            // output the data
            byte[] outByte = cipher.doFinal(buildedBytes);
            result = new String(outByte);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String md5(String s) {
        return new String(Hex.encodeHex(DigestUtils.md5(s)));
    }
}
