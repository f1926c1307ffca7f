package com.dorviria.scan.bean;

import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import mmimage.MNImageOuterClass;

import static org.junit.Assert.assertEquals;

/**
 * The upload payload of scanned faces (face request, register upload): which faces go into
 * which image entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MNImageTest {

    private static MNImage image(String id, int... featureIds) {
        MNImage image = new MNImage();
        image.imgId = id;
        image.faces = new java.util.ArrayList<>();
        for (int featureId : featureIds) {
            MNFace face = new MNFace();
            face.featureId = featureId;
            face.features = new byte[]{(byte) featureId};
            image.faces.add(face);
        }
        return image;
    }

    @Test
    public void eachChosenFeatureIdTakesItsFacesFromEveryImage() throws Exception {
        ByteString bytes = MNImage.generatePostPB(Arrays.asList(image("a", 1, 2), image("b", 2), image("c")),
                Arrays.asList(2, 1), null);

        MNImageOuterClass.PostData post = MNImageOuterClass.PostData.parseFrom(bytes.toByteArray());
        // two ids times three images; an image without faces passes through whole
        assertEquals(6, post.getImgsCount());
        assertEquals(2, post.getImgs(0).getFaces(0).getFeatureId());
        assertEquals(1, post.getImgs(0).getFacesCount());
        assertEquals("b", post.getImgs(1).getImgId());
        assertEquals(0, post.getImgs(2).getFacesCount());
        assertEquals(1, post.getImgs(3).getFaces(0).getFeatureId());
        assertEquals(0, post.getImgs(4).getFacesCount());
    }

    @Test
    public void allFacesGoWithoutAChoiceAndTheLocationIsKept() throws Exception {
        MNLocation location = new MNLocation();
        location.latitude = 39.9f;
        location.longitude = 116.4f;
        ByteString bytes = MNImage.generatePostPB(Collections.singletonList(image("a", 1, 2)), null, location);

        MNImageOuterClass.PostData post = MNImageOuterClass.PostData.parseFrom(bytes.toByteArray());
        assertEquals(2, post.getImgs(0).getFacesCount());
        assertEquals(39.9f, post.getLatitude(), 0f);
        assertEquals(116.4f, post.getLongitude(), 0f);
    }
}
