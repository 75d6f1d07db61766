package com.obnotro.lock.manage.core.util.debug;

import com.blankj.utilcode.util.LogUtils;
import com.obnotro.lock.manage.core.util.ByteUtils;

import java.util.Arrays;

import uk.co.senab.photoview.log.Logger;

public class HexLogger {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_BASIC = 1;

    private static boolean enabled = true;

    public static void appendByte(StringBuilder Text, int offset, String caption, byte value)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption + ": " + String.format("%02X", value));
    }

    public static void appendBytes(StringBuilder Text, int offset, String caption, byte[] value)
    {
        if(!enabled) return;

        appendBytesLength(Text, offset, caption, value, value.length);
    }

    public static void appendShortArray(StringBuilder Text, int offset, String caption, short[] value)
    {
        if(!enabled) return;

        for(int i = 0; i < value.length; i++)
            appendShort(Text, offset, caption + i, value[i]);
    }

    public static void appendBytesLength(StringBuilder Text, int offset, String caption, byte[] value, int length)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption + ": " + ByteUtils.toHexString(Arrays.copyOf(value, length)));
    }

    public static void appendHex(StringBuilder Text, byte[] value)
    {
        if(!enabled) return;

        Text.append(ByteUtils.toHexString(value));
    }

    public static void printHex(byte[] value)
    {
        if(!enabled) return;

        logMessage(null, ByteUtils.toHexString(value));
    }

    public static void appendShort(StringBuilder Text, int offset, String caption, short value)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption + ": " + String.format("%04X", value));
    }

    public static void appendInt(StringBuilder Text, int offset, String caption, int value)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption + ": " + String.format("%08X", value));
    }

    public static void appendLong(StringBuilder Text, int offset, String caption, long value)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption + ": " + String.format("%016X", value));
    }

    public static void appendText(StringBuilder Text, int offset, String caption, String value)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption + ": " + value);
    }

    public static void appendLabel(StringBuilder Text, int offset, String caption)
    {
        if(!enabled) return;

        appendIndent(Text, offset);
        Text.append(caption);
    }

    public static void appendIndent(StringBuilder Text, int offset)
    {
        if(!enabled) return;

        Text.append("\n");
        for(int i = 0; i < offset; i++)
            Text.append("    ");
    }

    public static void logMessage(Logger Logger, String msg)
    {
        if(!enabled) return;

        if(Logger != null) {
            LogUtils.d(msg);
        } else
            LogUtils.d(msg);
    }

    public static void printLine(String msg) {
        if(!enabled) return;

        System.out.println(msg);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        HexLogger.enabled = enabled;
    }
}
