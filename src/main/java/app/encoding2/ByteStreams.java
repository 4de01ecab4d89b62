/*
 * Reads a whole InputStream into one byte array by filling a queue of growing buffers and joining
 * them once the stream ends. concatBuffers does the joining and relies on every buffer but the
 * last being full.
 */
package app.encoding2;

import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {
    static {
        new NullOutputStream();
    }


    /**
     * Drains bufs, which must hold at least totalLen bytes. If the first buffer is longer, copyOf
     * truncates it: 50 bytes read into a 128-byte buffer give remaining -78, so the loop is
     * skipped.
     */
    public static byte[] concatBuffers(ArrayDeque<byte[]> bufs, int totalLen) {
        if (bufs.isEmpty()) {
            return new byte[0];
        }

        byte[] first = bufs.remove();
        if (first.length == totalLen) {
            return first;
        }

        int remaining = totalLen - first.length;
        byte[] result = Arrays.copyOf(first, totalLen);
        int offset = first.length;
        while (remaining > 0) {
            byte[] buf = bufs.remove();
            int bytesToCopy = Math.min(remaining, buf.length);
            int resultOffset = offset;
            System.arraycopy(buf, 0, result, resultOffset, bytesToCopy);
            offset += bytesToCopy;
            remaining -= bytesToCopy;
        }
        return result;
    }

    /**
     * Upper bound on the total number of bytes collected into buffers.
     */
    private static final int LARGEST_BUFFER_SIZE = Integer.MAX_VALUE - 8;

    public static byte[] toByteArray(InputStream in) throws IOException {
        ArrayDeque<byte[]> bufs = new ArrayDeque<>(/* initialCapacity= */ 20);
        // highestOneBit(0) is 0, so this starts at 128, then grows to 512, 2048, 8192 and 16384 by
        // the steps below.
        int bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalLen = 0;
        while (totalLen < LARGEST_BUFFER_SIZE) {
            int bytesToRead = Math.min(bufSize, LARGEST_BUFFER_SIZE - totalLen);
            byte[] buf = new byte[bytesToRead];
            bufs.add(buf);
            int off = 0;
            while (off < bytesToRead) {
                int bytesRead = in.read(buf, off, bytesToRead - off);
                if (bytesRead == -1) {
                    return concatBuffers(bufs, totalLen);
                }
                off += bytesRead;
                totalLen += bytesRead;
            }
            bufSize = Ints.saturatedCast((long) bufSize * (bufSize < 4096 ? 4 : 2));
        }

        // At the cap, one extra read tells an input of exactly that size (-1) from a larger one.
        int matchingByte = in.read();
        boolean readByte = (matchingByte == -1);
        if (readByte) {
        } else {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }

        return concatBuffers(bufs, LARGEST_BUFFER_SIZE);
    }
}
