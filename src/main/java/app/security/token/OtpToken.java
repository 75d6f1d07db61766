/*
 * Builds a snapshot of one code. The constructor runs a new OtpGenerator on a single timestamp to
 * fill the code, the seconds left and the HH:mm window text. Setters can later overwrite each
 * field independently.
 */
package app.security.token;

public class OtpToken {

	private String code;

	/*
	 *    每个口令的有效剩余秒数
	 */
	private long remainingSeconds;

	/*
	 *  口令的有效时间段，如：00:00~00:05
	 */
	private String timeRange;

	/**
	 * 生成口令
	 * @param token  token   密钥
	 * @param timestamp  timestamp  系统时间
	 * @param count  count  参数
	 */
	public OtpToken(String token,long timestamp,int count) {
		OtpGenerator otpGenerator = new OtpGenerator();
		code = otpGenerator.generateOtp(token,timestamp, count);
		// All three values come from the same timestamp, so they describe the same window.
		remainingSeconds =  otpGenerator.secondsRemaining(timestamp);
		timeRange = otpGenerator.formatTimeWindow(timestamp);
	}

	public String getCode() {
		return code;
	}

	public void setRemainingSeconds(long remainingSeconds) {
		this.remainingSeconds = remainingSeconds;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	public long getRemainingSeconds() {
		return remainingSeconds;
	}

}
