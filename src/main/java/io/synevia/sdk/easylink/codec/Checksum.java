package io.synevia.sdk.easylink.codec;

public class Checksum {

    public static char checksum(char[] context, int i) {
        int sum = 0;
        char j;
        for (j = 0; j < i; j++) {
            sum += context[j];
        }
        // Spread the 14 significant bits of the sum over two 7-bit bytes
        int low = sum & 0x007f;
        int high = (sum & 0x3f80) << 1;
        sum = high | low;
        if ((sum & 0x00ff) == 0) {
            sum = sum | 0x0001;
        }
        if ((sum & 0xff00) == 0) {
            sum = sum | 0x0100;
        }
        return (char) sum;
    }
}
