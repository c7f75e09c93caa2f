/*
 * Encrypts bytes with Triple DES and returns the result as Base64 text. It also reverses this,
 * turning Base64 ciphertext back into a UTF-8 string. Both directions build the 24-byte key from a
 * string through build3DesKey, so the same key string must be used for each. Every failure is
 * printed and returned as null.
 */
package com.prirotec.board.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class TripleDESUtils {

    private static final String Algorithm = "DESede";

    // 3DES加密
    public static String encryptMode(byte[] src, String key) {
        try {
            // 生成密钥
            SecretKey deskey = new SecretKeySpec(build3DesKey(key), Algorithm);
            // 加密
            Cipher cipher = Cipher.getInstance(Algorithm);// 实例化负责加密/解密的Cipher工具类
            // Passing only the algorithm name leaves mode and padding to the provider default.
            // Decryption must match it, and both methods use the same name.
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            // Pads and encrypts all of src in one call.
            byte[] res = cipher.doFinal(src);
            return new String(Base64.encode(res));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Reached only after one of the catches above.
        return null;
    }

    // 3DES解密
    public static String decryptMode(byte[] src, String key) {
        try {
            // 生成密钥
            SecretKey deskey = new SecretKeySpec(build3DesKey(key), Algorithm);
            // 解密
            Cipher c1 = Cipher.getInstance(Algorithm);
            c1.init(Cipher.DECRYPT_MODE, deskey);
            // src must be the bytes of the Base64 text, not raw ciphertext. A wrong key or altered
            // data usually fails the padding check and lands in the null return.
            byte[] res = c1.doFinal(Base64.decode(src));
            return new String(res, "utf-8");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    // 根据字符串生成密钥byte数组
    public static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        // Bytes left unfilled stay zero. A 10-byte UTF-8 key fills key[0..9] and leaves 14 zero
        // bytes, and a 30-byte key is cut to its first 24.
        byte[] key = new byte[24]; // 声明一个24字节的数组，默认里面都是0
        // Size is counted in UTF-8 bytes, not characters, so a multi-byte character uses several
        // slots.
        byte[] temp = keyStr.getBytes("UTF-8"); // 将字符串转成字节数组

        /*
         * 执行数组拷贝 System.arraycopy(源数组，从源数组哪里开始拷贝，目标数组，拷贝多少位)
         */
        if (key.length > temp.length) {
            // 如果temp不够24位，则拷贝temp数组整个长度的内容到key数组中
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            // 如果temp大于24位，则拷贝temp数组24个长度的内容到key数组中
            System.arraycopy(temp, 0, key, 0, key.length);
        }
        return key;
    }

    /**
     * Runs decryptMode once and prints its result, which is null if decryption fails.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(
        TripleDESUtils.decryptMode("+1Nih7FKQncpCF/drQk3zrHoGLzGUIpdi/VhJWJdJQtAxwE4lffWOZQKHgnISPwSw54UcYrpgyv3Xfs6lIajxKndj/WschkHiOHzIKi707HvGLeIXqJAAHieJBdxbujdoEJ/4B9XggUZFXNOuazKEkPapMkedGRlh0eX6PytSsT/2PuBr9a4ij==".getBytes("UTF-8"), "YOUR_3DES_KEY")
        );
    }
}
