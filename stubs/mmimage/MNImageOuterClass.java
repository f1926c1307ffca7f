// Stand-in for the mmimage protobuf messages of the face SDK (not served): Face, Image and
// PostData with the fields the app sets, written and read in the protobuf wire format.
// Face: 1 featureId, 2 features, 3 x, 4 y, 5 width, 6 height, 7 trackId, 8 featureQualityScore,
// 9 uniqueTrackId, 10 pitch, 11 yaw, 12 roll, 13 featuresQuality.
// Image: 1 imgId, 2 imgSize (packed floats), 3 faces. PostData: 1 imgs, 2 latitude, 3 longitude.
package mmimage;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MNImageOuterClass {

    private MNImageOuterClass() {
    }

    private abstract static class Message {
        abstract void writeTo(CodedOutputStream out) throws IOException;

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }
    }

    private static String text(String name, Object value) {
        return name + ": " + value + "\n";
    }

    public static final class Face extends Message {
        private int featureId;
        private ByteString features = ByteString.EMPTY;
        private float x;
        private float y;
        private float width;
        private float height;
        private int trackId;
        private float featureQualityScore;
        private String uniqueTrackId = "";
        private float pitch;
        private float yaw;
        private float roll;
        private int featuresQuality;

        public int getFeatureId() { return featureId; }
        public ByteString getFeatures() { return features; }
        public float getX() { return x; }
        public float getY() { return y; }
        public float getWidth() { return width; }
        public float getHeight() { return height; }
        public int getTrackId() { return trackId; }
        public float getFeatureQualityScore() { return featureQualityScore; }
        public String getUniqueTrackId() { return uniqueTrackId; }
        public float getPitch() { return pitch; }
        public float getYaw() { return yaw; }
        public float getRoll() { return roll; }
        public int getFeaturesQuality() { return featuresQuality; }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            if (featureId != 0) out.writeInt32(1, featureId);
            if (!features.isEmpty()) out.writeBytes(2, features);
            if (x != 0) out.writeFloat(3, x);
            if (y != 0) out.writeFloat(4, y);
            if (width != 0) out.writeFloat(5, width);
            if (height != 0) out.writeFloat(6, height);
            if (trackId != 0) out.writeInt32(7, trackId);
            if (featureQualityScore != 0) out.writeFloat(8, featureQualityScore);
            if (!uniqueTrackId.isEmpty()) out.writeString(9, uniqueTrackId);
            if (pitch != 0) out.writeFloat(10, pitch);
            if (yaw != 0) out.writeFloat(11, yaw);
            if (roll != 0) out.writeFloat(12, roll);
            if (featuresQuality != 0) out.writeInt32(13, featuresQuality);
        }

        public static Face parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return read(CodedInputStream.newInstance(data));
        }

        static Face read(CodedInputStream in) throws InvalidProtocolBufferException {
            Face m = new Face();
            try {
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: m.featureId = in.readInt32(); break;
                        case 2: m.features = in.readBytes(); break;
                        case 3: m.x = in.readFloat(); break;
                        case 4: m.y = in.readFloat(); break;
                        case 5: m.width = in.readFloat(); break;
                        case 6: m.height = in.readFloat(); break;
                        case 7: m.trackId = in.readInt32(); break;
                        case 8: m.featureQualityScore = in.readFloat(); break;
                        case 9: m.uniqueTrackId = in.readStringRequireUtf8(); break;
                        case 10: m.pitch = in.readFloat(); break;
                        case 11: m.yaw = in.readFloat(); break;
                        case 12: m.roll = in.readFloat(); break;
                        case 13: m.featuresQuality = in.readInt32(); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return m;
        }

        @Override
        public String toString() {
            return text("feature_id", featureId) + text("features_size", features.size())
                    + text("x", x) + text("y", y) + text("width", width) + text("height", height)
                    + text("track_id", trackId) + text("feature_quality_score", featureQualityScore)
                    + text("unique_track_id", "\"" + uniqueTrackId + "\"") + text("pitch", pitch)
                    + text("yaw", yaw) + text("roll", roll) + text("features_quality", featuresQuality);
        }

        public static final class Builder {
            private final Face m = new Face();

            public Builder setFeatureId(int v) { m.featureId = v; return this; }
            public Builder setFeatures(ByteString v) { if (v == null) throw new NullPointerException(); m.features = v; return this; }
            public Builder setX(float v) { m.x = v; return this; }
            public Builder setY(float v) { m.y = v; return this; }
            public Builder setWidth(float v) { m.width = v; return this; }
            public Builder setHeight(float v) { m.height = v; return this; }
            public Builder setTrackId(int v) { m.trackId = v; return this; }
            public Builder setFeatureQualityScore(float v) { m.featureQualityScore = v; return this; }
            public Builder setUniqueTrackId(String v) { if (v == null) throw new NullPointerException(); m.uniqueTrackId = v; return this; }
            public Builder setPitch(float v) { m.pitch = v; return this; }
            public Builder setYaw(float v) { m.yaw = v; return this; }
            public Builder setRoll(float v) { m.roll = v; return this; }
            public Builder setFeaturesQuality(int v) { m.featuresQuality = v; return this; }

            public Face build() {
                Face f = new Face();
                f.featureId = m.featureId; f.features = m.features; f.x = m.x; f.y = m.y;
                f.width = m.width; f.height = m.height; f.trackId = m.trackId;
                f.featureQualityScore = m.featureQualityScore; f.uniqueTrackId = m.uniqueTrackId;
                f.pitch = m.pitch; f.yaw = m.yaw; f.roll = m.roll; f.featuresQuality = m.featuresQuality;
                return f;
            }
        }
    }

    public static final class Image extends Message {
        private String imgId = "";
        private List<Float> imgSize = Collections.emptyList();
        private List<Face> faces = Collections.emptyList();

        public String getImgId() { return imgId; }
        public List<Float> getImgSizeList() { return imgSize; }
        public List<Face> getFacesList() { return faces; }
        public int getFacesCount() { return faces.size(); }
        public Face getFaces(int i) { return faces.get(i); }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            if (!imgId.isEmpty()) out.writeString(1, imgId);
            if (!imgSize.isEmpty()) {
                out.writeTag(2, 2);
                out.writeUInt32NoTag(imgSize.size() * 4);
                for (float f : imgSize) out.writeFloatNoTag(f);
            }
            for (Face f : faces) out.writeByteArray(3, f.toByteArray());
        }

        public static Image parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return read(CodedInputStream.newInstance(data));
        }

        static Image read(CodedInputStream in) throws InvalidProtocolBufferException {
            Builder b = newBuilder();
            try {
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: b.setImgId(in.readStringRequireUtf8()); break;
                        case 2:
                            if ((tag & 7) == 2) {
                                int limit = in.pushLimit(in.readRawVarint32());
                                while (in.getBytesUntilLimit() > 0) b.addImgSize(in.readFloat());
                                in.popLimit(limit);
                            } else {
                                b.addImgSize(in.readFloat());
                            }
                            break;
                        case 3: b.addFaces(Face.parseFrom(in.readByteArray())); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder(text("img_id", "\"" + imgId + "\""));
            for (float f : imgSize) s.append(text("img_size", f));
            for (Face f : faces) s.append("faces {\n").append(f).append("}\n");
            return s.toString();
        }

        public static final class Builder {
            private String imgId = "";
            private final List<Float> imgSize = new ArrayList<>();
            private final List<Face> faces = new ArrayList<>();

            public Builder setImgId(String v) { if (v == null) throw new NullPointerException(); imgId = v; return this; }
            public Builder addImgSize(float v) { imgSize.add(v); return this; }
            public Builder addFaces(Face v) { if (v == null) throw new NullPointerException(); faces.add(v); return this; }

            public Image build() {
                Image i = new Image();
                i.imgId = imgId;
                i.imgSize = Collections.unmodifiableList(new ArrayList<>(imgSize));
                i.faces = Collections.unmodifiableList(new ArrayList<>(faces));
                return i;
            }
        }
    }

    public static final class PostData extends Message {
        private static final PostData DEFAULT_INSTANCE = new PostData();

        private List<Image> imgs = Collections.emptyList();
        private float latitude;
        private float longitude;

        public List<Image> getImgsList() { return imgs; }
        public int getImgsCount() { return imgs.size(); }
        public Image getImgs(int i) { return imgs.get(i); }
        public float getLatitude() { return latitude; }
        public float getLongitude() { return longitude; }

        public static PostData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            for (Image i : imgs) out.writeByteArray(1, i.toByteArray());
            if (latitude != 0) out.writeFloat(2, latitude);
            if (longitude != 0) out.writeFloat(3, longitude);
        }

        public static PostData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Builder b = newBuilder();
            CodedInputStream in = CodedInputStream.newInstance(data);
            try {
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: b.addImgs(Image.parseFrom(in.readByteArray())); break;
                        case 2: b.setLatitude(in.readFloat()); break;
                        case 3: b.setLongitude(in.readFloat()); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            for (Image i : imgs) s.append("imgs {\n").append(i).append("}\n");
            if (latitude != 0) s.append(text("latitude", latitude));
            if (longitude != 0) s.append(text("longitude", longitude));
            return s.toString();
        }

        public static final class Builder {
            private final List<Image> imgs = new ArrayList<>();
            private float latitude;
            private float longitude;

            public Builder addImgs(Image v) { if (v == null) throw new NullPointerException(); imgs.add(v); return this; }
            public Builder setLatitude(float v) { latitude = v; return this; }
            public Builder setLongitude(float v) { longitude = v; return this; }

            public PostData getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public PostData build() {
                PostData p = new PostData();
                p.imgs = Collections.unmodifiableList(new ArrayList<>(imgs));
                p.latitude = latitude;
                p.longitude = longitude;
                return p;
            }

            @Override
            public String toString() {
                return build().toString();
            }
        }
    }
}
