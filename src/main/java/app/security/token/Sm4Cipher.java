/*
 * Wraps Sm4Engine for encryption and decryption. Each call creates a CipherContext with padding on
 * and mode 1 to encrypt or 0 to decrypt. It reads the key as hex or raw bytes according to
 * hexString, sets the matching key and runs engine.crypt. The static helpers take and return hex.
 * The Base64 methods also pass iv and convert text through GBK. Any exception is printed and
 * yields null.
 */
package app.security.token;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sm4Cipher {

	private String key = "";
	private String iv = "";
	private boolean hexString = false;

	/**
	 * Sets only key and hexString, so iv is used only by the Base64 methods.
	 */
	public static String encrypt(String keyHex, String dataHex){

	    Sm4Cipher cipher = new Sm4Cipher();
	    cipher.key = keyHex;
	    cipher.hexString = true;
	    return cipher.encryptHex(dataHex);
    }

    public static String decrypt(String keyHex, String dataHex){

	    Sm4Cipher cipher = new Sm4Cipher();
	    cipher.key = keyHex;
	    cipher.hexString = true;
	    return cipher.decryptHex(dataHex);
    }

	/**
	 * 加密
	 */
	public String encryptHex(String srcData) {
		try {
			CipherContext ctx = new CipherContext();
			ctx.padding = true;
			ctx.mode = 1; // 0解密，1加密

			byte[] keyBytes;
			if (hexString) {
				keyBytes = PacketCodec.hexToBytes(key);
			} else {
				keyBytes = key.getBytes();
			}
			Sm4Engine engine = new Sm4Engine();
			engine.setEncryptKey(ctx, keyBytes);
			// Input hex becomes bytes, and the output is returned as lowercase hex.
			byte[] results = engine.crypt(ctx, PacketCodec.hexToBytes( srcData));

			return PacketCodec.toHexLower(results);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密
	 */
	public String decryptHex(String encrypted) {
		try {
			CipherContext ctx = new CipherContext();
			ctx.padding = true;
			ctx.mode = 0; // 0解密，1加密

			byte[] keyBytes;
			if (hexString) {
				keyBytes = PacketCodec.hexToBytes(key);

			} else {
				keyBytes = key.getBytes();

			}
			Sm4Engine engine = new Sm4Engine();
			engine.setDecryptKey(ctx, keyBytes);
			byte[] results = engine.crypt(ctx, PacketCodec.hexToBytes( encrypted));
			return PacketCodec.toHexLower(results);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @description :解密BASE64密文
	 * @param data 加密数据
	 */
	public String decryptBase64(String data) {
		try {
			// 解码BASE64
			CipherContext ctx = new CipherContext();
			ctx.padding = true;
			ctx.mode = 0; // 0解密，1加密

			byte[] keyBytes;
			byte[] ivBytes;
			if (hexString) {
				keyBytes = PacketCodec.hexToBytes(key);
				ivBytes = PacketCodec.hexToBytes(iv);
			} else {
				keyBytes = key.getBytes();
				ivBytes = iv.getBytes();
			}
			Sm4Engine engine = new Sm4Engine();
			engine.setDecryptKey(ctx, keyBytes);
			// Uses the crypt overload that takes iv, and reads the decrypted bytes as GBK text.
			byte[] results = engine.crypt(ctx, ivBytes, Base64.decode(data, Base64.DEFAULT));
			return new String(results, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加密返回BASE64编码
	 */
	public String encryptBase64(String data) {
		try {
			CipherContext ctx = new CipherContext();
			ctx.padding = true;
			ctx.mode = 1; // 0解密，1加密

			byte[] keyBytes;
			byte[] ivBytes;
			if (hexString) {
				keyBytes = PacketCodec.hexToBytes(key);
				ivBytes = PacketCodec.hexToBytes(iv);
			} else {
				keyBytes = key.getBytes();
				ivBytes = iv.getBytes();
			}
			Sm4Engine engine = new Sm4Engine();
			engine.setEncryptKey(ctx, keyBytes);
			byte[] results = engine.crypt(ctx, ivBytes, data.getBytes("GBK"));
			String str = Base64.encodeToString(results, Base64.DEFAULT);
			if (str != null && str.trim().length() > 0) {
				// Strips all whitespace, including the line breaks Base64.DEFAULT inserts, so the
				// result is one line.
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				Matcher m = p.matcher(str);
				str = m.replaceAll("");
			}
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
