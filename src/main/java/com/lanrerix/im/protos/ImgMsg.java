package com.lanrerix.im.protos;

/**
 * <pre>
 * 图片消息
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.ImgMsg}
 */
public  final class ImgMsg extends
    com.google.protobuf.GeneratedMessageLite<
        ImgMsg, ImgMsg.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.ImgMsg)
    ImgMsgOrBuilder {
  private ImgMsg() {
    id_ = "";
    ext_ = "";
    url_ = "";
    thumb_ = "";
  }
  /**
   * Protobuf enum {@code com.lanrerix.im.protos.ImgMsg.Type}
   */
  public enum Type
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>IMAGE = 0;</code>
     */
    IMAGE(0),
    /**
     * <code>VIDEO = 1;</code>
     */
    VIDEO(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>IMAGE = 0;</code>
     */
    public static final int IMAGE_VALUE = 0;
    /**
     * <code>VIDEO = 1;</code>
     */
    public static final int VIDEO_VALUE = 1;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Type valueOf(int value) {
      return forNumber(value);
    }

    public static Type forNumber(int value) {
      switch (value) {
        case 0: return IMAGE;
        case 1: return VIDEO;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Type>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        Type> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<Type>() {
            public Type findValueByNumber(int number) {
              return Type.forNumber(number);
            }
          };

    private final int value;

    private Type(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:com.lanrerix.im.protos.ImgMsg.Type)
  }

  public static final int TYPE_FIELD_NUMBER = 1;
  private int type_;
  /**
   * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
   */
  public int getTypeValue() {
    return type_;
  }
  /**
   * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
   */
  public com.lanrerix.im.protos.ImgMsg.Type getType() {
    com.lanrerix.im.protos.ImgMsg.Type result = com.lanrerix.im.protos.ImgMsg.Type.forNumber(type_);
    return result == null ? com.lanrerix.im.protos.ImgMsg.Type.UNRECOGNIZED : result;
  }
  /**
   * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
   */
  private void setTypeValue(int value) {
      type_ = value;
  }
  /**
   * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
   */
  private void setType(com.lanrerix.im.protos.ImgMsg.Type value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    type_ = value.getNumber();
  }
  /**
   * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
   */
  private void clearType() {
    
    type_ = 0;
  }

  public static final int ID_FIELD_NUMBER = 2;
  private java.lang.String id_;
  /**
   * <code>string id = 2;</code>
   */
  public java.lang.String getId() {
    return id_;
  }
  /**
   * <code>string id = 2;</code>
   */
  public com.google.protobuf.ByteString
      getIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(id_);
  }
  /**
   * <code>string id = 2;</code>
   */
  private void setId(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    id_ = value;
  }
  /**
   * <code>string id = 2;</code>
   */
  private void clearId() {
    
    id_ = getDefaultInstance().getId();
  }
  /**
   * <code>string id = 2;</code>
   */
  private void setIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    id_ = value.toStringUtf8();
  }

  public static final int WIDTH_FIELD_NUMBER = 3;
  private int width_;
  /**
   * <code>int32 width = 3;</code>
   */
  public int getWidth() {
    return width_;
  }
  /**
   * <code>int32 width = 3;</code>
   */
  private void setWidth(int value) {
    
    width_ = value;
  }
  /**
   * <code>int32 width = 3;</code>
   */
  private void clearWidth() {
    
    width_ = 0;
  }

  public static final int HEIGHT_FIELD_NUMBER = 4;
  private int height_;
  /**
   * <code>int32 height = 4;</code>
   */
  public int getHeight() {
    return height_;
  }
  /**
   * <code>int32 height = 4;</code>
   */
  private void setHeight(int value) {
    
    height_ = value;
  }
  /**
   * <code>int32 height = 4;</code>
   */
  private void clearHeight() {
    
    height_ = 0;
  }

  public static final int EXT_FIELD_NUMBER = 5;
  private java.lang.String ext_;
  /**
   * <code>string ext = 5;</code>
   */
  public java.lang.String getExt() {
    return ext_;
  }
  /**
   * <code>string ext = 5;</code>
   */
  public com.google.protobuf.ByteString
      getExtBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(ext_);
  }
  /**
   * <code>string ext = 5;</code>
   */
  private void setExt(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    ext_ = value;
  }
  /**
   * <code>string ext = 5;</code>
   */
  private void clearExt() {
    
    ext_ = getDefaultInstance().getExt();
  }
  /**
   * <code>string ext = 5;</code>
   */
  private void setExtBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    ext_ = value.toStringUtf8();
  }

  public static final int URL_FIELD_NUMBER = 6;
  private java.lang.String url_;
  /**
   * <code>string url = 6;</code>
   */
  public java.lang.String getUrl() {
    return url_;
  }
  /**
   * <code>string url = 6;</code>
   */
  public com.google.protobuf.ByteString
      getUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(url_);
  }
  /**
   * <code>string url = 6;</code>
   */
  private void setUrl(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    url_ = value;
  }
  /**
   * <code>string url = 6;</code>
   */
  private void clearUrl() {
    
    url_ = getDefaultInstance().getUrl();
  }
  /**
   * <code>string url = 6;</code>
   */
  private void setUrlBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    url_ = value.toStringUtf8();
  }

  public static final int THUMB_FIELD_NUMBER = 7;
  private java.lang.String thumb_;
  /**
   * <code>string thumb = 7;</code>
   */
  public java.lang.String getThumb() {
    return thumb_;
  }
  /**
   * <code>string thumb = 7;</code>
   */
  public com.google.protobuf.ByteString
      getThumbBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(thumb_);
  }
  /**
   * <code>string thumb = 7;</code>
   */
  private void setThumb(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    thumb_ = value;
  }
  /**
   * <code>string thumb = 7;</code>
   */
  private void clearThumb() {
    
    thumb_ = getDefaultInstance().getThumb();
  }
  /**
   * <code>string thumb = 7;</code>
   */
  private void setThumbBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    thumb_ = value.toStringUtf8();
  }

  public static final int FILE_SIZE_FIELD_NUMBER = 8;
  private long fileSize_;
  /**
   * <code>int64 fileSize = 8;</code>
   */
  public long getFileSize() {
    return fileSize_;
  }
  /**
   * <code>int64 fileSize = 8;</code>
   */
  private void setFileSize(long value) {
    
    fileSize_ = value;
  }
  /**
   * <code>int64 fileSize = 8;</code>
   */
  private void clearFileSize() {
    
    fileSize_ = 0L;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (type_ != com.lanrerix.im.protos.ImgMsg.Type.IMAGE.getNumber()) {
      output.writeEnum(1, type_);
    }
    if (!id_.isEmpty()) {
      output.writeString(2, getId());
    }
    if (width_ != 0) {
      output.writeInt32(3, width_);
    }
    if (height_ != 0) {
      output.writeInt32(4, height_);
    }
    if (!ext_.isEmpty()) {
      output.writeString(5, getExt());
    }
    if (!url_.isEmpty()) {
      output.writeString(6, getUrl());
    }
    if (!thumb_.isEmpty()) {
      output.writeString(7, getThumb());
    }
    if (fileSize_ != 0L) {
      output.writeInt64(8, fileSize_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (type_ != com.lanrerix.im.protos.ImgMsg.Type.IMAGE.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (!id_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getId());
    }
    if (width_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(3, width_);
    }
    if (height_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(4, height_);
    }
    if (!ext_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getExt());
    }
    if (!url_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getUrl());
    }
    if (!thumb_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(7, getThumb());
    }
    if (fileSize_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(8, fileSize_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.ImgMsg parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.ImgMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.ImgMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.ImgMsg prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.ImgMsg}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.ImgMsg, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.ImgMsg)
      com.lanrerix.im.protos.ImgMsgOrBuilder {
    // Construct using com.lanrerix.im.protos.ImgMsg.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
     */
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    /**
     * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
     */
    public Builder setTypeValue(int value) {
      copyOnWrite();
      instance.setTypeValue(value);
      return this;
    }
    /**
     * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
     */
    public com.lanrerix.im.protos.ImgMsg.Type getType() {
      return instance.getType();
    }
    /**
     * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
     */
    public Builder setType(com.lanrerix.im.protos.ImgMsg.Type value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    /**
     * <code>.com.lanrerix.im.protos.ImgMsg.Type type = 1;</code>
     */
    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    /**
     * <code>string id = 2;</code>
     */
    public java.lang.String getId() {
      return instance.getId();
    }
    /**
     * <code>string id = 2;</code>
     */
    public com.google.protobuf.ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <code>string id = 2;</code>
     */
    public Builder setId(
        java.lang.String value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <code>string id = 2;</code>
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * <code>string id = 2;</code>
     */
    public Builder setIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }

    /**
     * <code>int32 width = 3;</code>
     */
    public int getWidth() {
      return instance.getWidth();
    }
    /**
     * <code>int32 width = 3;</code>
     */
    public Builder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }
    /**
     * <code>int32 width = 3;</code>
     */
    public Builder clearWidth() {
      copyOnWrite();
      instance.clearWidth();
      return this;
    }

    /**
     * <code>int32 height = 4;</code>
     */
    public int getHeight() {
      return instance.getHeight();
    }
    /**
     * <code>int32 height = 4;</code>
     */
    public Builder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
    /**
     * <code>int32 height = 4;</code>
     */
    public Builder clearHeight() {
      copyOnWrite();
      instance.clearHeight();
      return this;
    }

    /**
     * <code>string ext = 5;</code>
     */
    public java.lang.String getExt() {
      return instance.getExt();
    }
    /**
     * <code>string ext = 5;</code>
     */
    public com.google.protobuf.ByteString
        getExtBytes() {
      return instance.getExtBytes();
    }
    /**
     * <code>string ext = 5;</code>
     */
    public Builder setExt(
        java.lang.String value) {
      copyOnWrite();
      instance.setExt(value);
      return this;
    }
    /**
     * <code>string ext = 5;</code>
     */
    public Builder clearExt() {
      copyOnWrite();
      instance.clearExt();
      return this;
    }
    /**
     * <code>string ext = 5;</code>
     */
    public Builder setExtBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setExtBytes(value);
      return this;
    }

    /**
     * <code>string url = 6;</code>
     */
    public java.lang.String getUrl() {
      return instance.getUrl();
    }
    /**
     * <code>string url = 6;</code>
     */
    public com.google.protobuf.ByteString
        getUrlBytes() {
      return instance.getUrlBytes();
    }
    /**
     * <code>string url = 6;</code>
     */
    public Builder setUrl(
        java.lang.String value) {
      copyOnWrite();
      instance.setUrl(value);
      return this;
    }
    /**
     * <code>string url = 6;</code>
     */
    public Builder clearUrl() {
      copyOnWrite();
      instance.clearUrl();
      return this;
    }
    /**
     * <code>string url = 6;</code>
     */
    public Builder setUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUrlBytes(value);
      return this;
    }

    /**
     * <code>string thumb = 7;</code>
     */
    public java.lang.String getThumb() {
      return instance.getThumb();
    }
    /**
     * <code>string thumb = 7;</code>
     */
    public com.google.protobuf.ByteString
        getThumbBytes() {
      return instance.getThumbBytes();
    }
    /**
     * <code>string thumb = 7;</code>
     */
    public Builder setThumb(
        java.lang.String value) {
      copyOnWrite();
      instance.setThumb(value);
      return this;
    }
    /**
     * <code>string thumb = 7;</code>
     */
    public Builder clearThumb() {
      copyOnWrite();
      instance.clearThumb();
      return this;
    }
    /**
     * <code>string thumb = 7;</code>
     */
    public Builder setThumbBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setThumbBytes(value);
      return this;
    }

    /**
     * <code>int64 fileSize = 8;</code>
     */
    public long getFileSize() {
      return instance.getFileSize();
    }
    /**
     * <code>int64 fileSize = 8;</code>
     */
    public Builder setFileSize(long value) {
      copyOnWrite();
      instance.setFileSize(value);
      return this;
    }
    /**
     * <code>int64 fileSize = 8;</code>
     */
    public Builder clearFileSize() {
      copyOnWrite();
      instance.clearFileSize();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.ImgMsg)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.ImgMsg();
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
        com.lanrerix.im.protos.ImgMsg other = (com.lanrerix.im.protos.ImgMsg) arg1;
        type_ = visitor.visitInt(type_ != 0, type_,    other.type_ != 0, other.type_);
        id_ = visitor.visitString(!id_.isEmpty(), id_,
            !other.id_.isEmpty(), other.id_);
        width_ = visitor.visitInt(width_ != 0, width_,
            other.width_ != 0, other.width_);
        height_ = visitor.visitInt(height_ != 0, height_,
            other.height_ != 0, other.height_);
        ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
            !other.ext_.isEmpty(), other.ext_);
        url_ = visitor.visitString(!url_.isEmpty(), url_,
            !other.url_.isEmpty(), other.url_);
        thumb_ = visitor.visitString(!thumb_.isEmpty(), thumb_,
            !other.thumb_.isEmpty(), other.thumb_);
        fileSize_ = visitor.visitLong(fileSize_ != 0L, fileSize_,
            other.fileSize_ != 0L, other.fileSize_);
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
              case 8: {
                int rawValue = input.readEnum();

                type_ = rawValue;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                id_ = s;
                break;
              }
              case 24: {

                width_ = input.readInt32();
                break;
              }
              case 32: {

                height_ = input.readInt32();
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                ext_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                url_ = s;
                break;
              }
              case 58: {
                String s = input.readStringRequireUtf8();

                thumb_ = s;
                break;
              }
              case 64: {

                fileSize_ = input.readInt64();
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.ImgMsg.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.ImgMsg)
  private static final com.lanrerix.im.protos.ImgMsg DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ImgMsg();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.ImgMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ImgMsg> PARSER;

  public static com.google.protobuf.Parser<ImgMsg> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
