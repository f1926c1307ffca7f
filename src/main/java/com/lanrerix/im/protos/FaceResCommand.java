package com.lanrerix.im.protos;

/**
 * <pre>
 * 人脸查询结果
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.FaceResCommand}
 */
public  final class FaceResCommand extends
    com.google.protobuf.GeneratedMessageLite<
        FaceResCommand, FaceResCommand.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.FaceResCommand)
    FaceResCommandOrBuilder {
  private FaceResCommand() {
    faceRes_ = "";
  }
  public static final int FACE_RES_FIELD_NUMBER = 1;
  private java.lang.String faceRes_;
  /**
   * <code>string faceRes = 1;</code>
   */
  public java.lang.String getFaceRes() {
    return faceRes_;
  }
  /**
   * <code>string faceRes = 1;</code>
   */
  public com.google.protobuf.ByteString
      getFaceResBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(faceRes_);
  }
  /**
   * <code>string faceRes = 1;</code>
   */
  private void setFaceRes(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    faceRes_ = value;
  }
  /**
   * <code>string faceRes = 1;</code>
   */
  private void clearFaceRes() {
    
    faceRes_ = getDefaultInstance().getFaceRes();
  }
  /**
   * <code>string faceRes = 1;</code>
   */
  private void setFaceResBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    faceRes_ = value.toStringUtf8();
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!faceRes_.isEmpty()) {
      output.writeString(1, getFaceRes());
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!faceRes_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getFaceRes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.FaceResCommand parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.FaceResCommand prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.FaceResCommand}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.FaceResCommand, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.FaceResCommand)
      com.lanrerix.im.protos.FaceResCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.FaceResCommand.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string faceRes = 1;</code>
     */
    public java.lang.String getFaceRes() {
      return instance.getFaceRes();
    }
    /**
     * <code>string faceRes = 1;</code>
     */
    public com.google.protobuf.ByteString
        getFaceResBytes() {
      return instance.getFaceResBytes();
    }
    /**
     * <code>string faceRes = 1;</code>
     */
    public Builder setFaceRes(
        java.lang.String value) {
      copyOnWrite();
      instance.setFaceRes(value);
      return this;
    }
    /**
     * <code>string faceRes = 1;</code>
     */
    public Builder clearFaceRes() {
      copyOnWrite();
      instance.clearFaceRes();
      return this;
    }
    /**
     * <code>string faceRes = 1;</code>
     */
    public Builder setFaceResBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFaceResBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.FaceResCommand)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.FaceResCommand();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        com.lanrerix.im.protos.FaceResCommand other = (com.lanrerix.im.protos.FaceResCommand) arg1;
        faceRes_ = visitor.visitString(!faceRes_.isEmpty(), faceRes_,
            !other.faceRes_.isEmpty(), other.faceRes_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                String s = input.readStringRequireUtf8();

                faceRes_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.FaceResCommand.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.FaceResCommand)
  private static final com.lanrerix.im.protos.FaceResCommand DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FaceResCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.FaceResCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FaceResCommand> PARSER;

  public static com.google.protobuf.Parser<FaceResCommand> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
