/*
 * Two-key triple DES on strings. A 32-character hex key is split into left and right halves. Each
 * call chains three HaploidDES steps with keys left, right, left: encrypt-decrypt-encrypt to
 * encrypt, and the reverse to decrypt.
 */
package com.tallaro.tools;

/*
 * 双倍长的3des加解密，key共32位HEX格式，分为左右两个16位的key进行计算
 */
public class Double3DES implements IDES {
    /**
     * Double3DES加密
     *
     * @param key    共32位HEX格式密钥
     * @param decryptStr 待加密字符串 String格式
     * @return 加密后的字符串 String格式
     * @throws Exception
     */
    @Override
    public String encrypt(String key, String decryptStr) throws Exception{
        // With a 32-character key, characters 0–15 are the left key and 16–31 the right. A key
        // under 16 characters throws StringIndexOutOfBoundsException.
        String key_left = key.substring(0,16);
        String key_right = key.substring(16);
        HaploidDES haploidDES = new HaploidDES();
        //第一次左key加密
        String src = haploidDES.encrypt(key_left, decryptStr);
        //第二次右key解密
        src = haploidDES.decrypt(key_right, src);
        //第三次左key加密
        src = haploidDES.encrypt(key_left, src);
        return src;
    }

    /**
     * Double3DES解密
     *
     * @param key    共32位HEX格式密钥
     * @param encryptStr 待解密字符串 String格式
     * @return 解密后的字符串 String格式
     * @throws Exception
     */
    @Override
    public String decrypt(String key, String encryptStr) throws Exception{
        // Undoes encrypt by applying the inverse steps in reverse order with the same halves.
        String key_left = key.substring(0,16);
        String key_right = key.substring(16);
        HaploidDES haploidDES = new HaploidDES();
        //第一次左key解密
        String src = haploidDES.decrypt(key_left, encryptStr);
        //第二次右key加密
        src = haploidDES.encrypt(key_right, src);
        //第三次左key解密
        src = haploidDES.decrypt(key_left, src);
        return src;
    }
}
