package com.lanrerix.im.protos;

/**
 * <pre>
 * 人脸查询请求
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.FaceReqCommand}
 */
public  final class FaceReqCommand extends
    com.google.protobuf.GeneratedMessageLite<
        FaceReqCommand, FaceReqCommand.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.FaceReqCommand)
    FaceReqCommandOrBuilder {
  private FaceReqCommand() {
    faceReq_ = com.google.protobuf.ByteString.EMPTY;
  }
  public static final int FACE_REQ_FIELD_NUMBER = 1;
  private com.google.protobuf.ByteString faceReq_;
  /**
   * <code>bytes faceReq = 1;</code>
   */
  public com.google.protobuf.ByteString getFaceReq() {
    return faceReq_;
  }
  /**
   * <code>bytes faceReq = 1;</code>
   */
  private void setFaceReq(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    faceReq_ = value;
  }
  /**
   * <code>bytes faceReq = 1;</code>
   */
  private void clearFaceReq() {
    
    faceReq_ = getDefaultInstance().getFaceReq();
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (faceReq_ != com.google.protobuf.ByteString.EMPTY) {
      output.writeBytes(1, faceReq_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (faceReq_ != com.google.protobuf.ByteString.EMPTY) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(1, faceReq_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.FaceReqCommand parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.FaceReqCommand prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.FaceReqCommand}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.FaceReqCommand, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.FaceReqCommand)
      com.lanrerix.im.protos.FaceReqCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.FaceReqCommand.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes faceReq = 1;</code>
     */
    public com.google.protobuf.ByteString getFaceReq() {
      return instance.getFaceReq();
    }
    /**
     * <code>bytes faceReq = 1;</code>
     */
    public Builder setFaceReq(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFaceReq(value);
      return this;
    }
    /**
     * <code>bytes faceReq = 1;</code>
     */
    public Builder clearFaceReq() {
      copyOnWrite();
      instance.clearFaceReq();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.FaceReqCommand)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.FaceReqCommand();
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
        com.lanrerix.im.protos.FaceReqCommand other = (com.lanrerix.im.protos.FaceReqCommand) arg1;
        faceReq_ = visitor.visitByteString(faceReq_ != com.google.protobuf.ByteString.EMPTY, faceReq_,
            other.faceReq_ != com.google.protobuf.ByteString.EMPTY, other.faceReq_);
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

                faceReq_ = input.readBytes();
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.FaceReqCommand.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.FaceReqCommand)
  private static final com.lanrerix.im.protos.FaceReqCommand DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FaceReqCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.FaceReqCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FaceReqCommand> PARSER;

  public static com.google.protobuf.Parser<FaceReqCommand> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
