package com.tallaro.tools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/*
 * 单倍长des加解密，key为16位HEX格式，数据为HEX格式（8字节的整数倍），ECB无填充
 */
public class HaploidDES implements IDES {

    @Override
    public String encrypt(String key, String decryptStr) throws Exception {
        return SDKUtils.toHexString(run(Cipher.ENCRYPT_MODE, key, decryptStr));
    }

    @Override
    public String decrypt(String key, String encryptStr) throws Exception {
        return SDKUtils.toHexString(run(Cipher.DECRYPT_MODE, key, encryptStr));
    }

    private byte[] run(int mode, String key, String data) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(SDKUtils.hexStr2Bytes(key))));
        return cipher.doFinal(SDKUtils.hexStr2Bytes(data));
    }
}
