/*
 * Offers one shared instance whose encrypt and decrypt wrap DesEncryptor and DesDecryptor with
 * extra string adjustments, plus a static random token generator. encrypt removes the final
 * character of the encrypted text, and decrypt appends emptyString to its input before decrypting.
 * splitDecrypted decrypts first and then splits on emptyString.
 */
package com.ixradex.auto.app.component.token;

import java.util.UUID;

public class TokenManager {

	private long seed;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static TokenManager instance = new TokenManager();
	private static final String emptyString = "";

	protected TokenManager() {
	}

	public static TokenManager getInstance() {
		return instance;
	}

	/**
	 * 请使用此方法生成 token.
	 * 
	 * @return uuid string use as token
	 */
	public static String randomToken() {

		// Each call draws a new random UUID, independent of the singleton's state.
		return UUID.randomUUID().toString().replaceAll(emptyString, emptyString);
	}

	// 分割解密字符串
	public String[] splitDecrypted(String content) throws Exception {
		// content must not be null, since decrypt calls replaceAll on it; decryption failures
		// arrive as RuntimeException from DesDecryptor.
		String decryptedContent = this.decrypt(content);
		return decryptedContent.split(emptyString);
	}

	/**
	 * 解密字符串
	 * 
	 * @param content
	 *            解密的字符串
	 * @return 返回解密后的字符串
	 */
	public String decrypt(String content) {
		String code = content.replaceAll(emptyString, emptyString);
		code = code + emptyString;
		return DesDecryptor.decryptString(code);
	}

	/**
	 * 加密字符串
	 * 
	 * @param content
	 *            内容
	 * @return 返回加密后的字符串
	 */
	public String encrypt(String content) {
		// Null content makes encryptString return null, and this replaceAll then throws
		// NullPointerException.
		String code = DesEncryptor.encryptString(content).replaceAll(emptyString, emptyString);
		// Drops the final character of the encrypted text; a zero-length result makes substring
		// throw StringIndexOutOfBoundsException.
		return code.substring(0, code.length() - 1);
	}

	/**
	 * Demonstration entry point that encrypts a string and prints both the result and its
	 * decryption.
	 */
	public static void main(String[] args) throws InterruptedException {
		String sb = TokenManager.getInstance().encrypt("");
		System.out.println(sb + "");
		System.out.println(TokenManager.getInstance().decrypt(sb) + "");
	}
}
