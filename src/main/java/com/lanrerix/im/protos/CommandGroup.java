package com.lanrerix.im.protos;

/**
 * <pre>
 * 服务端下发的一组命令
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.CommandGroup}
 */
public  final class CommandGroup extends
    com.google.protobuf.GeneratedMessageLite<
        CommandGroup, CommandGroup.Builder> implements
    // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.CommandGroup)
    CommandGroupOrBuilder {
  private CommandGroup() {
    commands_ = emptyProtobufList();
  }
  public static final int COMMANDS_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<com.lanrerix.im.protos.CommandMessage> commands_;
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  public java.util.List<com.lanrerix.im.protos.CommandMessage> getCommandsList() {
    return commands_;
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  public java.util.List<? extends com.lanrerix.im.protos.CommandMessageOrBuilder> 
      getCommandsOrBuilderList() {
    return commands_;
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  public int getCommandsCount() {
    return commands_.size();
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  public com.lanrerix.im.protos.CommandMessage getCommands(int index) {
    return commands_.get(index);
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  public com.lanrerix.im.protos.CommandMessageOrBuilder getCommandsOrBuilder(
      int index) {
    return commands_.get(index);
  }
  private void ensureCommandsIsMutable() {
    if (!commands_.isModifiable()) {
      commands_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(commands_);
     }
  }

  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void setCommands(
      int index, com.lanrerix.im.protos.CommandMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureCommandsIsMutable();
    commands_.set(index, value);
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void setCommands(
      int index, com.lanrerix.im.protos.CommandMessage.Builder builderForValue) {
    ensureCommandsIsMutable();
    commands_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void addCommands(com.lanrerix.im.protos.CommandMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureCommandsIsMutable();
    commands_.add(value);
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void addCommands(
      com.lanrerix.im.protos.CommandMessage.Builder builderForValue) {
    ensureCommandsIsMutable();
    commands_.add(builderForValue.build());
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void addAllCommands(
      java.lang.Iterable<? extends com.lanrerix.im.protos.CommandMessage> values) {
    ensureCommandsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, commands_);
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void clearCommands() {
    commands_ = emptyProtobufList();
  }
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  private void removeCommands(int index) {
    ensureCommandsIsMutable();
    commands_.remove(index);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    for (int i = 0; i < commands_.size(); i++) {
      output.writeMessage(1, commands_.get(i));
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < commands_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, commands_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.CommandGroup parseDelimitedFrom(
      java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.CommandGroup parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.CommandGroup parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.CommandGroup prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.CommandGroup}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.CommandGroup, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.CommandGroup)
      com.lanrerix.im.protos.CommandGroupOrBuilder {
    // Construct using com.lanrerix.im.protos.CommandGroup.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public java.util.List<com.lanrerix.im.protos.CommandMessage> getCommandsList() {
      return java.util.Collections.unmodifiableList(
          instance.getCommandsList());
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public int getCommandsCount() {
      return instance.getCommandsCount();
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public com.lanrerix.im.protos.CommandMessage getCommands(int index) {
      return instance.getCommands(index);
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder setCommands(
        int index, com.lanrerix.im.protos.CommandMessage value) {
      copyOnWrite();
      instance.setCommands(index, value);
      return this;
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder setCommands(
        int index, com.lanrerix.im.protos.CommandMessage.Builder builderForValue) {
      copyOnWrite();
      instance.setCommands(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder addCommands(com.lanrerix.im.protos.CommandMessage value) {
      copyOnWrite();
      instance.addCommands(value);
      return this;
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder addCommands(
        com.lanrerix.im.protos.CommandMessage.Builder builderForValue) {
      copyOnWrite();
      instance.addCommands(builderForValue);
      return this;
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder addAllCommands(
        java.lang.Iterable<? extends com.lanrerix.im.protos.CommandMessage> values) {
      copyOnWrite();
      instance.addAllCommands(values);
      return this;
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder clearCommands() {
      copyOnWrite();
      instance.clearCommands();
      return this;
    }
    /**
     * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
     */
    public Builder removeCommands(int index) {
      copyOnWrite();
      instance.removeCommands(index);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.CommandGroup)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.CommandGroup();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        commands_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        com.lanrerix.im.protos.CommandGroup other = (com.lanrerix.im.protos.CommandGroup) arg1;
        commands_= visitor.visitList(commands_, other.commands_);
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
                if (!commands_.isModifiable()) {
                  commands_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(commands_);
                }
                commands_.add(
                    input.readMessage(com.lanrerix.im.protos.CommandMessage.parser(), extensionRegistry));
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
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.CommandGroup.class) {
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


  // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.CommandGroup)
  private static final com.lanrerix.im.protos.CommandGroup DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CommandGroup();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.CommandGroup getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<CommandGroup> PARSER;

  public static com.google.protobuf.Parser<CommandGroup> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
