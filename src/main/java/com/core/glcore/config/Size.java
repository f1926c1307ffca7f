package com.core.glcore.config;

/**
 * Immutable width and height pair with value equality.
 */
public final class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static NumberFormatException invalidSize(String dimensions) {
        throw new NumberFormatException("Invalid Size: \"" + dimensions + "\"");
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        if(obj instanceof Size) {
            Size rhs = (Size) obj;
            return width == rhs.width && height == rhs.height;
        }
        return false;
    }

    @Override
    public String toString() {
        // Formats as width, "x", height, e.g. 640x480.
        return width + "x" + height;
    }

    /**
     * Example: 1x2 rotates width to 0x00010000, then XOR 2 gives 0x00010002.
     */
    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }
}
