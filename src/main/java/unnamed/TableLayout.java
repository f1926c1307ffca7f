/*
 * Declares the shared shapes for a binary table format. TableHeader holds the byte order and table
 * bounds and acts as a factory. Entry, offset and record holders have public fields that
 * subclasses fill. A concrete header decides the word size by which subclasses its factory methods
 * return.
 */
package unnamed;

import java.io.IOException;

public interface TableLayout {
    public abstract class TableEntry {
        public long offset;
        public long size;
        public static final int TYPE_NONE = 0;
        public static final int TYPE_BASIC = 1;
        public static final int TYPE_EXTENDED = 5;

    }

    /**
     * Subclass constructors fill these fields; entry readers take bigEndian from here.
     */
    public abstract class TableHeader {
        public boolean bigEndian;
        public int type;
        public long tableStart;
        public long tableEnd;
        public int entryWidth;
        public int recordWidth;
        public int maxEntries;
        public int entryCount;
        public int pageCount;
        public static final int FORMAT_SHORT = 1;
        public static final int FORMAT_LONG = 2;
        public static final int FORMAT_LONG_ALT = 2;

        /**
         * base is the start of the entry array and index selects one slot within it.
         */
        public abstract TableEntry createEntry(long base,int index) throws IOException;

        public abstract TableOffset createTableOffset(int index) throws IOException;

        public abstract TableRecord createRecord(long offset) throws IOException;
    }

    public abstract class TableOffset {
        public long offset;

    }

    public abstract class TableRecord {
        public long startOffset;
        public long endOffset;
        public long count;
        public long flags;
        public static final int KIND_PRIMARY = 1;
        public static final int KIND_SECONDARY = 2;

    }
}
