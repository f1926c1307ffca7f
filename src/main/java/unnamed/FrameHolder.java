/*
 * Builds an MMFrame field by field through setters on a frame created at construction, and carries
 * an optional texture alongside it.
 */
package unnamed;

public class FrameHolder {

    com.momocv.MMFrame frame;
    com.core.glcore.util.TextureData texture;

    public FrameHolder() {
        frame = new com.momocv.MMFrame();
    }

    public com.momocv.MMFrame getFrame() {
        return frame;
    }

    /**
     * Replacing the frame sends all later setters and getters to the new object, and passing null
     * makes them throw.
     */
    public void setFrame(com.momocv.MMFrame frame) {
        this.frame = frame;
    }

    public void setWidth(int width) {
        frame.width_ = width;
    }

    public void setHeight(int height) {
        frame.height_ = height;
    }

    public int getWidth() {
        return frame.width_;
    }

    public int getHeight() {
        return frame.height_;
    }

    public void setStep(int step) {
        frame.step_ = step;
    }

    public void setFormat(int format) {
        frame.format_ = format;
    }

    public void setDataLen(int dataLen) {
        frame.data_len_ = dataLen;
    }

    /**
     * Stores the array reference itself. The length field is set separately through setDataLen and
     * is not derived from this array.
     */
    public void setDataPtr(byte[] dataPtr) {
        frame.data_ptr_ = dataPtr;
    }

    public byte[] getDataPtr() {
        return frame.data_ptr_;
    }

    public com.core.glcore.util.TextureData getTexture() {
        return texture;
    }

    public void setTexture(com.core.glcore.util.TextureData texture) {
        this.texture = texture;
    }

    /**
     * Returns null instead of throwing when no texture has been set.
     */
    public byte[] getTextureBytes(){
        if(texture != null)
            return texture.getData();
        else
            return null;
    }

}
