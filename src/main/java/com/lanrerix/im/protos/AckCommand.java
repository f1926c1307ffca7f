package com.lanrerix.im.protos;

/**
 * <pre>
 * 同步应答: 服务端当前的各版本号, remain 表示还有未同步的数据
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.AckCommand}
 */
public  final class AckCommand extends
    com.google.protobuf.GeneratedMessageLite<
        AckCommand, AckCommand.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.AckCommand)
    AckCommandOrBuilder {
  private AckCommand() {
  }
  public static final int REMAIN_FIELD_NUMBER = 1;
  private boolean remain_;
  /**
   * <code>bool remain = 1;</code>
   */
  public boolean getRemain() {
    return remain_;
  }
  /**
   * <code>bool remain = 1;</code>
   */
  private void setRemain(boolean value) {
    
    remain_ = value;
  }
  /**
   * <code>bool remain = 1;</code>
   */
  private void clearRemain() {
    
    remain_ = false;
  }

  public static final int MSG_LV_FIELD_NUMBER = 2;
  private long msgLv_;
  /**
   * <code>int64 msgLv = 2;</code>
   */
  public long getMsgLv() {
    return msgLv_;
  }
  /**
   * <code>int64 msgLv = 2;</code>
   */
  private void setMsgLv(long value) {
    
    msgLv_ = value;
  }
  /**
   * <code>int64 msgLv = 2;</code>
   */
  private void clearMsgLv() {
    
    msgLv_ = 0L;
  }

  public static final int NOTIFY_LV_FIELD_NUMBER = 3;
  private long notifyLv_;
  /**
   * <code>int64 notifyLv = 3;</code>
   */
  public long getNotifyLv() {
    return notifyLv_;
  }
  /**
   * <code>int64 notifyLv = 3;</code>
   */
  private void setNotifyLv(long value) {
    
    notifyLv_ = value;
  }
  /**
   * <code>int64 notifyLv = 3;</code>
   */
  private void clearNotifyLv() {
    
    notifyLv_ = 0L;
  }

  public static final int ASSIST_LV_FIELD_NUMBER = 5;
  private long assistLv_;
  /**
   * <code>int64 assistLv = 5;</code>
   */
  public long getAssistLv() {
    return assistLv_;
  }
  /**
   * <code>int64 assistLv = 5;</code>
   */
  private void setAssistLv(long value) {
    
    assistLv_ = value;
  }
  /**
   * <code>int64 assistLv = 5;</code>
   */
  private void clearAssistLv() {
    
    assistLv_ = 0L;
  }

  public static final int STORY_LV_FIELD_NUMBER = 6;
  private long storyLv_;
  /**
   * <code>int64 storyLv = 6;</code>
   */
  public long getStoryLv() {
    return storyLv_;
  }
  /**
   * <code>int64 storyLv = 6;</code>
   */
  private void setStoryLv(long value) {
    
    storyLv_ = value;
  }
  /**
   * <code>int64 storyLv = 6;</code>
   */
  private void clearStoryLv() {
    
    storyLv_ = 0L;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (remain_ != false) {
      output.writeBool(1, remain_);
    }
    if (msgLv_ != 0L) {
      output.writeInt64(2, msgLv_);
    }
    if (notifyLv_ != 0L) {
      output.writeInt64(3, notifyLv_);
    }
    if (assistLv_ != 0L) {
      output.writeInt64(5, assistLv_);
    }
    if (storyLv_ != 0L) {
      output.writeInt64(6, storyLv_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (remain_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(1, remain_);
    }
    if (msgLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(2, msgLv_);
    }
    if (notifyLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(3, notifyLv_);
    }
    if (assistLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(5, assistLv_);
    }
    if (storyLv_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(6, storyLv_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.AckCommand parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.AckCommand parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.AckCommand parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.AckCommand parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.AckCommand prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.AckCommand}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.AckCommand, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.AckCommand)
      com.lanrerix.im.protos.AckCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.AckCommand.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bool remain = 1;</code>
     */
    public boolean getRemain() {
      return instance.getRemain();
    }
    /**
     * <code>bool remain = 1;</code>
     */
    public Builder setRemain(boolean value) {
      copyOnWrite();
      instance.setRemain(value);
      return this;
    }
    /**
     * <code>bool remain = 1;</code>
     */
    public Builder clearRemain() {
      copyOnWrite();
      instance.clearRemain();
      return this;
    }

    /**
     * <code>int64 msgLv = 2;</code>
     */
    public long getMsgLv() {
      return instance.getMsgLv();
    }
    /**
     * <code>int64 msgLv = 2;</code>
     */
    public Builder setMsgLv(long value) {
      copyOnWrite();
      instance.setMsgLv(value);
      return this;
    }
    /**
     * <code>int64 msgLv = 2;</code>
     */
    public Builder clearMsgLv() {
      copyOnWrite();
      instance.clearMsgLv();
      return this;
    }

    /**
     * <code>int64 notifyLv = 3;</code>
     */
    public long getNotifyLv() {
      return instance.getNotifyLv();
    }
    /**
     * <code>int64 notifyLv = 3;</code>
     */
    public Builder setNotifyLv(long value) {
      copyOnWrite();
      instance.setNotifyLv(value);
      return this;
    }
    /**
     * <code>int64 notifyLv = 3;</code>
     */
    public Builder clearNotifyLv() {
      copyOnWrite();
      instance.clearNotifyLv();
      return this;
    }

    /**
     * <code>int64 assistLv = 5;</code>
     */
    public long getAssistLv() {
      return instance.getAssistLv();
    }
    /**
     * <code>int64 assistLv = 5;</code>
     */
    public Builder setAssistLv(long value) {
      copyOnWrite();
      instance.setAssistLv(value);
      return this;
    }
    /**
     * <code>int64 assistLv = 5;</code>
     */
    public Builder clearAssistLv() {
      copyOnWrite();
      instance.clearAssistLv();
      return this;
    }

    /**
     * <code>int64 storyLv = 6;</code>
     */
    public long getStoryLv() {
      return instance.getStoryLv();
    }
    /**
     * <code>int64 storyLv = 6;</code>
     */
    public Builder setStoryLv(long value) {
      copyOnWrite();
      instance.setStoryLv(value);
      return this;
    }
    /**
     * <code>int64 storyLv = 6;</code>
     */
    public Builder clearStoryLv() {
      copyOnWrite();
      instance.clearStoryLv();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.AckCommand)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.AckCommand();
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
        com.lanrerix.im.protos.AckCommand other = (com.lanrerix.im.protos.AckCommand) arg1;
        remain_ = visitor.visitBoolean(remain_ != false, remain_,
            other.remain_ != false, other.remain_);
        msgLv_ = visitor.visitLong(msgLv_ != 0L, msgLv_,
            other.msgLv_ != 0L, other.msgLv_);
        notifyLv_ = visitor.visitLong(notifyLv_ != 0L, notifyLv_,
            other.notifyLv_ != 0L, other.notifyLv_);
        assistLv_ = visitor.visitLong(assistLv_ != 0L, assistLv_,
            other.assistLv_ != 0L, other.assistLv_);
        storyLv_ = visitor.visitLong(storyLv_ != 0L, storyLv_,
            other.storyLv_ != 0L, other.storyLv_);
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

                remain_ = input.readBool();
                break;
              }
              case 16: {

                msgLv_ = input.readInt64();
                break;
              }
              case 24: {

                notifyLv_ = input.readInt64();
                break;
              }
              case 40: {

                assistLv_ = input.readInt64();
                break;
              }
              case 48: {

                storyLv_ = input.readInt64();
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.AckCommand.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.AckCommand)
  private static final com.lanrerix.im.protos.AckCommand DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AckCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.AckCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AckCommand> PARSER;

  public static com.google.protobuf.Parser<AckCommand> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
