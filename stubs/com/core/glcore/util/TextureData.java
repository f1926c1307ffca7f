// Stand-in for the glcore SDK's texture record (com.core.glcore.util.TextureData): the pixel bytes
// read back from a GL texture.
package com.core.glcore.util;

public class TextureData {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
