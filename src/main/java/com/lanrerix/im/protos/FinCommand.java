/*
 * Holds one protobuf-lite message with two parts: an enum type field under field number 1, and a
 * one-of group named fin whose only member is a SyncFin under field number 2. Instances are
 * immutable. The nested Builder copies its wrapped instance on write and then calls the private
 * setters. The library routes parsing, merging, builder creation and parser lookup through
 * dynamicMethod, passing an operation code. A single frozen default instance backs the builders,
 * the parser and the getters for unset parts.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public  final class FinCommand extends
        GeneratedMessageLite<FinCommand, FinCommand.Builder> implements
        FinCommandOrBuilder {
  private FinCommand() {
  }
  /**
   * Wire values of the type field; UNRECOGNIZED reports -1 and stands for any stored number that
   * no other constant matches.
   */
  public enum Type
      implements com.google.protobuf.Internal.EnumLite {
    SYNC(0),
    MSG(1),
    UNRECOGNIZED(-1),
    ;

    public static final int SYNC_VALUE = 0;
    public static final int MSG_VALUE = 1;

    @Override
    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Type valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Numbers other than 0 and 1 give null, which getType turns into UNRECOGNIZED.
     */
    public static Type forNumber(int value) {
      switch (value) {
        case 0: return SYNC;
        case 1: return MSG;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Type>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup the library uses to resolve enum numbers; it simply delegates to forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        Type> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<Type>() {
            @Override
            public Type findValueByNumber(int number) {
              return Type.forNumber(number);
            }
          };


    private final int value;

    private Type(int value) {
      this.value = value;
    }
  }

  /**
   * finCase_ says what fin_ holds: 0 means nothing and fin_ is null, 2 means fin_ is a SyncFin;
   * every setter and clearer updates both together.
   */
  private int finCase_ = 0;
  private Object fin_;
  /**
   * Case numbers equal the member's field number, with 0 for the unset case.
   */
  public enum FinCase
      implements com.google.protobuf.Internal.EnumLite {
    SYNCFIN(2),
    FIN_NOT_SET(0);
    private final int value;
    private FinCase(int value) {
      this.value = value;
    }
    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FinCase valueOf(int value) {
      return forNumber(value);
    }

    public static FinCase forNumber(int value) {
      switch (value) {
        case 2: return SYNCFIN;
        case 0: return FIN_NOT_SET;
        default: return null;
      }
    }
    @Override
    public int getNumber() {
      return this.value;
    }
  };

  @Override
  public FinCase getFinCase() {
    return FinCase.forNumber(
        finCase_);
  }

  private void clearFin() {
    finCase_ = 0;
    fin_ = null;
  }

  public static final int TYPE_FIELD_NUMBER = 1;
  /**
   * Raw number kept as an int, so a parsed 5 survives a later write unchanged while getType
   * reports UNRECOGNIZED.
   */
  private int type_;
  @Override
  public int getTypeValue() {
    return type_;
  }
  @Override
  public Type getType() {
    // Example: type_ 1 gives MSG, type_ 7 gives UNRECOGNIZED.
    Type result = Type.forNumber(type_);
    return result == null ? Type.UNRECOGNIZED : result;
  }
  private void setTypeValue(int value) {
    type_ = value;
  }
  private void setType(Type value) {
    if (value == null) {
      throw new NullPointerException();
    }
    type_ = value.getNumber();
  }
  private void clearType() {
    type_ = 0;
  }

  public static final int SYNCFIN_FIELD_NUMBER = 2;
  @Override
  public SyncFin getSyncFin() {
    // Returns the empty default rather than null when SyncFin is not the active member, so only
    // getFinCase tells absent from empty.
    if (finCase_ == 2) {
       return (SyncFin) fin_;
    }
    return SyncFin.getDefaultInstance();
  }
  private void setSyncFin(SyncFin value) {
    if (value == null) {
      throw new NullPointerException();
    }
    fin_ = value;
    finCase_ = 2;
  }
  /**
   * The builder is built now; later edits to it do not reach this message.
   */
  private void setSyncFin(
      SyncFin.Builder builderForValue) {
    fin_ = builderForValue.build();
    finCase_ = 2;
  }
  /**
   * If a non-default SyncFin is already set, value is merged field by field into a copy of it;
   * otherwise value simply replaces fin_.
   */
  private void mergeSyncFin(SyncFin value) {
    if (finCase_ == 2 &&
        fin_ != SyncFin.getDefaultInstance()) {
      fin_ = SyncFin.newBuilder((SyncFin) fin_)
          .mergeFrom(value).buildPartial();
    } else {
      fin_ = value;
    }
    finCase_ = 2;
  }
  private void clearSyncFin() {
    // Clears only when SyncFin is the active member; otherwise the call does nothing.
    if (finCase_ == 2) {
      finCase_ = 0;
      fin_ = null;
    }
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Type 0 (SYNC) is left off the wire, since a reader that sees no field 1 gets 0 anyway.
    if (type_ != Type.SYNC.getNumber()) {
      output.writeEnum(1, type_);
    }
    // Written whenever SyncFin is the active member, even an empty one, so the case survives a
    // round trip.
    if (finCase_ == 2) {
      output.writeMessage(2, (SyncFin) fin_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed; the cached size stays correct only because an instance no longer
    // changes once it is measured.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (type_ != Type.SYNC.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (finCase_ == 2) {
      size += CodedOutputStream
        .computeMessageSize(2, (SyncFin) fin_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload hands the bytes to the library with DEFAULT_INSTANCE as the prototype;
   * malformed input raises InvalidProtocolBufferException.
   */
  public static FinCommand parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static FinCommand parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FinCommand parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static FinCommand parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FinCommand parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static FinCommand parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Delimited forms first read a varint length, then parse exactly that many bytes.
   */
  public static FinCommand parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static FinCommand parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FinCommand parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static FinCommand parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Builders start from the default instance; the prototype form copies the set fields of
   * prototype in through mergeFrom.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(FinCommand prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each mutator calls copyOnWrite before changing instance, so a message already returned by
   * build() stays unchanged.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        FinCommand, Builder> implements
      FinCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.FinCommand.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public FinCase getFinCase() {
      return instance.getFinCase();
    }
    public Builder clearFin() {
      copyOnWrite();
      instance.clearFin();
      return this;
    }


    @Override
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    /**
     * Takes any int, including numbers that Type does not list.
     */
    public Builder setTypeValue(int value) {
      copyOnWrite();
      instance.setTypeValue(value);
      return this;
    }
    @Override
    public Type getType() {
      return instance.getType();
    }
    /**
     * A null value throws NullPointerException.
     */
    public Builder setType(Type value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    @Override
    public SyncFin getSyncFin() {
      return instance.getSyncFin();
    }
    public Builder setSyncFin(SyncFin value) {
      copyOnWrite();
      instance.setSyncFin(value);
      return this;
    }
    public Builder setSyncFin(
        SyncFin.Builder builderForValue) {
      copyOnWrite();
      instance.setSyncFin(builderForValue);
      return this;
    }
    public Builder mergeSyncFin(SyncFin value) {
      copyOnWrite();
      instance.mergeSyncFin(value);
      return this;
    }
    public Builder clearSyncFin() {
      copyOnWrite();
      instance.clearSyncFin();
      return this;
    }
  }
  /**
   * Single dispatch point through which the library asks for instances, builders, merges, parsing
   * and the parser.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FinCommand();
      }
      // Always answers with the non-null default instance.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Nothing more needs freezing, since no field here is a list or a map.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // Combines other into this through the visitor; for type_, a non-zero value counts as set.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        FinCommand other = (FinCommand) arg1;
        type_ = visitor.visitInt(type_ != 0, type_,
            other.type_ != 0, other.type_);
        // The one-of is handled by other's case; a SyncFin in other is combined with ours only
        // when ours is also a SyncFin.
        switch (other.getFinCase()) {
          case SYNCFIN:
            fin_ = visitor.visitOneofMessage(
                finCase_ == 2, fin_, other.fin_);
            break;
          case FIN_NOT_SET:
            visitor.visitOneofNotSet(finCase_ != 0);
        }
        // Only a merge adopts other's case number; for example, merging a SyncFin into an empty
        // message leaves finCase_ at 2.
        if (visitor == GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          if (other.finCase_ != 0) {
            finCase_ = other.finCase_;
          }

        }
        return this;
      }
      // Reads tags until 0 (end of input) or until skipField returns false; tag = field number × 8
      // + wire type, so 8 is field 1 as a varint and 18 is field 2 as length-delimited bytes.
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not kept.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                int rawValue = input.readEnum();

                // Stored without checking against Type, so unknown numbers are preserved.
                type_ = rawValue;
                break;
              }
              case 18: {
                // A repeated field 2 is merged into the SyncFin already read instead of replacing
                // it.
                SyncFin.Builder subBuilder = null;
                if (finCase_ == 2) {
                  subBuilder = ((SyncFin) fin_).toBuilder();
                }
                fin_ =
                    input.readMessage(SyncFin.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((SyncFin) fin_);
                  fin_ = subBuilder.buildPartial();
                }
                finCase_ = 2;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Read errors leave as unchecked exceptions carrying this partly filled message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // falls through to return the default instance
      }
      // After a stream merge, control falls through to here, so the result is the default instance
      // while the parsed data stay in this.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates exactly one parser, on first
        // request.
        if (PARSER == null) {    synchronized (FinCommand.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<FinCommand>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any operation code not handled above is rejected.
    throw new UnsupportedOperationException();
  }


  /**
   * Created and frozen when the class loads, then shared by every getter, builder and parser.
   */
  private static final FinCommand DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FinCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static FinCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FinCommand> PARSER;

  public static com.google.protobuf.Parser<FinCommand> parser() {
    // Goes through getParserForType, which reaches the GET_PARSER branch.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
