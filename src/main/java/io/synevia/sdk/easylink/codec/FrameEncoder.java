package io.synevia.sdk.easylink.codec;

import java.io.UnsupportedEncodingException;

public class FrameEncoder {
    private char[] charTable = new char[128];

    public FrameEncoder() {
        for (char c = 0; c < charTable.length; c++) {
            charTable[c] = c;
        }
    }

    public String encodeFrame(FrameWriter frameWriter, String sid, String key) throws UnsupportedEncodingException {
        char[] breath_context = new char[3 + key.getBytes("UTF-8").length + sid.getBytes("UTF-8").length];
        int breath_len = 3 + key.getBytes("UTF-8").length + sid.getBytes("UTF-8").length;
        frameWriter.setCredentials(sid, key);
        if (breath_len > 32) {
            int cutedBreathLen = breath_len - 32;
            if (cutedBreathLen <= sid.getBytes("UTF-8").length) {
                byte[] bs = sid.getBytes();
                boolean isAllAscii = true;
                for (byte b : bs) {
                    if (b < 0) {
                        isAllAscii = false;
                        break;
                    }
                }
                if (isAllAscii) {
                    byte[] bs_sid = sid.getBytes("UTF-8");
                    int i = 0;
                    int j = 1;
                    breath_context[0] = (char) (sid.getBytes("UTF-8").length - cutedBreathLen);
                    for (byte b : bs_sid) {
                        i++;
                        if (i > cutedBreathLen) {
                            breath_context[j] = this.charTable[b];
                            j++;
                        }
                    }
                    byte[] bs_psw = key.getBytes("UTF-8");
                    for (byte b : bs_psw) {
                        breath_context[j] = this.charTable[b];
                        j++;
                    }
                    char crc = Checksum.checksum(breath_context, breath_len);
                    breath_context[j] = (char) ((crc & 0xFF00) >> 8);

                    breath_context[j + 1] = (char) (crc & 0x00FF);
                    breath_len = j + 2;
                } else {
                    byte[] bs_psw = key.getBytes("UTF-8");
                    int i = 0;
                    breath_context[0] = (char) 0;
                    for (byte b : bs_psw) {
                        i++;
                        breath_context[i] = this.charTable[b];
                    }
                    char crc = Checksum.checksum(breath_context, breath_len);
                    breath_context[i + 1] = (char) ((crc & 0xFF00) >> 8);
                    breath_context[i + 2] = (char) (crc & 0x00FF);
                    breath_len = i + 3;
                }
            }
        } else {
            byte[] bs = sid.getBytes();
            boolean isAllAscii = true;
            for (byte b : bs) {
                if (b < 0) {
                    isAllAscii = false;
                    break;
                }
            }
            if (isAllAscii) {
                byte[] bs_sid = sid.getBytes();
                int i = 1;
                breath_context[0] = (char) sid.getBytes("UTF-8").length;
                for (byte b : bs_sid) {
                    breath_context[i] = this.charTable[b];
                    i++;
                }
                byte[] bs_psw = key.getBytes("UTF-8");
                for (byte b : bs_psw) {
                    breath_context[i] = this.charTable[b];
                    i++;
                }
                char crc = Checksum.checksum(breath_context, breath_len);
                breath_context[i] = (char) ((crc & 0xFF00) >> 8);
                breath_context[i + 1] = (char) (crc & 0x00FF);
            } else {
                byte[] bs_psw = key.getBytes("UTF-8");
                int i = 0;
                breath_context[0] = (char) 0;
                for (byte b : bs_psw) {
                    i++;
                    breath_context[i] = this.charTable[b];
                }
                char crc = Checksum.checksum(breath_context, breath_len);
                breath_context[i + 1] = (char) ((crc & 0xFF00) >> 8);
                breath_context[i + 2] = (char) (crc & 0x00FF);
                breath_len = i + 3;
            }
        }
        return new String(breath_context, 0, breath_len);
    }

}
