/*
 * Reads a whole SourceStream into one byte array by filling a queue of growing chunk buffers and
 * then joining them, trimmed to the number of bytes actually read. Reading stops at end of stream
 * or at the 2147483639-byte cap; past the cap, remaining input raises OutOfMemoryError.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreamUtils {

    public static final byte[] joinChunks(int totalLength, ArrayDeque chunks) {
        if (chunks.isEmpty())
            return new byte[0];
        byte first[] = (byte[])chunks.remove();
        // An exactly full single chunk is returned as is, with no copy.
        if(first.length == totalLength)
            return first;
        // copyOf keeps the first chunk's bytes and truncates or pads to totalLength; e.g. total
        // 300 from chunks of 128 and 512 copies 128 bytes, then 172 bytes of the second chunk at
        // offset 128.
        byte result[] = Arrays.copyOf(first, totalLength);
        for(int remaining = totalLength - first.length; remaining > 0;) {
            byte chunk[] = (byte[])chunks.remove();
            int count = Math.min(remaining, chunk.length);
            System.arraycopy(chunk, 0, result, totalLength - remaining, count);
            remaining -= count;
        }

        return result;
    }

    static 
    {
        new DiscardingStream();
    }
    public static final byte[] readStreamBytes(SourceStream in) throws IOException {
        ArrayDeque chunks = new ArrayDeque(20);
        // Chunks start small and grow while more input keeps arriving.
        int bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int total = 0;

        while (total < 2147483639) {
            int chunkSize = Math.min(bufferSize, 2147483639 - total);
            byte[] buffer = new byte[chunkSize];
            chunks.add(buffer);
            int offset = 0;
            while (offset < chunkSize) {
                int read = in.read(buffer, offset, chunkSize - offset);
                if(read == -1)
                    return joinChunks(total, chunks);
                offset += read;
                total += read;
            }
            // From the starting 128 (highestOneBit(0) is 0, so the floor applies), sizes grow to
            // 512, 2048 and 8192 by quadrupling, then double to 16384 and beyond.
            bufferSize = NumberUtils.saturatedCast((long) bufferSize * (bufferSize < 4096 ? 4 : 2));
        }
        // Every chunk was filled up to the cap, so one extra single-byte read tells whether input
        // remains.
        if(in.read() != -1)    {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        } else {

            return joinChunks(2147483639, chunks);
        }
    }


}
