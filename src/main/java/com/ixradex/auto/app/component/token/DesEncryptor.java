/*
 * Encrypts text with DES and renders the ciphertext as a Latin-1 string through a shared
 * StringEncoder, and DesDecryptor reverses these steps. encryptString takes the UTF-8 bytes of the
 * text and passes them to encryptBytes, which builds a new key and Cipher on every call, then
 * encodes the result.
 */
package com.ixradex.auto.app.component.token;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryptor {
	/**
	 * 密码编码
	 */
	private static final StringEncoder encoder=new StringEncoder();
	/**
	 * 加密字符串
	 * @param content 字符串内容
	 * @return 返回加密后的字符串
	 */
	public static String encryptString(String content){
		// Null or empty content is returned unchanged without touching the cipher.
		if(content!=null&&content.length()>0){
			try {
				// UTF-8 here matches the UTF-8 decoding in DesDecryptor.decryptString, so
				// non-ASCII text survives the round trip.
				byte[] result = DesEncryptor.encryptBytes(content.getBytes("UTF-8"));
				content=encoder.encodeToLatin1String(result);
			} catch (Exception e) {
				// Checked cipher and charset exceptions are rewrapped as unchecked ones, so
				// callers need no throws clause.
				throw new RuntimeException(e);
			}
		}
		return content;
	}
	
	/**
	 * 加密二进制
	 * @param src 二进制数据
	 * @return 返回加密后的二进制数据
	 * @throws Exception
	 */
	public static byte[] encryptBytes(byte[] src) throws Exception {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] key = "".getBytes();
			SecretKey securekey = keyFactory.generateSecret(new DESKeySpec(key));
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey);
			return cipher.doFinal(src);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Demonstration entry point that encrypts the current time in milliseconds, prints it
	 * URL-encoded inside a query parameter, decrypts it back, and prints a TokenManager
	 * encryption.
	 */
	public static void main(String[] args) {
        System.out.println(System.currentTimeMillis()+"");
        String encryptorStr=DesEncryptor.encryptString(""+System.currentTimeMillis());
        System.out.println(encryptorStr);
        System.out.println("http://203.0.113.10:10010/863_display/login.action?parm="+URLEncoder.encode(encryptorStr));
        System.out.println(DesDecryptor.decryptString(encryptorStr));
        System.out.println(DesEncryptor.encryptString(""+System.currentTimeMillis()));
        System.out.println(TokenManager.getInstance().encrypt(""));
    }
}
