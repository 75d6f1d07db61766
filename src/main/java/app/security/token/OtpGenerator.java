/*
 * Produces time-based one-time codes. generateOtp turns a timestamp into a 300-second step number,
 * hex-encodes that step and the key plus count, and passes both to generateHotp. generateHotp runs
 * an HMAC over them and truncates the hash to a fixed number of decimal digits. Values cross
 * method boundaries as hex text, so asciiHexToBytes and bytesToHex are applied in pairs.
 * formatTimeWindow and secondsRemaining describe a 300-second window for display, and no state is
 * kept between calls.
 */
package app.security.token;

import java.lang.reflect.UndeclaredThrowableException;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator {

	/**
	 * Indexed by digit count, so at most 8 digits are supported; a larger count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final int[] POWER_OF_10 = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };

	private String generateHotp(String key, String counter, String returnDigits, String crypto) {
		int digits = Integer.decode(returnDigits).intValue();
		byte[] msg = asciiHexToBytes(counter.getBytes());

		byte k[] = asciiHexToBytes(key.getBytes());
		byte[] hash = hmac(crypto, k, msg);

		// The low nibble of the last hash byte picks a start offset of 0 to 15. With a 20-byte
		// SHA-1 hash, offset+3 stays in range.
		int offset = hash[hash.length - 1] & 0xF;

		// Masking the top byte with 0x7f clears the sign bit, so binary and the modulo below are
		// never negative.
		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);

		// Example: binary 1357872921 with 7 digits gives 1357872921 % 10000000 = 7872921.
		int otp = binary % POWER_OF_10[digits];

		String result = Integer.toString(otp);
		// Left-pads with zeros, so 42 at 7 digits becomes "0000042".
		while (result.length() < digits) {
			result = "0" + result;
		}

		// The digit string is returned as hex of its ASCII bytes, which generateOtp decodes again.
		return bytesToHex(result.getBytes());
	}

	private byte[] hmac(String crypto, byte[] keyBytes, byte[] text) {
		try {
			Mac hmac;
			hmac = Mac.getInstance(crypto);
			SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");

			hmac.init(macKey);
			return hmac.doFinal(text);

		} catch (GeneralSecurityException gse) {
			// Wraps the checked exception, so an unknown algorithm name reaches callers unchecked.
			throw new UndeclaredThrowableException(gse);
		}

	}

	/**
	 * Reads two ASCII hex characters per byte. A trailing odd character is dropped, and any
	 * non-hex character counts as nibble 0.
	 */
	private byte[] asciiHexToBytes(byte[] hex) {
		byte[] ret = new byte[hex.length / 2];
		for (int i = 0; i < ret.length; i++) {
			int d1 = 0;
			int d2 = 0;

			if (hex[i * 2] >= (byte) '0' && hex[i * 2] <= (byte) '9') {
				d1 = ((hex[i * 2] - (byte) '0')) & 0xF;
			} else if (hex[i * 2] >= (byte) 'A' && hex[i * 2] <= (byte) 'F') {
				d1 = (hex[i * 2] - (byte) 'A' + 10) & 0xF;
			} else if (hex[i * 2] >= (byte) 'a' && hex[i * 2] <= (byte) 'f') {
				d1 = (hex[i * 2] - (byte) 'a' + 10) & 0xF;
			}

			if (hex[i * 2 + 1] >= (byte) '0' && hex[i * 2 + 1] <= (byte) '9') {
				d2 = ((hex[i * 2 + 1] - (byte) '0')) & 0xF;
			} else if (hex[i * 2 + 1] >= (byte) 'A' && hex[i * 2 + 1] <= (byte) 'F') {
				d2 = (hex[i * 2 + 1] - (byte) 'A' + 10) & 0xF;
			} else if (hex[i * 2 + 1] >= (byte) 'a' && hex[i * 2 + 1] <= (byte) 'f') {
				d2 = (hex[i * 2 + 1] - (byte) 'a' + 10) & 0xF;
			}

			// Joins the high and low nibbles, e.g. "4A" gives 0x4A.
			ret[i] = (byte) ((d1 << 4) + d2);
		}

		return ret;
	}

	/**
	 * Writes two uppercase hex digits per byte; null input gives "".
	 */
	private String bytesToHex(byte[] input) {
		String stmp = "";
		String hexStr = "";
		if (input == null) {
			return "";
		}
		for (int n = 0; n < input.length; n++) {
			stmp = Integer.toHexString(input[n] & 0xFF);
			// Pads single-digit values, e.g. 0x0A gives "0A".
			stmp = (stmp.length() == 1) ? "0" + stmp : stmp;
			hexStr += stmp.toUpperCase();
		}
		return hexStr;
	}

	/**
	 * Floors the millisecond time to a multiple of 300000 and formats start~end as HH:mm in the
	 * default time zone, e.g. "09:05~09:10".
	 */
	public String formatTimeWindow(long time) {
		Long c = (long) Math.floor((time % 300000));
		Long startTime = time - c;
		Long endTime = (time - c) + 300000;

		Calendar start = Calendar.getInstance();
		start.setTime(new Date(startTime));

		Calendar end = Calendar.getInstance();
		end.setTime(new Date(endTime));

		// Hours and minutes below 10 get a leading zero.
		String timeRange = (start.get(start.HOUR_OF_DAY) >= 10 ? start.get(start.HOUR_OF_DAY) : "0" + start.get(start.HOUR_OF_DAY)) + ":"
				+ (start.get(start.MINUTE) >= 10 ? start.get(start.MINUTE) : "0" + start.get(start.MINUTE)) + "~"
				+ (end.get(end.HOUR_OF_DAY) >= 10 ? end.get(end.HOUR_OF_DAY) : "0" + end.get(end.HOUR_OF_DAY)) + ":"
				+ (end.get(end.MINUTE) >= 10 ? end.get(end.MINUTE) : "0" + end.get(end.MINUTE));
		return timeRange;
	}

	/**
	 * @description : 生成口令
	 * @param key   密钥
	 * @param time  系统时间
	 * @param count param
	 */
	public String generateOtp(String key, long time, int count) {
		String psw = "";
		String timeStepText = "";
		long timeStep = 0;
		String steps = "0";
		// Integer division yields whole 300-second steps since the subtracted offset; e.g. 900
		// seconds past it gives step 3, whose text "3" becomes hex "33".
		timeStep = (long) Math.floor(((time / 1000) - 946684800) / 300);
		// The count's decimal digits are appended to the key before hex encoding, so a different
		// count gives a different HMAC key.
		String hex = bytesToHex((key + count).getBytes());
		timeStepText = Long.toString(timeStep);
		steps = bytesToHex(timeStepText.getBytes());
		psw = this.generateHotp(hex, steps, "7", "HmacSHA1");// 生成7位口令
		// Decodes the hex back into the plain 7-digit string.
		byte[] otpBytes = asciiHexToBytes(psw.getBytes());
		String otp = new String(otpBytes);
		// Inserts count after the third digit: "0012345" with count 8 gives "00182345".
		otp = otp.substring(0, 3) + count + otp.substring(3, otp.length());
		return otp;
	}

	/**
	 * Counts from epoch-aligned 300-second windows; at an exact boundary the result is 300,
	 * otherwise 1 to 299.
	 */
	public long secondsRemaining(long time) {
		Long c = (long) Math.floor(((time / 1000) % 300));
		return 300 - c;
	}

}
