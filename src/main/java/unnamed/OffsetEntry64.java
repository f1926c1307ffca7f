/*
 * Reads one 16-byte table slot as two 8-byte values, offset then size, using the header's byte
 * order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetEntry64 extends TableLayout.TableEntry {
    public OffsetEntry64(BinaryReader reader, TableLayout.TableHeader header, long entryBase, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Each slot is 16 bytes, so index 3 starts at entryBase + 48 and its size follows 8 bytes
        // later.
        long position = entryBase + index * 16;
        this.offset = reader.readLong(buffer, position);
        this.size = reader.readLong(buffer, position + 8L);
    }
}
