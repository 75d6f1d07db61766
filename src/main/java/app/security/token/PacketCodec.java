/*
 * Builds and parses framed packets held as hex strings. buildPacket and buildSignedPacket join a
 * header flag, a length field with its complement, the operation code, the payload and a CRC-16
 * over length plus data, then cut the result into numbered chunks. In MODE_ENCRYPTED the payload
 * is first encrypted with Sm4Cipher. decryptPayload checks a received string's length complement
 * and CRC before decrypting it. Helpers hash password encodings with SHA-1 and append random hex,
 * and deriveSessionKey encrypts mixed client and server values under the first 32 hex characters
 * of a key.
 */
package app.security.token;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PacketCodec {

	public static final int MODE_ENCRYPTED = 0;
    public static final int MODE_PLAIN = 1;
    public static final int MODE_SIGNED = 2;

	/**
	 * @description  : 生产符合条件的随机数
	 */
    public static String generateRandomHex() {
		StringBuilder builder = new StringBuilder();
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 8; i++) {
			builder.append(random.nextInt(10));
		}
		return toHexEncoded(builder.toString());
	}

	/**
	 * Encrypted and plain modes share one flag, and unknown modes get an empty header.
	 */
	private static String getHeaderFlag(int mode) {
		if (MODE_ENCRYPTED == mode || MODE_PLAIN == mode) {
			return "ff00";
		}
		if (MODE_SIGNED == mode) {
			return "ff02";
		}
		return "";
	}

	/**
	 * @description  :生成密码的SHA-1签名
	 */
    public static String computeSignature(String password) {
    	if(StringUtil.isEmpty(password)){
            return null;
        }

    	String hexPassword = null;
        // Below 18 characters, digits encode as value bytes ("a1" gives "6101"). Otherwise every
        // character uses its code, and codes are not padded.
        if (password.length() < 18) {
            // 少于18个字符时数字按数值、其他按字符编码转换
            hexPassword = toHexEncoded(password);
        }else{
            // 否则逐个字符按字符编码转换
            hexPassword = charsToHex(password);
        }


        return sha1Hex(hexToBytes(hexPassword));
    }

    public static String appendSignature(String password, String randomHex){

	    if(StringUtil.isEmpty(password)){
            return null;
        }
	    String shaPass = computeSignature(password);

        // The result is 40 lowercase digest characters followed by randomHex unchanged.
        String shaPR = sha1Hex(hexToBytes(shaPass + randomHex));
        System.out.print(String.format("-------------randomHex = %s", randomHex));
        System.out.print(String.format("-------------shaPR papam = %s", shaPR));
        return shaPR + randomHex;
	}

    public static String deriveSessionKey(String key, String clientHex, String serverHex) {
	    if (StringUtil.isEmpty(key) || StringUtil.isEmpty(clientHex)
                || StringUtil.isEmpty(serverHex)) {
	        return null;
        }

        // Needs a key of at least 32 characters and values of at least 8 each, or substring
        // throws. datakey takes the first and last 8 characters of each value, 32 hex characters
        // in all.
        String keyHalf = key.substring(0, 32);
        String datakey = clientHex.substring(0, 8) +
                serverHex.substring(0, 8)+
                clientHex.substring(clientHex.length() - 8, clientHex.length())+
		       serverHex.substring(serverHex.length() - 8, serverHex.length());

        String sessionKey = Sm4Cipher.encrypt(keyHalf , datakey);
        System.out.print(String.format("-------------data sessionKey = %s", datakey));

        return sessionKey;
    }

	public static List buildPacket(int mode, byte[] op, String param, String key) {
		String header = getHeaderFlag(mode);
		String dataStr = "";
		if (!StringUtil.isEmpty(param)) {
			dataStr = param;
		}

		String opStr = formatOperationCode(op);

		String data = opStr + dataStr;
		if (MODE_ENCRYPTED == mode) {
			data = Sm4Cipher.encrypt(key, data);
		}

		// Counts the data in bytes plus 2 for the CRC.
		String dflen = buildLengthField(data.length() / 2 + 2);
		// The CRC covers the length field and the data but not the header.
		String payload = header + dflen + data + crc16Hex(dflen + data);
		return splitIntoChunks(payload);
	}

	public static List buildSignedPacket(String key,int mode, byte[] op, String randomHex) {
		String header = getHeaderFlag(mode);

		String opStr = formatOperationCode(op);

		// The key and randomHex are read as hex bytes and hashed, then randomHex is appended.
		String shaPR = sha1Hex(hexToBytes(key + randomHex)) + randomHex;

		String dflen = buildLengthField(opStr.length() / 2 + shaPR.length() / 2+ 2);
		String payload = header + dflen + opStr + shaPR + crc16Hex(dflen + opStr + shaPR);

		return splitIntoChunks(payload);
	}

	/**
	 * Processes bits most-significant first from a zero start, XORing 0x8005 when the top bit
	 * shifts out and again when the input bit is set.
	 */
	public static short crc16(byte[] bytes) {
		int crc = 0;

		for (byte b : bytes) {
			// Sign extension of b does not matter, because only bits 0x80 down to 0x01 are tested.
			int c = b;

			for (int i = 0x80; i != 0; i /= 2) {
				if ((crc & 0x8000) != 0) {
					crc = crc * 2;
					crc ^= 0x8005;

				} else {
					crc = crc * 2;
				}

				if ((c & i) != 0) {
					crc ^= 0x8005;
				}

				// Drops the bit shifted out above 16; the mask after the loop keeps only the low
				// 16 bits.
				if (crc > 0x10000) {
					crc -= 0x10000;
				}
			}
		}

		crc &= 0xFFFF;
		return (short) crc;
	}

	/**
	 * Writes value as 4 hex digits followed by the low 16 bits of its complement. For example, 12
	 * gives "000c" plus "fff3", which is "000cfff3".
	 */
	private static String buildLengthField(int value) {
		String dflen = String.format("%04x", value);
		String temp = Integer.toHexString(~value);
		dflen = dflen + temp.substring(temp.length() - 4);
		System.out.print(String.format("-------------DFLEN = %s", dflen));
		return dflen;
	}

	public static String encodePassword(String password) {
		if(StringUtil.isEmpty(password) ){
            return null;
        }
        return toHexEncoded(password);
	}

	/**
	 * Reads characters 4-7 as the length and 8-11 as its complement, then payload and a
	 * 4-character CRC. It returns "0000" on a complement mismatch, "0100" on a CRC mismatch, and
	 * otherwise the decrypted hex.
	 */
	public static String decryptPayload(String data,String key){
        if (StringUtil.isEmpty(data)) {
            return null;
        }

        String decryptResult = "";

        String packetHeader = data.substring(4,8);
        String headerCRC = data.substring(8,12);
        BigInteger bigInt = new BigInteger(packetHeader,16);
        int packetLen = bigInt.intValue();     //先根据包头的包长度进行转换
        String CRCXor = Integer.toHexString(~packetLen);
        CRCXor = CRCXor.substring(CRCXor.length()-4);       //截取后4位,大写
        // The computed complement is uppercased, so a received complement must be uppercase hex to
        // match.
        if(CRCXor.toUpperCase().equals(headerCRC) == false){
            decryptResult = "0000";
            return decryptResult;
        }

        //进行第二次CRC校验
        String datPayload = data.substring(12,12+packetLen*2-4);
        String datCRC = data.substring(12+packetLen*2-4,12+packetLen*2);
        // This matches buildPacket, where the CRC input dflen holds both the length and its
        // complement.
        String paramCRC = crc16Hex(packetHeader+headerCRC+datPayload);//根据协议，需要对包长、包长反以及数据载荷进行CRC校验
        if(datCRC.equals(paramCRC.toUpperCase()) == false){
            decryptResult = "0100";
            return decryptResult;
        }

        System.out.print(String.format("-------------dataSM4 = %s", datPayload));
        // Returns null if decryption throws, because Sm4Cipher catches the exception.
        decryptResult = Sm4Cipher.decrypt(key,datPayload);
        return decryptResult;
	}

	private static String formatOperationCode(byte[] op) {
		String opStr = toHexUpper(op);
		System.out.print(String.format("-------------OP = %s", opStr));
		return opStr;
	}

	private static String crc16Hex(String data) {
		short crcRet = crc16(hexToBytes(data));
		// A negative short still formats as four lowercase digits.
		String ret = String.format("%04x", crcRet);
		System.out.print(String.format("-------------CRC = %s", ret));
		return ret;
	}

	private static String sha1Hex(byte[] bytes) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.update(bytes);
			bytes = md.digest();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			bytes = null;
		}
		return toHexLower(bytes);
	}

	/**
	 * Null or blank input gives an empty array, an odd trailing character is dropped, and non-hex
	 * text throws NumberFormatException. For example, "ff0a" gives {-1, 10}.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex == null || hex.trim().equals("")) {
			return new byte[0];
		}

		byte[] bts = new byte[hex.length() / 2];
		for (int i = 0; i < bts.length; i++) {
			bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bts;
	}

	private static String binaryDigitsToHex(String binary) {
		if (binary == null || binary.equals("") || binary.length() % 8 != 0) {
			return null;
		}

		StringBuffer hex = new StringBuffer();
		String fourDigitBinary = "";
		int n;
		for (int i = 0; i < binary.length(); i += 4) {
			fourDigitBinary = binary.substring(i, i + 4);
			n = 0;
			for (int j = 0; j < 4; j++) {
				n += (Integer.parseInt(fourDigitBinary.substring(j, j + 1))) << (4 - j - 1);
			}
			hex.append(Integer.toHexString(n));
		}
		return hex.toString();
	}

	public static String toHexLower(byte[] b) {
		String hexStr = "";
		for (int n = 0; n < b.length; n++) {

			// %02x on a byte prints exactly two digits, even for negative bytes.
			hexStr += String.format("%02x", b[n]);
		}
		return hexStr;
	}

	public static String toHexUpper(byte[] input) {
		String stmp = "";
		String hexStr = "";
		if (input == null) {
			return "";
		}
		for (int n = 0; n < input.length; n++) {
			stmp = String.format("%02x", input[n]);
			hexStr += stmp.toUpperCase();
		}
		return hexStr;
	}

	private static boolean isAllDigits(String numStr) {
		for (int i = 0; i < numStr.length(); i++) {
			if (!Character.isDigit(numStr.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Digits encode as their value (0-9 gives 00-09) and other characters as their code, e.g. "A7"
	 * gives "4107".
	 */
	private static String toHexEncoded(String password) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < password.length(); i++) {
			int value;
			String iStr = "" + password.charAt(i);
			if (isAllDigits(iStr)) {
				value = Integer.parseInt(iStr);
			} else {
				value = password.charAt(i);
			}
			ret.append(String.format("%02x", value));
		}
		return ret.toString();
	}

	/**
	 * Codes are not padded, so a character below 0x10 yields one digit.
	 */
	private static String charsToHex(String password) {
		StringBuffer ret = new StringBuffer();
		char charArray[] = password.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			ret.append(Integer.toHexString((int) charArray[i]));
		}
		return ret.toString();
	}

	/**
	 * Cuts the payload into 36-character slices, each with a flag byte and index in front. Full
	 * non-final slices get 0x94 ORed with a rotating table entry. The last slice gets its byte
	 * length plus 2. For example, 80 characters give "9400", "b401" and "0602" prefixes.
	 */
	private static List splitIntoChunks(String payload) {
		List ret = new ArrayList();
		int SUBPKT_SIZE = 18;
		byte flagByteTable[] = { 0x00, 0x20, 0x40, 0x60 };
		int len = payload.length();
		int SOP = 0;
		int EOP = 0;
		// Hex text is ASCII, so byte offsets match character offsets.
		byte bytes[] = payload.getBytes();
		int start = 0;
		int index = 0;
		do {
			SOP = start;
			EOP = start + SUBPKT_SIZE * 2;
			if (EOP >= len) {
				EOP = len;

			}
			String substr = new String(bytes, SOP, EOP - SOP);
			// A payload of exactly 36 characters takes the else branch and gets flag 0x14.
			if ((EOP - SOP) == SUBPKT_SIZE * 2 && EOP != len) {
				byte flags = flagByteTable[index % 4];
				flags |= 0x80;
				flags |= 0x14;
				substr = String.format("%02x", flags) + String.format("%02x", index++) + substr;
			} else {
				byte flags = (byte) ((EOP - SOP) / 2 + 2);
				substr = String.format("%02x", flags) + String.format("%02x", index++) + substr;
			}
			start += SUBPKT_SIZE * 2;
			ret.add(substr);

		} while (EOP < len);

		return ret;
	}

}
