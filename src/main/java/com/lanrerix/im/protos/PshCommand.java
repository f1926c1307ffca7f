package com.lanrerix.im.protos;

/**
 * <pre>
 * 服务端通知: 有新数据需要同步, 或踢下线
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.PshCommand}
 */
public  final class PshCommand extends
    com.google.protobuf.GeneratedMessageLite<
        PshCommand, PshCommand.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.PshCommand)
    PshCommandOrBuilder {
  private PshCommand() {
  }
  /**
   * Protobuf enum {@code com.lanrerix.im.protos.PshCommand.Type}
   */
  public enum Type
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>SYNC = 0;</code>
     */
    SYNC(0),
    /**
     * <code>KICK = 1;</code>
     */
    KICK(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>SYNC = 0;</code>
     */
    public static final int SYNC_VALUE = 0;
    /**
     * <code>KICK = 1;</code>
     */
    public static final int KICK_VALUE = 1;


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
        case 0: return SYNC;
        case 1: return KICK;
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

    // @@protoc_insertion_point(enum_scope:com.lanrerix.im.protos.PshCommand.Type)
  }

  public static final int TYPE_FIELD_NUMBER = 1;
  private int type_;
  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  public int getTypeValue() {
    return type_;
  }
  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  public com.lanrerix.im.protos.PshCommand.Type getType() {
    com.lanrerix.im.protos.PshCommand.Type result = com.lanrerix.im.protos.PshCommand.Type.forNumber(type_);
    return result == null ? com.lanrerix.im.protos.PshCommand.Type.UNRECOGNIZED : result;
  }
  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  private void setTypeValue(int value) {
      type_ = value;
  }
  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  private void setType(com.lanrerix.im.protos.PshCommand.Type value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    type_ = value.getNumber();
  }
  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  private void clearType() {
    
    type_ = 0;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (type_ != com.lanrerix.im.protos.PshCommand.Type.SYNC.getNumber()) {
      output.writeEnum(1, type_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (type_ != com.lanrerix.im.protos.PshCommand.Type.SYNC.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, type_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.PshCommand parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.PshCommand parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.PshCommand parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.PshCommand parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.PshCommand prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.PshCommand}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.PshCommand, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.PshCommand)
      com.lanrerix.im.protos.PshCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.PshCommand.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
     */
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    /**
     * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
     */
    public Builder setTypeValue(int value) {
      copyOnWrite();
      instance.setTypeValue(value);
      return this;
    }
    /**
     * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
     */
    public com.lanrerix.im.protos.PshCommand.Type getType() {
      return instance.getType();
    }
    /**
     * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
     */
    public Builder setType(com.lanrerix.im.protos.PshCommand.Type value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    /**
     * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
     */
    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.PshCommand)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.PshCommand();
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
        com.lanrerix.im.protos.PshCommand other = (com.lanrerix.im.protos.PshCommand) arg1;
        type_ = visitor.visitInt(type_ != 0, type_,    other.type_ != 0, other.type_);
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.PshCommand.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.PshCommand)
  private static final com.lanrerix.im.protos.PshCommand DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new PshCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.PshCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<PshCommand> PARSER;

  public static com.google.protobuf.Parser<PshCommand> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
