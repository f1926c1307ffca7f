package com.lanrerix.im.protos;

/**
 * <pre>
 * 同步完成时的各版本号
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.SyncFin}
 */
public  final class SyncFin extends
    com.google.protobuf.GeneratedMessageLite<
        SyncFin, SyncFin.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.SyncFin)
    SyncFinOrBuilder {
  private SyncFin() {
  }
  public static final int MSG_LV_FIELD_NUMBER = 1;
  private long msgLv_;
  /**
   * <code>int64 msgLv = 1;</code>
   */
  public long getMsgLv() {
    return msgLv_;
  }
  /**
   * <code>int64 msgLv = 1;</code>
   */
  private void setMsgLv(long value) {
    
    msgLv_ = value;
  }
  /**
   * <code>int64 msgLv = 1;</code>
   */
  private void clearMsgLv() {
    
    msgLv_ = 0L;
  }

  public static final int NOTIFY_LV_FIELD_NUMBER = 2;
  private long notifyLv_;
  /**
   * <code>int64 notifyLv = 2;</code>
   */
  public long getNotifyLv() {
    return notifyLv_;
  }
  /**
   * <code>int64 notifyLv = 2;</code>
   */
  private void setNotifyLv(long value) {
    
    notifyLv_ = value;
  }
  /**
   * <code>int64 notifyLv = 2;</code>
   */
  private void clearNotifyLv() {
    
    notifyLv_ = 0L;
  }

  public static final int ASSIST_LV_FIELD_NUMBER = 3;
  private long assistLv_;
  /**
   * <code>int64 assistLv = 3;</code>
   */
  public long getAssistLv() {
    return assistLv_;
  }
  /**
   * <code>int64 assistLv = 3;</code>
   */
  private void setAssistLv(long value) {
    
    assistLv_ = value;
  }
  /**
   * <code>int64 assistLv = 3;</code>
   */
  private void clearAssistLv() {
    
    assistLv_ = 0L;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (msgLv_ != 0L) {
      output.writeInt64(1, msgLv_);
    }
    if (notifyLv_ != 0L) {
      output.writeInt64(2, notifyLv_);
    }
    if (assistLv_ != 0L) {
      output.writeInt64(3, assistLv_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (msgLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(1, msgLv_);
    }
    if (notifyLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(2, notifyLv_);
    }
    if (assistLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(3, assistLv_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.SyncFin parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SyncFin parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.SyncFin parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.SyncFin parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.SyncFin prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.SyncFin}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.SyncFin, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.SyncFin)
      com.lanrerix.im.protos.SyncFinOrBuilder {
    // Construct using com.lanrerix.im.protos.SyncFin.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int64 msgLv = 1;</code>
     */
    public long getMsgLv() {
      return instance.getMsgLv();
    }
    /**
     * <code>int64 msgLv = 1;</code>
     */
    public Builder setMsgLv(long value) {
      copyOnWrite();
      instance.setMsgLv(value);
      return this;
    }
    /**
     * <code>int64 msgLv = 1;</code>
     */
    public Builder clearMsgLv() {
      copyOnWrite();
      instance.clearMsgLv();
      return this;
    }

    /**
     * <code>int64 notifyLv = 2;</code>
     */
    public long getNotifyLv() {
      return instance.getNotifyLv();
    }
    /**
     * <code>int64 notifyLv = 2;</code>
     */
    public Builder setNotifyLv(long value) {
      copyOnWrite();
      instance.setNotifyLv(value);
      return this;
    }
    /**
     * <code>int64 notifyLv = 2;</code>
     */
    public Builder clearNotifyLv() {
      copyOnWrite();
      instance.clearNotifyLv();
      return this;
    }

    /**
     * <code>int64 assistLv = 3;</code>
     */
    public long getAssistLv() {
      return instance.getAssistLv();
    }
    /**
     * <code>int64 assistLv = 3;</code>
     */
    public Builder setAssistLv(long value) {
      copyOnWrite();
      instance.setAssistLv(value);
      return this;
    }
    /**
     * <code>int64 assistLv = 3;</code>
     */
    public Builder clearAssistLv() {
      copyOnWrite();
      instance.clearAssistLv();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.SyncFin)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.SyncFin();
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
        com.lanrerix.im.protos.SyncFin other = (com.lanrerix.im.protos.SyncFin) arg1;
        msgLv_ = visitor.visitLong(msgLv_ != 0L, msgLv_,
            other.msgLv_ != 0L, other.msgLv_);
        notifyLv_ = visitor.visitLong(notifyLv_ != 0L, notifyLv_,
            other.notifyLv_ != 0L, other.notifyLv_);
        assistLv_ = visitor.visitLong(assistLv_ != 0L, assistLv_,
            other.assistLv_ != 0L, other.assistLv_);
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

                msgLv_ = input.readInt64();
                break;
              }
              case 16: {

                notifyLv_ = input.readInt64();
                break;
              }
              case 24: {

                assistLv_ = input.readInt64();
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.SyncFin.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.SyncFin)
  private static final com.lanrerix.im.protos.SyncFin DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SyncFin();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.SyncFin getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<SyncFin> PARSER;

  public static com.google.protobuf.Parser<SyncFin> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
