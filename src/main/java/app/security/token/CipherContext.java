/*
 * Holds one cipher run's mode flag, padding switch and round-key array.
 */
package app.security.token;

public class CipherContext {
	public int mode;
	public boolean padding;
	public long[] roundKeys;
	
	public CipherContext() {
		mode = 1;
		padding = true;
		roundKeys = new long[32];
	}

}
