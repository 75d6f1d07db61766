/*
 * Turns encoded text back into bytes through subclass hooks: decode wraps the input in a
 * PushbackInputStream and calls beginDecoding once, then, for each line, getLineLength, decodeAtom
 * repeatedly and endLine, then endDecoding. The line loop has no exit of its own; only a
 * CEStreamExhausted from a hook ends it. The other public methods gather decode's output in memory
 * and return it as an array or a wrapped ByteBuffer.
 */
package com.ixradex.auto.app.component.token;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

public abstract class BlockDecoder {

	protected abstract int bytesPerAtom();

	protected abstract int bytesPerLine();

	protected void beginDecoding(final PushbackInputStream aStream,
			final OutputStream bStream) throws IOException {
	}

	protected int getLineLength(final PushbackInputStream aStream,
			final OutputStream bStream) throws IOException {
		return bytesPerLine();
	}

	protected void decodeAtom(final PushbackInputStream aStream,
			final OutputStream bStream, final int atomLen) throws IOException {
		// Signals end of input at once, so a subclass that keeps this default decodes nothing.
		throw new CEStreamExhausted();
	}

	protected void endLine(final PushbackInputStream aStream,
			final OutputStream bStream) throws IOException {
	}

	protected void endDecoding(final PushbackInputStream aStream,
			final OutputStream bStream) throws IOException {
	}

	protected int readInto(final InputStream aStream, final byte buffer[],
			final int offset, final int len) throws IOException {
		int i;
		int c;

		for (i = 0; i < len; i++) {
			if ((c = aStream.read()) == -1) {
				// -1 only when nothing at all could be read
				return (i == 0) ? -1 : i;
			}
			buffer[i + offset] = (byte) c;
		}
		return len;
	}

	public void decode(final InputStream aStream, final OutputStream bStream)
			throws IOException {
		final PushbackInputStream pbStream = new PushbackInputStream(aStream);

		int i;
		int numBytes;

		beginDecoding(pbStream, bStream);
		try {
			for (;;) {
				numBytes = getLineLength(pbStream, bStream);
				i = 0;
				// Strict less-than leaves each line's last atom to the check below; with 4-byte
				// atoms and 72-byte lines this loop runs 17 times and the final call makes 18.
				while (i + bytesPerAtom() < numBytes) {
					decodeAtom(pbStream, bStream, bytesPerAtom());
					i += bytesPerAtom();
				}
				if (i + bytesPerAtom() == numBytes) {
					decodeAtom(pbStream, bStream, bytesPerAtom());
				} else {
					// A line length that is not a multiple of the atom size gets a short final
					// atom, e.g. 70 leaves 70 - 68 = 2.
					decodeAtom(pbStream, bStream, numBytes - i);
				}
				endLine(pbStream, bStream);
			}
		} catch (final CEStreamExhausted ce) {
			// input exhausted: normal end of the data
		}
		endDecoding(pbStream, bStream);
	}

	public byte[] decodeStringToBytes(final String s) throws IOException {
		final byte[] b = new byte[s.length()];
		// This getBytes overload keeps only the low eight bits of each char, so characters above
		// 255 lose data.
		s.getBytes(0, s.length(), b, 0);
		final ByteArrayInputStream bIStream = new ByteArrayInputStream(b);
		final ByteArrayOutputStream bOStream = new ByteArrayOutputStream();
		decode(bIStream, bOStream);
		return bOStream.toByteArray();
	}

	public byte[] decodeStreamToBytes(final InputStream lIStream)
			throws IOException {
		final ByteArrayOutputStream bOStream = new ByteArrayOutputStream();
		decode(lIStream, bOStream);
		return bOStream.toByteArray();
	}

	public ByteBuffer decodeStreamToBuffer(final InputStream aStream)
			throws IOException {
		return ByteBuffer.wrap(decodeStreamToBytes(aStream));
	}

	public ByteBuffer decodeStringToBuffer(final String s) throws IOException {
		return ByteBuffer.wrap(decodeStringToBytes(s));
	}

}
