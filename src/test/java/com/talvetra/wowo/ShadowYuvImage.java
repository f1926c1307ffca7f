package com.talvetra.wowo;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * The host's part of YuvImage that Robolectric's legacy graphics leave out (compressToJpeg writes
 * nothing there): the NV21 picture within the rectangle, turned to RGB, written as a JPEG of the
 * quality asked, as the device's encoder does. Named in robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] yuv = real.getYuvData();
        int[] strides = real.getStrides();
        int chroma = strides[0] * real.getHeight();
        BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                int lum = yuv[y * strides[0] + x] & 0xff;
                int at = chroma + y / 2 * strides[1] + (x & ~1);
                int v = (yuv[at] & 0xff) - 128;
                int u = (yuv[at + 1] & 0xff) - 128;
                image.setRGB(x - rect.left, y - rect.top, clamp(lum + 1.402 * v) << 16
                        | clamp(lum - 0.344 * u - 0.714 * v) << 8 | clamp(lum + 1.772 * u));
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
