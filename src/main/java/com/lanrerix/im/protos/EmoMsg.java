package com.lanrerix.im.protos;

/**
 * <pre>
 * 表情消息
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.EmoMsg}
 */
public  final class EmoMsg extends
    com.google.protobuf.GeneratedMessageLite<
        EmoMsg, EmoMsg.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.EmoMsg)
    EmoMsgOrBuilder {
  private EmoMsg() {
    efilename_ = "";
    eid_ = "";
    desc_ = "";
    url_ = "";
  }
  public static final int EFILENAME_FIELD_NUMBER = 1;
  private java.lang.String efilename_;
  /**
   * <code>string efilename = 1;</code>
   */
  public java.lang.String getEfilename() {
    return efilename_;
  }
  /**
   * <code>string efilename = 1;</code>
   */
  public com.google.protobuf.ByteString
      getEfilenameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(efilename_);
  }
  /**
   * <code>string efilename = 1;</code>
   */
  private void setEfilename(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    efilename_ = value;
  }
  /**
   * <code>string efilename = 1;</code>
   */
  private void clearEfilename() {
    
    efilename_ = getDefaultInstance().getEfilename();
  }
  /**
   * <code>string efilename = 1;</code>
   */
  private void setEfilenameBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    efilename_ = value.toStringUtf8();
  }

  public static final int EID_FIELD_NUMBER = 2;
  private java.lang.String eid_;
  /**
   * <code>string eid = 2;</code>
   */
  public java.lang.String getEid() {
    return eid_;
  }
  /**
   * <code>string eid = 2;</code>
   */
  public com.google.protobuf.ByteString
      getEidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(eid_);
  }
  /**
   * <code>string eid = 2;</code>
   */
  private void setEid(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    eid_ = value;
  }
  /**
   * <code>string eid = 2;</code>
   */
  private void clearEid() {
    
    eid_ = getDefaultInstance().getEid();
  }
  /**
   * <code>string eid = 2;</code>
   */
  private void setEidBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    eid_ = value.toStringUtf8();
  }

  public static final int DESC_FIELD_NUMBER = 3;
  private java.lang.String desc_;
  /**
   * <code>string desc = 3;</code>
   */
  public java.lang.String getDesc() {
    return desc_;
  }
  /**
   * <code>string desc = 3;</code>
   */
  public com.google.protobuf.ByteString
      getDescBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(desc_);
  }
  /**
   * <code>string desc = 3;</code>
   */
  private void setDesc(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    desc_ = value;
  }
  /**
   * <code>string desc = 3;</code>
   */
  private void clearDesc() {
    
    desc_ = getDefaultInstance().getDesc();
  }
  /**
   * <code>string desc = 3;</code>
   */
  private void setDescBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    desc_ = value.toStringUtf8();
  }

  public static final int URL_FIELD_NUMBER = 4;
  private java.lang.String url_;
  /**
   * <code>string url = 4;</code>
   */
  public java.lang.String getUrl() {
    return url_;
  }
  /**
   * <code>string url = 4;</code>
   */
  public com.google.protobuf.ByteString
      getUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(url_);
  }
  /**
   * <code>string url = 4;</code>
   */
  private void setUrl(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    url_ = value;
  }
  /**
   * <code>string url = 4;</code>
   */
  private void clearUrl() {
    
    url_ = getDefaultInstance().getUrl();
  }
  /**
   * <code>string url = 4;</code>
   */
  private void setUrlBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    url_ = value.toStringUtf8();
  }

  public static final int WEIGHT_FIELD_NUMBER = 5;
  private float weight_;
  /**
   * <code>float weight = 5;</code>
   */
  public float getWeight() {
    return weight_;
  }
  /**
   * <code>float weight = 5;</code>
   */
  private void setWeight(float value) {
    
    weight_ = value;
  }
  /**
   * <code>float weight = 5;</code>
   */
  private void clearWeight() {
    
    weight_ = 0F;
  }

  public static final int WIDTH_FIELD_NUMBER = 6;
  private int width_;
  /**
   * <code>int32 width = 6;</code>
   */
  public int getWidth() {
    return width_;
  }
  /**
   * <code>int32 width = 6;</code>
   */
  private void setWidth(int value) {
    
    width_ = value;
  }
  /**
   * <code>int32 width = 6;</code>
   */
  private void clearWidth() {
    
    width_ = 0;
  }

  public static final int HEIGHT_FIELD_NUMBER = 7;
  private int height_;
  /**
   * <code>int32 height = 7;</code>
   */
  public int getHeight() {
    return height_;
  }
  /**
   * <code>int32 height = 7;</code>
   */
  private void setHeight(int value) {
    
    height_ = value;
  }
  /**
   * <code>int32 height = 7;</code>
   */
  private void clearHeight() {
    
    height_ = 0;
  }

  public static final int ANIMATED_FIELD_NUMBER = 8;
  private boolean animated_;
  /**
   * <code>bool animated = 8;</code>
   */
  public boolean getAnimated() {
    return animated_;
  }
  /**
   * <code>bool animated = 8;</code>
   */
  private void setAnimated(boolean value) {
    
    animated_ = value;
  }
  /**
   * <code>bool animated = 8;</code>
   */
  private void clearAnimated() {
    
    animated_ = false;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (!efilename_.isEmpty()) {
      output.writeString(1, getEfilename());
    }
    if (!eid_.isEmpty()) {
      output.writeString(2, getEid());
    }
    if (!desc_.isEmpty()) {
      output.writeString(3, getDesc());
    }
    if (!url_.isEmpty()) {
      output.writeString(4, getUrl());
    }
    if (weight_ != 0F) {
      output.writeFloat(5, weight_);
    }
    if (width_ != 0) {
      output.writeInt32(6, width_);
    }
    if (height_ != 0) {
      output.writeInt32(7, height_);
    }
    if (animated_ != false) {
      output.writeBool(8, animated_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!efilename_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getEfilename());
    }
    if (!eid_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getEid());
    }
    if (!desc_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getDesc());
    }
    if (!url_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getUrl());
    }
    if (weight_ != 0F) {
      size += com.google.protobuf.CodedOutputStream
        .computeFloatSize(5, weight_);
    }
    if (width_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(6, width_);
    }
    if (height_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(7, height_);
    }
    if (animated_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(8, animated_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.EmoMsg parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.EmoMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.EmoMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.EmoMsg prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.EmoMsg}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.EmoMsg, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.EmoMsg)
      com.lanrerix.im.protos.EmoMsgOrBuilder {
    // Construct using com.lanrerix.im.protos.EmoMsg.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string efilename = 1;</code>
     */
    public java.lang.String getEfilename() {
      return instance.getEfilename();
    }
    /**
     * <code>string efilename = 1;</code>
     */
    public com.google.protobuf.ByteString
        getEfilenameBytes() {
      return instance.getEfilenameBytes();
    }
    /**
     * <code>string efilename = 1;</code>
     */
    public Builder setEfilename(
        java.lang.String value) {
      copyOnWrite();
      instance.setEfilename(value);
      return this;
    }
    /**
     * <code>string efilename = 1;</code>
     */
    public Builder clearEfilename() {
      copyOnWrite();
      instance.clearEfilename();
      return this;
    }
    /**
     * <code>string efilename = 1;</code>
     */
    public Builder setEfilenameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setEfilenameBytes(value);
      return this;
    }

    /**
     * <code>string eid = 2;</code>
     */
    public java.lang.String getEid() {
      return instance.getEid();
    }
    /**
     * <code>string eid = 2;</code>
     */
    public com.google.protobuf.ByteString
        getEidBytes() {
      return instance.getEidBytes();
    }
    /**
     * <code>string eid = 2;</code>
     */
    public Builder setEid(
        java.lang.String value) {
      copyOnWrite();
      instance.setEid(value);
      return this;
    }
    /**
     * <code>string eid = 2;</code>
     */
    public Builder clearEid() {
      copyOnWrite();
      instance.clearEid();
      return this;
    }
    /**
     * <code>string eid = 2;</code>
     */
    public Builder setEidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setEidBytes(value);
      return this;
    }

    /**
     * <code>string desc = 3;</code>
     */
    public java.lang.String getDesc() {
      return instance.getDesc();
    }
    /**
     * <code>string desc = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDescBytes() {
      return instance.getDescBytes();
    }
    /**
     * <code>string desc = 3;</code>
     */
    public Builder setDesc(
        java.lang.String value) {
      copyOnWrite();
      instance.setDesc(value);
      return this;
    }
    /**
     * <code>string desc = 3;</code>
     */
    public Builder clearDesc() {
      copyOnWrite();
      instance.clearDesc();
      return this;
    }
    /**
     * <code>string desc = 3;</code>
     */
    public Builder setDescBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setDescBytes(value);
      return this;
    }

    /**
     * <code>string url = 4;</code>
     */
    public java.lang.String getUrl() {
      return instance.getUrl();
    }
    /**
     * <code>string url = 4;</code>
     */
    public com.google.protobuf.ByteString
        getUrlBytes() {
      return instance.getUrlBytes();
    }
    /**
     * <code>string url = 4;</code>
     */
    public Builder setUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setUrl(value);
      return this;
    }
    /**
     * <code>string url = 4;</code>
     */
    public Builder clearUrl() {
      copyOnWrite();
      instance.clearUrl();
      return this;
    }
    /**
     * <code>string url = 4;</code>
     */
    public Builder setUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUrlBytes(value);
      return this;
    }

    /**
     * <code>float weight = 5;</code>
     */
    public float getWeight() {
      return instance.getWeight();
    }
    /**
     * <code>float weight = 5;</code>
     */
    public Builder setWeight(float value) {
      copyOnWrite();
      instance.setWeight(value);
      return this;
    }
    /**
     * <code>float weight = 5;</code>
     */
    public Builder clearWeight() {
      copyOnWrite();
      instance.clearWeight();
      return this;
    }

    /**
     * <code>int32 width = 6;</code>
     */
    public int getWidth() {
      return instance.getWidth();
    }
    /**
     * <code>int32 width = 6;</code>
     */
    public Builder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }
    /**
     * <code>int32 width = 6;</code>
     */
    public Builder clearWidth() {
      copyOnWrite();
      instance.clearWidth();
      return this;
    }

    /**
     * <code>int32 height = 7;</code>
     */
    public int getHeight() {
      return instance.getHeight();
    }
    /**
     * <code>int32 height = 7;</code>
     */
    public Builder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
    /**
     * <code>int32 height = 7;</code>
     */
    public Builder clearHeight() {
      copyOnWrite();
      instance.clearHeight();
      return this;
    }

    /**
     * <code>bool animated = 8;</code>
     */
    public boolean getAnimated() {
      return instance.getAnimated();
    }
    /**
     * <code>bool animated = 8;</code>
     */
    public Builder setAnimated(boolean value) {
      copyOnWrite();
      instance.setAnimated(value);
      return this;
    }
    /**
     * <code>bool animated = 8;</code>
     */
    public Builder clearAnimated() {
      copyOnWrite();
      instance.clearAnimated();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.EmoMsg)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.EmoMsg();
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
        com.lanrerix.im.protos.EmoMsg other = (com.lanrerix.im.protos.EmoMsg) arg1;
        efilename_ = visitor.visitString(!efilename_.isEmpty(), efilename_,
            !other.efilename_.isEmpty(), other.efilename_);
        eid_ = visitor.visitString(!eid_.isEmpty(), eid_,
            !other.eid_.isEmpty(), other.eid_);
        desc_ = visitor.visitString(!desc_.isEmpty(), desc_,
            !other.desc_.isEmpty(), other.desc_);
        url_ = visitor.visitString(!url_.isEmpty(), url_,
            !other.url_.isEmpty(), other.url_);
        weight_ = visitor.visitFloat(weight_ != 0F, weight_,
            other.weight_ != 0F, other.weight_);
        width_ = visitor.visitInt(width_ != 0, width_,
            other.width_ != 0, other.width_);
        height_ = visitor.visitInt(height_ != 0, height_,
            other.height_ != 0, other.height_);
        animated_ = visitor.visitBoolean(animated_ != false, animated_,
            other.animated_ != false, other.animated_);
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

                efilename_ = s;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                eid_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                desc_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                url_ = s;
                break;
              }
              case 45: {

                weight_ = input.readFloat();
                break;
              }
              case 48: {

                width_ = input.readInt32();
                break;
              }
              case 56: {

                height_ = input.readInt32();
                break;
              }
              case 64: {

                animated_ = input.readBool();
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.EmoMsg.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.EmoMsg)
  private static final com.lanrerix.im.protos.EmoMsg DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new EmoMsg();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.EmoMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EmoMsg> PARSER;

  public static com.google.protobuf.Parser<EmoMsg> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
