/*
 * Builds indented, hex-formatted debug text into a caller's StringBuilder and writes hex dumps or
 * single lines to the log or standard output. Every method first checks the shared static enabled
 * flag and does nothing when it is false, so setEnabled(false) silences all output at once. The
 * caption-based append methods begin each entry through appendIndent, so a dump is built as one
 * line per field, nested by offset.
 */
package com.obnotro.lock.manage.core.util.debug;

import com.blankj.utilcode.util.LogUtils;
import com.obnotro.lock.manage.core.util.ByteUtils;

import java.util.Arrays;

import uk.co.senab.photoview.log.Logger;

public class HexLogger {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_BASIC = 1;

    private static boolean enabled = true;

    public static void appendByte(StringBuilder text, int offset, String caption, byte value)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        // Formatter treats a byte as unsigned for %X, so -1 prints as FF and 10 prints as 0A.
        text.append(caption + ": " + String.format("%02X", value));
    }

    public static void appendBytes(StringBuilder text, int offset, String caption, byte[] value)
    {
        if(!enabled) return;

        appendBytesLength(text, offset, caption, value, value.length);
    }

    public static void appendShortArray(StringBuilder text, int offset, String caption, short[] value)
    {
        if(!enabled) return;

        // Each element gets the caption plus its index, so caption "Key" yields lines captioned
        // Key0, Key1 and so on.
        for(int i = 0; i < value.length; i++)
            appendShort(text, offset, caption + i, value[i]);
    }

    public static void appendBytesLength(StringBuilder text, int offset, String caption, byte[] value, int length)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        // Arrays.copyOf truncates to length, or pads with zero bytes when length exceeds the
        // array, so exactly length bytes are shown.
        text.append(caption + ": " + ByteUtils.toHexString(Arrays.copyOf(value, length)));
    }

    public static void appendHex(StringBuilder text, byte[] value)
    {
        if(!enabled) return;

        // Unlike the other append methods this adds no newline or indent, so the hex continues the
        // current line.
        text.append(ByteUtils.toHexString(value));
    }

    public static void printHex(byte[] value)
    {
        if(!enabled) return;

        logMessage(null, ByteUtils.toHexString(value));
    }

    public static void appendShort(StringBuilder text, int offset, String caption, short value)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        text.append(caption + ": " + String.format("%04X", value));
    }

    public static void appendInt(StringBuilder text, int offset, String caption, int value)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        text.append(caption + ": " + String.format("%08X", value));
    }

    public static void appendLong(StringBuilder text, int offset, String caption, long value)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        text.append(caption + ": " + String.format("%016X", value));
    }

    public static void appendText(StringBuilder text, int offset, String caption, String value)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        text.append(caption + ": " + value);
    }

    public static void appendLabel(StringBuilder text, int offset, String caption)
    {
        if(!enabled) return;

        appendIndent(text, offset);
        text.append(caption);
    }

    public static void appendIndent(StringBuilder text, int offset)
    {
        if(!enabled) return;

        // Offset counts nesting levels of four spaces each: offset 2 gives a newline followed by
        // eight spaces.
        text.append("\n");
        for(int i = 0; i < offset; i++)
            text.append("    ");
    }

    public static void logMessage(Logger logger, String msg)
    {
        if(!enabled) return;

        if(logger != null) {
            LogUtils.d(msg);
        } else
            LogUtils.d(msg);
    }

    public static void printLine(String msg) {
        if(!enabled) return;

        // Goes to standard output rather than through LogUtils as logMessage does.
        System.out.println(msg);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        HexLogger.enabled = enabled;
    }
}
