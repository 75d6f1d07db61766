/*
 * Provides a template for encoders that turn binary input into lines of text. A subclass supplies
 * the atom size, the line size and encodeAtoms. encodeStream and encode read the input one
 * line-sized chunk at a time, cut each chunk into atoms and pass each atom to encodeAtoms, with
 * writeLineLength, newLine and endEncoding as hooks around that work. The byte-array, ByteBuffer
 * and String convenience methods all lead into one of those two loops.
 */
package com.ixradex.auto.app.component.token;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class LineEncoder {

    /**
     * Both sizes must be positive. If bytesPerLine is not a multiple of bytesPerAtom, every full
     * line ends with a short atom, not just the last line.
     */
    abstract protected int bytesPerAtom();
    abstract protected int bytesPerLine();

    /**
     * len equals bytesPerAtom except for a shorter final atom at the end of a line.
     */
    abstract protected void encodeAtoms(OutputStream aStream, byte buf[], int off, int len)
	throws IOException;

    protected PrintStream printStream;

    /**
     * Must run before newLine, which writes through printStream; both loops call it first.
     */
    protected void setOutput(final OutputStream aStream) throws IOException {
	printStream = new PrintStream(aStream);
    }

    /**
     * Hook called before each line's atoms; it does nothing by default.
     */
    protected void writeLineLength(final OutputStream aStream, final int len)
	throws IOException {
    }

    /**
     * Ignores its argument and writes the platform line separator through the stream given to
     * setOutput.
     */
    protected void newLine(final OutputStream aStream) throws IOException {
	printStream.println();
    }

    /**
     * Hook called once after the last line; it does nothing by default.
     */
    protected void endEncoding(final OutputStream aStream) throws IOException {
    }

    /**
     * Writes a line break after every line, including a short last one. For example, with 3-byte
     * atoms and 57-byte lines, 60 input bytes give 19 atoms and a break, then one 3-byte atom and
     * a break. Empty input writes nothing except what endEncoding adds.
     */
    public void encodeStream(final InputStream aStream, final OutputStream bStream)
	throws IOException {
	int j;
	int numBytes;
	final byte lBytes[] = new byte[bytesPerLine()];

	setOutput (bStream);

	for(;;) {
	    numBytes = readInto(aStream, lBytes);
	    if (numBytes == 0) {
		break;
	    }
	    writeLineLength (bStream, numBytes);
	    // For example, 10 bytes with 3-byte atoms give atoms of length 3 at offsets 0, 3 and 6,
	    // then an atom of length 1 at offset 9.
	    for (j = 0; j < numBytes; j += bytesPerAtom()) {
		if ((j + bytesPerAtom()) <= numBytes) {
		    encodeAtoms (bStream, lBytes, j, bytesPerAtom());
		} else {
		    encodeAtoms (bStream, lBytes, j, numBytes - j);
		}
	    }
	    newLine (bStream);
	    // A short chunk means readInto reached the end of input, so no further read is needed.
	    // After a full chunk the loop continues, and the next read may return 0.
	    if (numBytes < bytesPerLine()) {
		break;
	    }
	}
	endEncoding(bStream);
    }

    /**
     * Reads single bytes until the buffer is full or the stream ends and returns the count, so a
     * result below buffer.length happens only at end of input.
     */
    protected int readInto(final InputStream aStream, final byte buffer[]) throws IOException{
	int i;
	int c;

	for (i = 0; i < buffer.length; i++) {
	    if ((c = aStream.read()) == -1) {
		break;
	    }
	    buffer[i] = (byte) c;
	}
	return i;
    }

    /**
     * Runs the same loop as encodeStream, except that a line break follows only a full line, so a
     * short last line has no trailing break. With 57-byte lines, 60 bytes give one break. Exactly
     * 57 bytes also give one break, because newLine runs after the full line and before the empty
     * read ends the loop.
     */
    public void encode(final InputStream aStream, final OutputStream bStream)
	throws IOException {
	int j;
	int numBytes;
	final byte lBytes[] = new byte[bytesPerLine()];

	setOutput (bStream);

	for(;;) {
	    numBytes = readInto(aStream, lBytes);
	    if (numBytes == 0) {
		break;
	    }
	    writeLineLength (bStream, numBytes);
	    for (j = 0; j < numBytes; j += bytesPerAtom()) {
		if ((j + bytesPerAtom()) <= numBytes) {
		    encodeAtoms (bStream, lBytes, j, bytesPerAtom());
		} else {
		    encodeAtoms (bStream, lBytes, j, numBytes - j);
		}
	    }
	    if (numBytes < bytesPerLine()) {
		break;
	    } else {
		newLine (bStream);
	    }
	}
	endEncoding (bStream);
    }

    /**
     * Goes through encode, whereas encodeBufferDefault goes through encodeStream; the two differ
     * only in trailing line breaks.
     */
    public void encodeBuffer(final ByteBuffer buf, final OutputStream bStream)
	throws IOException {
	encodeBytes(bufferBytes (buf), bStream);
    }

    public void encodeBufferDefault(final ByteBuffer buf, final OutputStream bStream)
	throws IOException {
	encodeBytesTo(bufferBytes (buf), bStream);
    }

    /**
     * Uses encodeStream, while encodeBytes uses encode.
     */
    public void encodeBytesTo(final byte[] bytes, final OutputStream bStream)
	throws IOException {
	encodeStream(new ByteArrayInputStream(bytes), bStream);
    }

    public void encodeBytes(final byte[] bytes, final OutputStream bStream)
	throws IOException {
	encode(new ByteArrayInputStream(bytes), bStream);
    }

    /**
     * Reads the output with the platform default charset and turns any exception into an Error.
     */
    public String encodeToDefaultString(final byte[] bytes){
	final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
	try {
	    encodeStream(bais, baos);
	} catch (final Exception e) {
	    throw new Error("CharacterEncoder.encodeBuffer internal error");
	}
	return baos.toString();
    }

    /**
     * Uses encode, so a short last line has no trailing break. It reads the output as ISO-8859-1
     * ("8859_1"), which maps each output byte to exactly one char.
     */
    public String encodeToLatin1String(final byte[] bytes){
	final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
	try {
	    encode(bais, baos);
	    return baos.toString("8859_1");
	} catch (final Exception e) {
	    throw new Error("CharacterEncoder.encode internal error");
	}
    }

    public String encodeBufferToDefaultString(final ByteBuffer buf) {
	return encodeToDefaultString(bufferBytes(buf));
    }

    public String encodeBufferToLatin1String(final ByteBuffer buf) {
	return encodeToLatin1String(bufferBytes(buf));
    }

    /**
     * Consumes the buffer in either case. When the backing array holds exactly the buffer's whole
     * remaining content, that array is returned without copying and position is moved to limit.
     * Otherwise get copies the remaining bytes out and also advances position to limit.
     */
    private byte[] bufferBytes(final ByteBuffer buf) {
	byte[] ret = null;
	if (buf.hasArray()
		&& buf.array().length == buf.capacity()
		&& buf.array().length == buf.remaining() ) {
	    ret = buf.array();
	    ((Buffer) buf).position(buf.limit());
	}

	if (ret == null) {
	    ret = new byte[buf.remaining()];
	    buf.get(ret);
	}
	return ret;
    }

}
