/*
 * Encrypts and decrypts data with the SM4 block cipher in ECB or CBC mode, keeping its per-key
 * state in a CipherContext. setEncryptKey or setDecryptKey must run first: it records the
 * direction in ctx.mode (1 encrypt, 0 decrypt) and fills ctx.roundKeys with 32 round keys. crypt
 * then uses prepare to pad or check the input, cryptBlock to transform each 16-byte block, and
 * finish to strip padding after decryption. A context keyed for one direction cannot be used for
 * the other without re-keying.
 */
package app.security.token;

import java.io.ByteArrayOutputStream;

/**
 * SM4 block cipher (GB/T 32907-2016): 128-bit key and block, 32 rounds.
 * ECB and CBC over a CipherContext; with ctx.padding the data is PKCS#7 padded when encrypting
 * and the padding is removed when decrypting. Keys longer than 16 bytes use their first 16 bytes.
 */
public class Sm4Engine {

	/**
	 * Byte substitution table; tau looks up each of a word's four bytes in it.
	 */
	private static final int[] SBOX = {
			0xd6, 0x90, 0xe9, 0xfe, 0xcc, 0xe1, 0x3d, 0xb7, 0x16, 0xb6, 0x14, 0xc2, 0x28, 0xfb, 0x2c, 0x05,
			0x2b, 0x67, 0x9a, 0x76, 0x2a, 0xbe, 0x04, 0xc3, 0xaa, 0x44, 0x13, 0x26, 0x49, 0x86, 0x06, 0x99,
			0x9c, 0x42, 0x50, 0xf4, 0x91, 0xef, 0x98, 0x7a, 0x33, 0x54, 0x0b, 0x43, 0xed, 0xcf, 0xac, 0x62,
			0xe4, 0xb3, 0x1c, 0xa9, 0xc9, 0x08, 0xe8, 0x95, 0x80, 0xdf, 0x94, 0xfa, 0x75, 0x8f, 0x3f, 0xa6,
			0x47, 0x07, 0xa7, 0xfc, 0xf3, 0x73, 0x17, 0xba, 0x83, 0x59, 0x3c, 0x19, 0xe6, 0x85, 0x4f, 0xa8,
			0x68, 0x6b, 0x81, 0xb2, 0x71, 0x64, 0xda, 0x8b, 0xf8, 0xeb, 0x0f, 0x4b, 0x70, 0x56, 0x9d, 0x35,
			0x1e, 0x24, 0x0e, 0x5e, 0x63, 0x58, 0xd1, 0xa2, 0x25, 0x22, 0x7c, 0x3b, 0x01, 0x21, 0x78, 0x87,
			0xd4, 0x00, 0x46, 0x57, 0x9f, 0xd3, 0x27, 0x52, 0x4c, 0x36, 0x02, 0xe7, 0xa0, 0xc4, 0xc8, 0x9e,
			0xea, 0xbf, 0x8a, 0xd2, 0x40, 0xc7, 0x38, 0xb5, 0xa3, 0xf7, 0xf2, 0xce, 0xf9, 0x61, 0x15, 0xa1,
			0xe0, 0xae, 0x5d, 0xa4, 0x9b, 0x34, 0x1a, 0x55, 0xad, 0x93, 0x32, 0x30, 0xf5, 0x8c, 0xb1, 0xe3,
			0x1d, 0xf6, 0xe2, 0x2e, 0x82, 0x66, 0xca, 0x60, 0xc0, 0x29, 0x23, 0xab, 0x0d, 0x53, 0x4e, 0x6f,
			0xd5, 0xdb, 0x37, 0x45, 0xde, 0xfd, 0x8e, 0x2f, 0x03, 0xff, 0x6a, 0x72, 0x6d, 0x6c, 0x5b, 0x51,
			0x8d, 0x1b, 0xaf, 0x92, 0xbb, 0xdd, 0xbc, 0x7f, 0x11, 0xd9, 0x5c, 0x41, 0x1f, 0x10, 0x5a, 0xd8,
			0x0a, 0xc1, 0x31, 0x88, 0xa5, 0xcd, 0x7b, 0xbd, 0x2d, 0x74, 0xd0, 0x12, 0xb8, 0xe5, 0xb4, 0xb0,
			0x89, 0x69, 0x97, 0x4a, 0x0c, 0x96, 0x77, 0x7e, 0x65, 0xb9, 0xf1, 0x09, 0xc5, 0x6e, 0xc6, 0x84,
			0x18, 0xf0, 0x7d, 0xec, 0x3a, 0xdc, 0x4d, 0x20, 0x79, 0xee, 0x5f, 0x3e, 0xd7, 0xcb, 0x39, 0x48 };

	/**
	 * Fixed words XORed into the four key words before the round keys are generated.
	 */
	private static final int[] FK = { 0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc };

	/**
	 * Block size in bytes, which is also the number of key bytes read.
	 */
	private static final int BLOCK = 16;

	public void setEncryptKey(CipherContext ctx, byte[] key) throws Exception {
		ctx.mode = 1;
		expandKey(ctx.roundKeys, key);
	}

	public void setDecryptKey(CipherContext ctx, byte[] key) throws Exception {
		ctx.mode = 0;
		expandKey(ctx.roundKeys, key);
		// Decryption runs the same rounds with the keys reversed; swapping i with 31 - i for i
		// below 16 reverses all 32 (key 0 trades with 31, key 15 with 16), while looping to 32
		// would swap them back.
		for (int i = 0; i < 16; i++) {
			long t = ctx.roundKeys[i];
			ctx.roundKeys[i] = ctx.roundKeys[31 - i];
			ctx.roundKeys[31 - i] = t;
		}
	}

	/** ECB */
	public byte[] crypt(CipherContext ctx, byte[] input) throws Exception {
		// Every block is transformed on its own, so equal 16-byte plaintext blocks give equal
		// ciphertext blocks under one key.
		byte[] data = prepare(ctx, input);
		byte[] out = new byte[data.length];
		for (int off = 0; off < data.length; off += BLOCK) {
			cryptBlock(ctx.roundKeys, data, off, out, off);
		}
		return finish(ctx, out);
	}

	/** CBC */
	public byte[] crypt(CipherContext ctx, byte[] iv, byte[] input) throws Exception {
		if (iv == null || iv.length != BLOCK) {
			throw new Exception("iv error");
		}
		byte[] data = prepare(ctx, input);
		byte[] out = new byte[data.length];
		// The chain is a copy, so updating it per block leaves the caller's IV unchanged.
		byte[] chain = iv.clone();
		byte[] block = new byte[BLOCK];
		for (int off = 0; off < data.length; off += BLOCK) {
			if (ctx.mode == 1) {
				for (int i = 0; i < BLOCK; i++) {
					// Encrypting XORs the plaintext with the previous ciphertext block (the IV for
					// the first block), then the result becomes the next chain value.
					block[i] = (byte) (data[off + i] ^ chain[i]);
				}
				cryptBlock(ctx.roundKeys, block, 0, out, off);
				System.arraycopy(out, off, chain, 0, BLOCK);
			} else {
				cryptBlock(ctx.roundKeys, data, off, block, 0);
				for (int i = 0; i < BLOCK; i++) {
					out[off + i] = (byte) (block[i] ^ chain[i]);
				}
				// Decrypting chains on the input ciphertext, not on the output, which is why data
				// is copied here.
				System.arraycopy(data, off, chain, 0, BLOCK);
			}
		}
		return finish(ctx, out);
	}

	private byte[] prepare(CipherContext ctx, byte[] input) throws Exception {
		if (input == null) {
			throw new Exception("input is null");
		}
		if (ctx.padding && ctx.mode == 1) {
			// pad is 1 to 16, so input already a multiple of 16 gets a whole extra block; e.g. 20
			// bytes get twelve bytes of value 12 for 32 in all, and empty input becomes 16 bytes
			// of value 16.
			int pad = BLOCK - input.length % BLOCK;
			ByteArrayOutputStream padded = new ByteArrayOutputStream();
			padded.write(input, 0, input.length);
			for (int i = 0; i < pad; i++) {
				padded.write(pad);
			}
			return padded.toByteArray();
		}
		// Decryption and unpadded encryption need whole blocks; empty input passes and gives empty
		// output, and the caller's array is used without a copy.
		if (input.length % BLOCK != 0) {
			throw new Exception("data length is not a multiple of 16");
		}
		return input;
	}

	private byte[] finish(CipherContext ctx, byte[] out) throws Exception {
		if (!ctx.padding || ctx.mode != 0) {
			return out;
		}
		// Empty output yields pad 0, which is rejected as bad padding; e.g. 32 bytes ending in
		// twelve 12s return the first 20.
		int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xff;
		if (pad < 1 || pad > BLOCK) {
			throw new Exception("bad padding");
		}
		for (int i = out.length - pad; i < out.length; i++) {
			if ((out[i] & 0xff) != pad) {
				throw new Exception("bad padding");
			}
		}
		byte[] plain = new byte[out.length - pad];
		System.arraycopy(out, 0, plain, 0, plain.length);
		return plain;
	}

	private void expandKey(long[] roundKeys, byte[] key) throws Exception {
		// Only the first 16 key bytes are read; a null or shorter key is rejected.
		if (key == null || key.length < BLOCK) {
			throw new Exception("key error");
		}
		// Four starting words plus 32 generated ones, each built from the four before it.
		int[] k = new int[36];
		for (int i = 0; i < 4; i++) {
			k[i] = getInt(key, i * 4) ^ FK[i];
		}
		for (int i = 0; i < 32; i++) {
			int ck = 0;
			for (int j = 0; j < 4; j++) {
				// Byte j of the round constant is (4i + j) * 7 mod 256; for i = 0 the bytes are 0,
				// 7, 14, 21.
				ck = (ck << 8) | (((4 * i + j) * 7) & 0xff);
			}
			int t = tau(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ ck);
			k[i + 4] = k[i] ^ t ^ Integer.rotateLeft(t, 13) ^ Integer.rotateLeft(t, 23);
			// Stored as an unsigned long so the value is never negative; cryptBlock casts it back
			// to int.
			roundKeys[i] = k[i + 4] & 0xffffffffL;
		}
	}

	private void cryptBlock(long[] roundKeys, byte[] in, int inOff, byte[] out, int outOff) {
		int[] x = new int[36];
		for (int i = 0; i < 4; i++) {
			x[i] = getInt(in, inOff + i * 4);
		}
		for (int i = 0; i < 32; i++) {
			// Each round combines the last three words with one round key; the result is XORed
			// into the word four places back.
			int t = tau(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ (int) roundKeys[i]);
			x[i + 4] = x[i] ^ t ^ Integer.rotateLeft(t, 2) ^ Integer.rotateLeft(t, 10)
					^ Integer.rotateLeft(t, 18) ^ Integer.rotateLeft(t, 24);
		}
		for (int i = 0; i < 4; i++) {
			// The output block is the last four words in reverse order, x[35] first.
			putInt(x[35 - i], out, outOff + i * 4);
		}
	}

	private static int tau(int a) {
		// The SBOX values fit in a byte, so the four shifted lookups never overlap.
		return (SBOX[(a >>> 24) & 0xff] << 24) | (SBOX[(a >>> 16) & 0xff] << 16)
				| (SBOX[(a >>> 8) & 0xff] << 8) | SBOX[a & 0xff];
	}

	private static int getInt(byte[] b, int off) {
		// Big-endian; masking with 0xff stops sign extension, so bytes 01 02 03 04 read as
		// 0x01020304.
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private static void putInt(int v, byte[] b, int off) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
