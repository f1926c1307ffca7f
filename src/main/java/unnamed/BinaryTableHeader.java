/*
 * Reads a fixed-layout header from a BinaryReader when constructed, then works as a factory for
 * the 32-bit entry, offset and record objects that use the same reader. Each created object
 * receives this header, so it takes the byte order decided here.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BinaryTableHeader extends TableLayout.TableHeader {
    private final BinaryReader reader;

    public BinaryTableHeader(boolean bigEndian, BinaryReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        // One 4-byte buffer, set to the header's byte order, is reused for every read below, and
        // no field read here is wider than 4 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN: ByteOrder.LITTLE_ENDIAN);
        // Fields sit at fixed byte positions: 2-byte values at 16, 42, 44, 46, 48 and 50, and
        // 4-byte values at 28 and 32.
        this.type = reader.readUnsignedShort(buffer, 16L);
        this.tableStart = reader.readUnsignedInt(buffer, 28L);
        this.tableEnd = reader.readUnsignedInt(buffer, 32L);
        this.entryWidth = reader.readUnsignedShort(buffer, 42L);
        this.recordWidth = reader.readUnsignedShort(buffer, 44L);
        this.maxEntries = reader.readUnsignedShort(buffer, 46L);
        this.entryCount = reader.readUnsignedShort(buffer, 48L);
        this.pageCount = reader.readUnsignedShort(buffer, 50L);
    }

    @Override
    public TableLayout.TableEntry createEntry(long entryBase, int index) throws IOException {
        // entryBase plus index selects the 8-byte slot that OffsetEntry32 reads.
        return new OffsetEntry32(this.reader, this, entryBase, index);
    }

    @Override
    public TableLayout.TableOffset createTableOffset(int index) throws IOException {
        return new ElfSegmentEntry32(this.reader, this, index);
    }

    @Override
    public TableLayout.TableRecord createRecord(long offset) throws IOException {
        return new ElfSymbolEntry32(this.reader, this, offset);
    }
}
