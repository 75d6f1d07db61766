package app.security.token;

public class CipherContext {
	public int mode;
	public boolean enabled;
	public long[] roundKeys;
	
	public CipherContext() {
		mode = 1;
		enabled = true;
		roundKeys = new long[32];
	}

}
