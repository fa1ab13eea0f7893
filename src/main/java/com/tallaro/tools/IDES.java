package com.tallaro.tools;

/**
 * DES加解密接口
 */
public interface IDES {
    /**
     * DES加密
     *
     * @param key    HEX格式密钥
     * @param decryptStr 待加密字符串 String格式
     * @return 加密后的字符串 String格式
     * @throws Exception
     */
    String encrypt(String key,String decryptStr)
            throws Exception;

    /**
     * DES解密
     *
     * @param key    HEX格式密钥
     * @param encryptStr 待解密字符串 String格式
     * @return 解密后的字符串 String格式
     * @throws Exception
     */
    String decrypt(String key, String encryptStr)
            throws Exception;
}
