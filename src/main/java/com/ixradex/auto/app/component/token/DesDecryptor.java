/*
 * Decrypts text produced by DesEncryptor. The string is turned back into bytes by a shared
 * StringDecoder, DES-decrypted with a key built from a string literal, and read as UTF-8. Null or
 * empty input passes through untouched, and any failure surfaces as an unchecked RuntimeException.
 */
package com.ixradex.auto.app.component.token;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesDecryptor {
	private static final StringDecoder decoder=new StringDecoder();
	/**
	 * 解密字符串
	 * @param content 字符串字符
	 * @return 返回解密后的字符串
	 */
	public static String decryptString(String content) {
		// Null or empty input skips decoding and decryption and is returned as it is.
		if(content != null && content.length() > 0){
			try {
				// Decodes first and then decrypts, which reverses DesEncryptor's order of
				// encrypting and then encoding.
				byte[] result = DesDecryptor.decryptBytes(decoder.decodeStringToBytes(content));
				content = new String(result,"UTF-8");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return content;
	}
	

	public static byte[] decryptBytes(byte[] src) throws Exception {
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] key = "".getBytes();
			SecretKey securekey = keyFactory.generateSecret(new DESKeySpec(key));
			// The bare "DES" transformation uses the provider's default mode and padding, so it
			// must stay identical to the one in DesEncryptor.encryptBytes or decryption fails.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, securekey);
			return cipher.doFinal(src);
		} catch (Exception e) { 
			throw e;
		}
	}

	/**
	 * Demonstration entry point that encrypts a string with DesEncryptor and prints the result and
	 * its decryption.
	 */
	public static void main(String[] args) {
		System.out.println("");
		System.out.println("");
		System.out.println("");
		System.out.println("");
		System.out.println("==================加密后的数据=======================");
		String binded=DesEncryptor.encryptString("");
		System.out.println(binded);
		System.out.println("");
		System.out.println("");
		System.out.println("==================解密后的数据=======================");
		System.out.println(DesDecryptor.decryptString(binded));
	}
	
}
