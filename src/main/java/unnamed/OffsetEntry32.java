/*
 * Reads one 8-byte table slot as two unsigned 4-byte values, offset then size, using the header's
 * byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetEntry32 extends TableLayout.TableEntry {
    public OffsetEntry32(BinaryReader reader, TableLayout.TableHeader header, long entryBase, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Each slot is 8 bytes, so index 3 starts at entryBase + 24 and its size follows 4 bytes
        // later.
        long position = entryBase + index * 8;
        this.offset = reader.readUnsignedInt(buffer, position);
        this.size = reader.readUnsignedInt(buffer, position + 4L);
    }
}
