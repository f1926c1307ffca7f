/*
 * Holds one protocol-buffer command envelope: four scalar fields (wowoid, command id, a numeric
 * type and host/port) plus a single payload slot, cmd_, that carries at most one of thirteen
 * command messages, tagged by cmdCase_. Readers use the message itself, while changes go through
 * Builder, whose setters call copyOnWrite and then the matching private mutator on the builder's
 * own instance. Encoding runs through writeTo and getSerializedSize, which must include and skip
 * exactly the same fields. Decoding runs through the MERGE_FROM_STREAM branch of dynamicMethod,
 * which the static parseFrom overloads reach by handing DEFAULT_INSTANCE to the library. The Type
 * enum gives names to the type field, and CmdCase reports which payload, if any, is present.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Outside code cannot reach the private mutators, so it changes values only through Builder, which
 * works on its own instance; a CommandMessage obtained from build or a parse is then read through
 * the getters below.
 */
public final class CommandMessage extends
        GeneratedMessageLite<CommandMessage, CommandMessage.Builder> implements
        CommandMessageOrBuilder {
    /**
     * Private, so instances come only from the static initializer that makes DEFAULT_INSTANCE and
     * from the NEW_MUTABLE_INSTANCE branch of dynamicMethod, which the library uses when it builds
     * or parses.
     */
    private CommandMessage() {
    }

    /**
     * Names which alternative cmd_ currently holds. Each constant's number equals the wire field
     * number of that alternative, so SETCOMMAND is 5 like SETCOMMAND_FIELD_NUMBER, and the raw
     * cmdCase_ value can be compared directly with these numbers.
     */
    public enum CmdCase implements Internal.EnumLite {
        SETCOMMAND(5),
        MSGCOMMAND(6),
        RESPCOMMAND(7),
        FACEREQCOMMAND(8),
        FACERESCOMMAND(9),
        PSHCOMMAND(10),
        ACKCOMMAND(11),
        SYNCCOMMAND(12),
        FINCOMMAND(13),
        NOTIFYCOMMAND(14),
        PUSHCOMMAND(15),
        GMSGCOMMAND(16),
        ASSISTCOMMAND(17),
        /**
         * Zero marks the empty slot: cmdCase_ starts at 0, and clearCmd and each clearXCommand
         * method put it back to 0.
         */
        CMD_NOT_SET(0);
        private final int value;
        private CmdCase(int value) {
            this.value = value;
        }
        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static CmdCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Turns a stored case number back into its constant. Numbers outside 0 and 5 to 17 give
         * null; for example, forNumber(4) returns null because field 4 is the hostPort string, not
         * a payload.
         */
        public static CmdCase forNumber(int value) {
            switch (value) {
                case 5: return SETCOMMAND;
                case 6: return MSGCOMMAND;
                case 7: return RESPCOMMAND;
                case 8: return FACEREQCOMMAND;
                case 9: return FACERESCOMMAND;
                case 10: return PSHCOMMAND;
                case 11: return ACKCOMMAND;
                case 12: return SYNCCOMMAND;
                case 13: return FINCOMMAND;
                case 14: return NOTIFYCOMMAND;
                case 15: return PUSHCOMMAND;
                case 16: return GMSGCOMMAND;
                case 17: return ASSISTCOMMAND;
                case 0: return CMD_NOT_SET;
                default: return null;
            }
        }
        /**
         * Returns the field number used by the alternative, for example 17 for ASSISTCOMMAND, and
         * 0 for CMD_NOT_SET.
         */
        @Override
        public int getNumber() {
            return this.value;
        }
    };

    /**
     * The tag for cmd_: 0 when it is empty, otherwise the field number (5 to 17) of the payload it
     * holds. Every assignment in this class uses 0, one of 5 to 17, or another CommandMessage's
     * cmdCase_, so getCmdCase never gets null back from forNumber.
     */
    private int cmdCase_ = 0;
    /**
     * Typed as Object because its class depends on cmdCase_. Each getter casts only after checking
     * its own case number, so any code that stores a payload here must set cmdCase_ to the
     * matching number as well.
     */
    private Object cmd_;

    /**
     * Wire field numbers. writeTo, getSerializedSize and the tag cases in MERGE_FROM_STREAM use
     * the same numbers as literals, so changing a constant here alone would not change the
     * encoding.
     */
    public static final int WOWOID_FIELD_NUMBER = 1;
    public static final int CMD_ID_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 3;
    public static final int HOSTPORT_FIELD_NUMBER = 4;
    public static final int SETCOMMAND_FIELD_NUMBER = 5;
    public static final int MSGCOMMAND_FIELD_NUMBER = 6;
    public static final int RESPCOMMAND_FIELD_NUMBER = 7;
    public static final int FACEREQCOMMAND_FIELD_NUMBER = 8;
    public static final int FACERESCOMMAND_FIELD_NUMBER = 9;
    public static final int PSHCOMMAND_FIELD_NUMBER = 10;
    public static final int ACKCOMMAND_FIELD_NUMBER = 11;
    public static final int SYNCCOMMAND_FIELD_NUMBER = 12;
    public static final int FINCOMMAND_FIELD_NUMBER = 13;
    public static final int NOTIFYCOMMAND_FIELD_NUMBER = 14;
    public static final int PUSHCOMMAND_FIELD_NUMBER = 15;
    public static final int GMSGCOMMAND_FIELD_NUMBER = 16;
    public static final int ASSISTCOMMAND_FIELD_NUMBER = 17;

    @Override
    public CmdCase getCmdCase() {
        // Converts the stored number on every call; with cmdCase_ 6 this returns MSGCOMMAND, and
        // with 0 it returns CMD_NOT_SET.
        return CmdCase.forNumber(this.cmdCase_);
    }

    /**
     * Drops whatever payload is held, of any alternative. Setting cmd_ to null is enough, because
     * every reader of cmd_ first checks for a non-zero case.
     */
    private void clearCmd() {
        this.cmdCase_ = 0;
        this.cmd_ = null;
    }

    /**
     * Starts as the empty string, and the setters below reject null. An empty value counts as
     * unset: writeTo and getSerializedSize leave field 1 out when it is empty.
     */
    private String wowoid_ = "";

    @Override
    public String getWowoid() {
        return wowoid_;
    }

    @Override
    public ByteString getWowoidBytes() {
        // Encodes the string to UTF-8 afresh on every call and keeps no cached bytes, so each call
        // does the conversion again.
        return ByteString.copyFromUtf8(wowoid_);
    }

    /**
     * @param value The wowoid to set.
     */
    private void setWowoid(String value) {
        // Null is refused here because a null wowoid_ would otherwise fail later, inside the
        // isEmpty checks in writeTo and getSerializedSize, far from the caller.
        if(value == null) throw new NullPointerException();

        wowoid_ = value;
    }
    /**
     * @see #setWowoid(String)
     */
    private void clearWowoid() {
        // Resets to the default instance's value rather than to a literal, so a cleared field
        // matches what a fresh message holds.
        wowoid_ = getDefaultInstance().getWowoid();
    }
    /**
     * @param value The wowoid to set.
     */
    private void setWowoidBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before decoding. Without this check, malformed
        // bytes would be decoded loosely and would not come back unchanged from getWowoidBytes.
        checkByteStringIsUtf8(value);
        wowoid_ = value.toStringUtf8();
    }

    // 命令ID
    private String cmdId_ = "";

    //获取命令id
    @Override
    public String getCmdId() {
        return cmdId_;
    }
    //获取命令id字段
    @Override
    public ByteString getCmdIdBytes() {
        // Like getWowoidBytes, builds a new ByteString from the stored String on each call.
        return ByteString.copyFromUtf8(cmdId_);
    }

    /**
     * @param value The cmdId to set.
     */
    private void setCmdId(String value) {
        // Same rule as setWowoid: cmdId_ must stay non-null, because writeTo calls isEmpty on it.
        if(value == null) throw new NullPointerException();

        cmdId_ = value;
    }
    /**
     * @see #setCmdId(String)
     */
    private void clearCmdId() {
        // Clearing makes the field empty again, so writeTo stops writing field 2.
        cmdId_ = getDefaultInstance().getCmdId();
    }
    /**
     * @param value The cmdId to set.
     */
    private void setCmdIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Invalid UTF-8 is refused before cmdId_ is touched, so a failed call leaves the previous
        // value in place.
        checkByteStringIsUtf8(value);
        cmdId_ = value.toStringUtf8();
    }

    // 消息类型
    private int type_;

    /**
     * Returns the raw number exactly as it was stored or parsed, including numbers the Type enum
     * does not know. For example, after parsing 42 this gives 42 while getType gives UNRECOGNIZED.
     */
    @Override
    public int getTypeValue() {
        return type_;
    }
    @Override
    public Type getType() {
        // forNumber yields null for numbers that have no constant, and that null is turned into
        // UNRECOGNIZED here, so getType itself never returns null.
        Type result = Type.forNumber(type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }

    /**
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {
        // Stores any int without checking it against Type, so numbers unknown to this enum are
        // kept and written back unchanged by writeTo.
        type_ = value;
    }
    /**
     * @param value The type to set.
     */
    private void setType(Type value) {
        // Null is refused here because value.getNumber() is needed on the next line to get the
        // number to store.
        if(value == null) throw new NullPointerException();

        // Stores the constant's number. MSG stores 0, which writeTo and getSerializedSize then
        // leave out because it equals the default.
        type_ = value.getNumber();
    }
    /**
     * @see #setType(Type)
     */
    private void clearType() {
        // Zero is MSG's number, so a cleared type reads back from getType as MSG.
        type_ = 0;
    }

    /**
     * Follows the same empty-means-unset rule as the other strings and is written as field 4 only
     * when it is non-empty.
     */
    private String hostPort_ = "";

    @Override
    public String getHostPort() {
        return hostPort_;
    }

    @Override
    public ByteString getHostPortBytes() {
        return ByteString.copyFromUtf8(hostPort_);
    }

    /**
     * @param value The hostPort to set.
     */
    private void setHostPort(String value) {
        // Rejects null for the same reason as setWowoid: the isEmpty checks during encoding need a
        // non-null value.
        if(value == null) throw new NullPointerException();

        hostPort_ = value;
    }
    /**
     * @see #setHostPort(String)
     */
    private void clearHostPort() {
        // Takes the default instance's value, so getHostPort and getHostPortBytes report the same
        // value as on a fresh message.
        hostPort_ = getDefaultInstance().getHostPort();
    }
    /**
     * @param value The hostPort to set.
     */
    private void setHostPortBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Checks UTF-8 validity before decoding, so hostPort_ only ever takes text that
        // round-trips exactly through getHostPortBytes.
        checkByteStringIsUtf8(value);
        hostPort_ = value.toStringUtf8();
    }

    //SET命令
    @Override
    public SetCommand getSetCommand() {
        // Never returns null. When a different alternative, or none, is held, the SetCommand
        // default instance comes back, so callers that must tell an absent payload from an empty
        // one should check getCmdCase first.
        if (cmdCase_ == 5) {
            return (SetCommand) cmd_;
        }
        return SetCommand.getDefaultInstance();
    }

    private void setSetCommand(SetCommand value) {
        // The null check runs before either field changes, so a rejected call leaves the previous
        // payload and case intact.
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces whatever alternative was held before, since the slot keeps only one. For
        // example, if a MsgCommand was held (case 6), after this call only the SetCommand remains
        // and the case is 5.
        cmd_ = value;
        cmdCase_ = 5;
    }

    private void setSetCommand(SetCommand.Builder builderForValue) {
        // The given builder is built at this point, so later changes to builderForValue do not
        // reach this message.
        cmd_ = builderForValue.build();
        cmdCase_ = 5;
    }

    private void mergeSetCommand(SetCommand value) {
        // Merges field by field only when a SetCommand is already held and it is not the shared
        // default instance (compared by identity). Otherwise value is stored as it is.
        // buildPartial returns the merged result without an initialization check.
        if (cmdCase_ == 5 &&
                cmd_ != SetCommand.getDefaultInstance()) {
            cmd_ = SetCommand.newBuilder((SetCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 5;
    }

    private void clearSetCommand() {
        // Acts only while case 5 is held. If cmd_ holds another alternative, for example an
        // AckCommand, this call leaves it untouched.
        if (cmdCase_ == 5) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    //MSG命令
    @Override
    public MsgCommand getMsgCommand() {
        // Case number 6 ties this getter to MSGCOMMAND; the cast is reached only when cmdCase_
        // says a MsgCommand was stored.
        if (cmdCase_ == 6) {
            return (MsgCommand) cmd_;
        }
        return MsgCommand.getDefaultInstance();
    }

    private void setMsgCommand(MsgCommand value) {
        // As with the other payload setters, the check precedes the assignment, so a null argument
        // changes neither cmd_ nor cmdCase_.
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 6;
    }

    private void setMsgCommand(MsgCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 6;
    }

    /**
     * Merges into an existing MsgCommand only when case 6 is active. A held payload of any other
     * alternative is dropped, not merged, because the alternatives are different message classes.
     */
    private void mergeMsgCommand(MsgCommand value) {
        if (cmdCase_ == 6 &&
                cmd_ != MsgCommand.getDefaultInstance()) {
            cmd_ = MsgCommand.newBuilder((MsgCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 6;
    }

    /**
     * The guard keeps a clearMsgCommand call from erasing a payload that belongs to another
     * alternative.
     */
    private void clearMsgCommand() {
        if (cmdCase_ == 6) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    //RESP命令
    @Override
    public RespCommand getRespCommand() {
        // Falls back to the RespCommand default instance when case 7 is not active, so
        // getRespCommand().equals(getDefaultInstance-style empty) cannot tell an empty response
        // from a missing one.
        if (cmdCase_ == 7) {
            return (RespCommand) cmd_;
        }
        return RespCommand.getDefaultInstance();
    }

    private void setRespCommand(RespCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 7;
    }

    /**
     * Builds builderForValue right away and stores the result, giving case 7 a snapshot of the
     * builder's current state.
     */
    private void setRespCommand(RespCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 7;
    }

    private void mergeRespCommand(RespCommand value) {
        // Example: held RespCommand r1 plus mergeRespCommand(r2) gives a new RespCommand with r1's
        // fields overwritten by those set in r2. If the slot held nothing, r2 itself is stored.
        if (cmdCase_ == 7 &&
                cmd_ != RespCommand.getDefaultInstance()) {
            cmd_ = RespCommand.newBuilder((RespCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 7;
    }

    /**
     * Leaves cmdCase_ at 0 and cmd_ null only when case 7 was active; otherwise nothing changes.
     */
    private void clearRespCommand() {
        if (cmdCase_ == 7) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // FACE 请求命令
    @Override
    public FaceReqCommand getFaceReqCommand() {
        // Field 8. Like the other getters, this returns the shared default instance rather than
        // null when another alternative is active.
        if (cmdCase_ == 8) {
            return (FaceReqCommand) cmd_;
        }
        return FaceReqCommand.getDefaultInstance();
    }

    /**
     * Storing the payload and its case number together keeps cmd_ and cmdCase_ in step for the
     * casts in writeTo and the getters.
     */
    private void setFaceReqCommand(FaceReqCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 8;
    }

    private void setFaceReqCommand(FaceReqCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 8;
    }

    private void mergeFaceReqCommand(FaceReqCommand value) {
        // The identity test against the default instance avoids building a merged copy when the
        // held value is the shared empty message; value is stored directly instead.
        if (cmdCase_ == 8 &&
                cmd_ != FaceReqCommand.getDefaultInstance()) {
            cmd_ = FaceReqCommand.newBuilder((FaceReqCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 8;
    }

    /**
     * Only the FACEREQCOMMAND case is cleared. Calling it while case 9 is held, for example,
     * leaves the FaceResCommand in place.
     */
    private void clearFaceReqCommand() {
        if (cmdCase_ == 8) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }


    // FACE 应答命令
    @Override
    public FaceResCommand getFaceResCommand() {
        // Case 9 belongs to FaceResCommand, next to the request form at 8; the two are separate
        // alternatives and replace each other.
        if (cmdCase_ == 9) {
            return (FaceResCommand) cmd_;
        }
        return FaceResCommand.getDefaultInstance();
    }

    private void setFaceResCommand(FaceResCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 9;
    }

    /**
     * Storing a fresh build of builderForValue moves the slot to case 9 and drops any request
     * payload held under case 8.
     */
    private void setFaceResCommand(FaceResCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 9;
    }

    private void mergeFaceResCommand(FaceResCommand value) {
        // When the slot holds a FaceReqCommand (case 8), this does not merge but stores value and
        // switches to case 9.
        if (cmdCase_ == 9 &&
                cmd_ != FaceResCommand.getDefaultInstance()) {
            cmd_ = FaceResCommand.newBuilder((FaceResCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 9;
    }

    /**
     * Resets the slot only if case 9 is current.
     */
    private void clearFaceResCommand() {
        if (cmdCase_ == 9) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // PSH
    @Override
    public PshCommand getPshCommand() {
        // Case 10 belongs to PshCommand; the cast below is correct only because every store of a
        // PshCommand sets cmdCase_ to 10.
        if (cmdCase_ == 10) {
            return (PshCommand) cmd_;
        }
        return PshCommand.getDefaultInstance();
    }

    private void setPshCommand(PshCommand value) {
        // The null check precedes the assignment, so a null argument leaves the old payload and
        // case in place.
        if (value == null) {
            throw new NullPointerException();
        }
        cmd_ = value;
        cmdCase_ = 10;
    }

    private void setPshCommand(PshCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 10;
    }

    private void mergePshCommand(PshCommand value) {
        // Repeated merges accumulate: merging p1, then p2 into an empty slot stores p1, then
        // combines p1 with p2 through a builder.
        if (cmdCase_ == 10 &&
                cmd_ != PshCommand.getDefaultInstance()) {
            cmd_ = PshCommand.newBuilder((PshCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 10;
    }

    /**
     * A no-op unless case 10 is active.
     */
    private void clearPshCommand() {
        if (cmdCase_ == 10) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // ACK
    @Override
    public AckCommand getAckCommand() {
        // Case 11. Callers get the AckCommand default instance, not null, when no ack is held.
        if (cmdCase_ == 11) {
            return (AckCommand) cmd_;
        }
        return AckCommand.getDefaultInstance();
    }

    private void setAckCommand(AckCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 11;
    }

    /**
     * Builds the ack from its builder now and selects case 11.
     */
    private void setAckCommand(AckCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 11;
    }

    private void mergeAckCommand(AckCommand value) {
        // Same rule as the other merge methods: merge when case 11 already holds a non-default
        // AckCommand, otherwise store value as is.
        if (cmdCase_ == 11 &&
                cmd_ != AckCommand.getDefaultInstance()) {
            cmd_ = AckCommand.newBuilder((AckCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 11;
    }

    private void clearAckCommand() {
        if (cmdCase_ == 11) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // SYNC
    @Override
    public SyncCommand getSyncCommand() {
        // Case 12. The default SyncCommand comes back whenever another alternative is active.
        if (cmdCase_ == 12) {
            return (SyncCommand) cmd_;
        }
        return SyncCommand.getDefaultInstance();
    }

    /**
     * Rejecting null here keeps cmd_ from holding null under a non-zero case, which would make
     * writeTo pass null to writeMessage.
     */
    private void setSyncCommand(SyncCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 12;
    }

    private void setSyncCommand(SyncCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 12;
    }

    private void mergeSyncCommand(SyncCommand value) {
        // Uses SyncCommand.newBuilder on the held value, so the held message itself is not
        // changed; the merged result is a new object.
        if (cmdCase_ == 12 &&
                cmd_ != SyncCommand.getDefaultInstance()) {
            cmd_ = SyncCommand.newBuilder((SyncCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 12;
    }

    private void clearSyncCommand() {
        if (cmdCase_ == 12) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // FIN
    @Override
    public FinCommand getFinCommand() {
        // Case 13, returning the shared FinCommand default when nothing of that kind is held.
        if (cmdCase_ == 13) {
            return (FinCommand) cmd_;
        }
        return FinCommand.getDefaultInstance();
    }

    private void setFinCommand(FinCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 13;
    }

    /**
     * Stores builderForValue.build() and moves the slot to case 13, discarding any earlier
     * payload.
     */
    private void setFinCommand(FinCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 13;
    }

    private void mergeFinCommand(FinCommand value) {
        // If case 13 is active but holds exactly the default instance, value replaces it rather
        // than being merged.
        if (cmdCase_ == 13 &&
                cmd_ != FinCommand.getDefaultInstance()) {
            cmd_ = FinCommand.newBuilder((FinCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 13;
    }

    private void clearFinCommand() {
        if (cmdCase_ == 13) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // NOTIFY
    @Override
    public NotifyCommand getNotifyCommand() {
        // Case 14, with the NotifyCommand default instance as the fallback.
        if (cmdCase_ == 14) {
            return (NotifyCommand) cmd_;
        }
        return NotifyCommand.getDefaultInstance();
    }

    /**
     * Null is refused before cmd_ changes, so a rejected call keeps the current payload.
     */
    private void setNotifyCommand(NotifyCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 14;
    }

    private void setNotifyCommand(NotifyCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 14;
    }

    private void mergeNotifyCommand(NotifyCommand value) {
        // Combines a held NotifyCommand with value; any other held alternative is replaced by
        // value.
        if (cmdCase_ == 14 &&
                cmd_ != NotifyCommand.getDefaultInstance()) {
            cmd_ = NotifyCommand.newBuilder((NotifyCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 14;
    }

    private void clearNotifyCommand() {
        if (cmdCase_ == 14) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // PUSH
    @Override
    public PushCommand getPushCommand() {
        // Case 15, the PUSHCOMMAND alternative, which is separate from the PSHCOMMAND alternative
        // at case 10.
        if (cmdCase_ == 15) {
            return (PushCommand) cmd_;
        }
        return PushCommand.getDefaultInstance();
    }

    /**
     * Selecting case 15 here drops any PshCommand at case 10 as well as every other alternative.
     */
    private void setPushCommand(PushCommand value) {
        if (value == null) {
            throw new NullPointerException();
        }
        cmd_ = value;
        cmdCase_ = 15;
    }

    private void setPushCommand(PushCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 15;
    }

    private void mergePushCommand(PushCommand value) {
        // Merges only into a non-default PushCommand already at case 15; every other starting
        // state ends with value stored as is.
        if (cmdCase_ == 15 &&
                cmd_ != PushCommand.getDefaultInstance()) {
            cmd_ = PushCommand.newBuilder((PushCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 15;
    }

    private void clearPushCommand() {
        if (cmdCase_ == 15) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    // GMSG
    @Override
    public GMsgCommand getGMsgCommand() {
        // Case 16. Its wire tag needs two bytes, but that affects only encoding, not this lookup.
        if (cmdCase_ == 16) {
            return (GMsgCommand) cmd_;
        }
        return GMsgCommand.getDefaultInstance();
    }

    private void setGMsgCommand(GMsgCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 16;
    }

    /**
     * Builds the group message from builderForValue now and selects case 16.
     */
    private void setGMsgCommand(GMsgCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 16;
    }

    private void mergeGMsgCommand(GMsgCommand value) {
        // Merges into a held GMsgCommand; with any other state, value itself becomes the payload.
        if (cmdCase_ == 16 &&
                cmd_ != GMsgCommand.getDefaultInstance()) {
            cmd_ = GMsgCommand.newBuilder((GMsgCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 16;
    }

    private void clearGMsgCommand() {
        if (cmdCase_ == 16) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    //ASSIST命令
    @Override
    public AssistCommand getAssistCommand() {
        // Case 17, the highest payload field; the AssistCommand default comes back when it is not
        // active.
        if (cmdCase_ == 17) {
            return (AssistCommand) cmd_;
        }
        return AssistCommand.getDefaultInstance();
    }

    /**
     * The null check guards the same invariant as the other setters: a non-zero case always pairs
     * with a non-null payload.
     */
    private void setAssistCommand(AssistCommand value) {
        if(value == null) throw new NullPointerException();

        cmd_ = value;
        cmdCase_ = 17;
    }

    private void setAssistCommand(AssistCommand.Builder builderForValue) {
        cmd_ = builderForValue.build();
        cmdCase_ = 17;
    }

    private void mergeAssistCommand(AssistCommand value) {
        // Same merge rule as the other payloads, applied to case 17.
        if (cmdCase_ == 17 &&
                cmd_ != AssistCommand.getDefaultInstance()) {
            cmd_ = AssistCommand.newBuilder((AssistCommand) cmd_)
                    .mergeFrom(value).buildPartial();
        } else {
            cmd_ = value;
        }
        cmdCase_ = 17;
    }

    /**
     * Leaves other alternatives alone; only an active case 17 is cleared.
     */
    private void clearAssistCommand() {
        if (cmdCase_ == 17) {
            cmdCase_ = 0;
            cmd_ = null;
        }
    }

    /**
     * Writes fields in ascending field-number order and leaves out every value that equals its
     * default: empty strings, type 0 and an empty payload slot. At most one payload branch runs,
     * because cmdCase_ holds a single number. The conditions here must match getSerializedSize,
     * whose result callers use to size buffers and length prefixes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!wowoid_.isEmpty()) {
            output.writeString(1, getWowoid());
        }
        if (!cmdId_.isEmpty()) {
            output.writeString(2, getCmdId());
        }
        // The type is left out when it equals MSG's number 0, so a message of type MSG and one
        // whose type was never set encode to the same bytes.
        if (type_ != Type.MSG.getNumber()) {
            output.writeEnum(3, type_);
        }
        if (!hostPort_.isEmpty()) {
            output.writeString(4, getHostPort());
        }
        // A payload is written whenever its case is selected, even when the payload itself is
        // empty. For example, an empty SetCommand under case 5 still produces tag byte 42 followed
        // by length 0, so the choice survives a round trip.
        if (cmdCase_ == 5) {
            output.writeMessage(5, (SetCommand) cmd_);
        }
        if (cmdCase_ == 6) {
            output.writeMessage(6, (MsgCommand) cmd_);
        }
        if (cmdCase_ == 7) {
            output.writeMessage(7, (RespCommand) cmd_);
        }
        if (cmdCase_ == 8) {
            output.writeMessage(8, (FaceReqCommand) cmd_);
        }
        if (cmdCase_ == 9) {
            output.writeMessage(9, (FaceResCommand) cmd_);
        }
        if (cmdCase_ == 10) {
            output.writeMessage(10, (PshCommand) cmd_);
        }
        if (cmdCase_ == 11) {
            output.writeMessage(11, (AckCommand) cmd_);
        }
        if (cmdCase_ == 12) {
            output.writeMessage(12, (SyncCommand) cmd_);
        }
        if (cmdCase_ == 13) {
            output.writeMessage(13, (FinCommand) cmd_);
        }
        if (cmdCase_ == 14) {
            output.writeMessage(14, (NotifyCommand) cmd_);
        }
        if (cmdCase_ == 15) {
            output.writeMessage(15, (PushCommand) cmd_);
        }
        if (cmdCase_ == 16) {
            // Field 16 gets a two-byte tag on the wire, because its tag value (16 << 3) | 2 = 130
            // is above 127.
            output.writeMessage(16, (GMsgCommand) cmd_);
        }
        if (cmdCase_ == 17) {
            output.writeMessage(17, (AssistCommand) cmd_);
        }
    }

    @Override
    public int getSerializedSize() {
        // The total is cached in memoizedSerializedSize, with -1 meaning not yet computed. Later
        // calls reuse the cached value, so it relies on the fields staying unchanged after the
        // first computation.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each string term counts the tag, the length prefix and the UTF-8 bytes. For example,
        // wowoid "ab" at field 1 adds 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
        if (!wowoid_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getWowoid());
        }
        if (!cmdId_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getCmdId());
        }
        // An enum is sized as a varint. Type 7 (RESP) adds 1 tag byte and 1 value byte, and 99
        // (UNKNOWN) still fits in one value byte, while a negative raw number such as -1 takes ten
        // bytes because it is sign-extended.
        if (type_ != Type.MSG.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(3, type_);
        }
        if (!hostPort_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getHostPort());
        }
        // The nested message's own serialized size is added together with its tag and length
        // prefix, so a large payload can lengthen the prefix to more than one byte.
        if (cmdCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (SetCommand) cmd_);
        }
        if (cmdCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (MsgCommand) cmd_);
        }
        if (cmdCase_ == 7) {
            size += CodedOutputStream
                    .computeMessageSize(7, (RespCommand) cmd_);
        }
        if (cmdCase_ == 8) {
            size += CodedOutputStream
                    .computeMessageSize(8, (FaceReqCommand) cmd_);
        }
        if (cmdCase_ == 9) {
            size += CodedOutputStream
                    .computeMessageSize(9, (FaceResCommand) cmd_);
        }
        if (cmdCase_ == 10) {
            size += CodedOutputStream
                    .computeMessageSize(10, (PshCommand) cmd_);
        }
        if (cmdCase_ == 11) {
            size += CodedOutputStream
                    .computeMessageSize(11, (AckCommand) cmd_);
        }
        if (cmdCase_ == 12) {
            size += CodedOutputStream
                    .computeMessageSize(12, (SyncCommand) cmd_);
        }
        if (cmdCase_ == 13) {
            size += CodedOutputStream
                    .computeMessageSize(13, (FinCommand) cmd_);
        }
        if (cmdCase_ == 14) {
            size += CodedOutputStream
                    .computeMessageSize(14, (NotifyCommand) cmd_);
        }
        if (cmdCase_ == 15) {
            size += CodedOutputStream
                    .computeMessageSize(15, (PushCommand) cmd_);
        }
        // Fields 16 and 17 count two tag bytes, because their tags 130 and 138 do not fit in one
        // varint byte.
        if (cmdCase_ == 16) {
            size += CodedOutputStream
                    .computeMessageSize(16, (GMsgCommand) cmd_);
        }
        if (cmdCase_ == 17) {
            size += CodedOutputStream
                    .computeMessageSize(17, (AssistCommand) cmd_);
        }
        // Stored before returning, so the next call returns at the early exit.
        memoizedSerializedSize = size;
        return size;
    }

    public static CommandMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Each parse overload hands DEFAULT_INSTANCE to the library as the template. The library
        // creates a new instance and fills it through the MERGE_FROM_STREAM branch of
        // dynamicMethod, so the decoding rules live only there.
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommandMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // The registry is passed down to the nested readMessage calls; CommandMessage itself
        // extends the plain lite base class, not the extendable one, and has no extensions of its
        // own.
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommandMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        // Treats the whole array as one message; trailing bytes are read as further fields, not as
        // a second message.
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommandMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommandMessage parseFrom(InputStream input)
            throws IOException {
        // Reads the stream to its end as a single message; parseDelimitedFrom is the variant for
        // several messages that share one stream.
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CommandMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CommandMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        // Expects a varint length before the message bytes, as written by writeDelimitedTo, so
        // messages can be read one after another from the same stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CommandMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CommandMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        // Reads until the coded stream ends or reaches a limit the caller has pushed on it.
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CommandMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Starts from the empty default instance; the builder's copyOnWrite copies it before the
        // first change, so the shared default itself is never altered.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CommandMessage prototype) {
        // Copies the prototype's set fields onto an empty builder through the library's merge,
        // which applies the VISIT rules in dynamicMethod.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for CommandMessage. Each changing method first calls copyOnWrite, so that if
     * the current instance was already returned by build a private copy is changed instead, and
     * then calls the private mutator of the same name. Getters read the current instance directly,
     * so they see changes at once.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CommandMessage, Builder> implements
            CommandMessageOrBuilder {
        // Construct using com.lanrerix.im.protos.CommandMessage.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public CmdCase getCmdCase() {
            // Reflects the builder's current payload choice, which changes as soon as any
            // setXCommand, mergeXCommand or clear method runs.
            return instance.getCmdCase();
        }

        public Builder clearCmd() {
            // copyOnWrite must come before every call into instance; calling the private mutator
            // first would change a message already returned by build.
            copyOnWrite();
            instance.clearCmd();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getWowoid
         */
        @Override
        public String getWowoid() {
            return instance.getWowoid();
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getWowoidBytes
         */
        @Override
        public ByteString getWowoidBytes() {
            return instance.getWowoidBytes();
        }

        /**
         * @param value The wowoid to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setWowoid
         */
        public Builder setWowoid(String value) {
            // A null value throws NullPointerException inside the mutator, after copyOnWrite has
            // run, leaving the builder's values as they were.
            copyOnWrite();
            instance.setWowoid(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#clearWowoid
         */
        public Builder clearWowoid() {
            // Goes back to the default, so the built message leaves field 1 out.
            copyOnWrite();
            instance.clearWowoid();
            return this;
        }
        /**
         * @param value The bytes for wowoid to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setWowoidBytes
         */
        public Builder setWowoidBytes(
                ByteString value) {
            copyOnWrite();
            // Bytes that are not valid UTF-8 make the mutator throw before the wowoid changes, so
            // the builder keeps its previous value.
            instance.setWowoidBytes(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getCmdId
         */
        @Override
        public String getCmdId() {
            return instance.getCmdId();
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getCmdIdBytes
         */
        @Override
        public ByteString getCmdIdBytes() {
            return instance.getCmdIdBytes();
        }

        /**
         * @param value The cmdId to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setCmdId
         */
        public Builder setCmdId(String value) {
            // Same pattern as setWowoid: copy if needed, then a null-checked store.
            copyOnWrite();
            instance.setCmdId(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#clearCmdId
         */
        public Builder clearCmdId() {
            copyOnWrite();
            instance.clearCmdId();
            return this;
        }
        /**
         * @param value The bytes for cmdId to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setCmdIdBytes
         */
        public Builder setCmdIdBytes(
                ByteString value) {
            // Rejects malformed UTF-8 through the mutator's check before cmdId changes.
            copyOnWrite();
            instance.setCmdIdBytes(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getTypeValue
         */
        @Override
        public int getTypeValue() {
            // Returns the raw number, which may be one the Type enum has no constant for.
            return instance.getTypeValue();
        }
        /**
         * @param value The enum numeric value on the wire for type to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setTypeValue
         */
        public Builder setTypeValue(int value) {
            // Passes the number through unchecked; after an unknown number, getType on this
            // builder returns UNRECOGNIZED while getTypeValue returns the number itself.
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#getType
         */
        @Override
        public Type getType() {
            // Maps unknown raw numbers to UNRECOGNIZED, like the message getter.
            return instance.getType();
        }
        /**
         * @param value The type to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setType
         */
        public Builder setType(Type value) {
            // Stores the constant's number; setType(Type.MSG) and clearType give the same encoded
            // result.
            copyOnWrite();
            instance.setType(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#clearType
         */
        public Builder clearType() {
            // Resets to 0, which reads back as MSG.
            copyOnWrite();
            instance.clearType();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getHostPort
         */
        @Override
        public String getHostPort() {
            return instance.getHostPort();
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getHostPortBytes
         */
        @Override
        public ByteString getHostPortBytes() {
            return instance.getHostPortBytes();
        }

        /**
         * @param value The hostPort to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setHostPort
         */
        public Builder setHostPort(String value) {
            copyOnWrite();
            // A null argument throws before hostPort changes.
            instance.setHostPort(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#clearHostPort
         */
        public Builder clearHostPort() {
            copyOnWrite();
            instance.clearHostPort();
            return this;
        }
        /**
         * @param value The bytes for hostPort to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setHostPortBytes
         */
        public Builder setHostPortBytes(
                ByteString value) {
            copyOnWrite();
            // The UTF-8 check happens in the mutator, after copyOnWrite.
            instance.setHostPortBytes(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getSetCommand
         */
        @Override
        public SetCommand getSetCommand() {
            // Returns the SetCommand default instance when the builder's payload is some other
            // alternative.
            return instance.getSetCommand();
        }

        /**
         * @param value   The setCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setSetCommand
         */
        public Builder setSetCommand(SetCommand value) {
            copyOnWrite();
            // Switches the builder's payload to case 5 and discards any other alternative held so
            // far.
            instance.setSetCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setSetCommand
         */
        public Builder setSetCommand(
                SetCommand.Builder builderForValue) {
            copyOnWrite();
            // The given builder is built immediately; later changes to builderForValue do not
            // reach this builder.
            instance.setSetCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeSetCommand
         */
        public Builder mergeSetCommand(SetCommand value) {
            copyOnWrite();
            // Merges into a held SetCommand or stores value, following the rule in
            // CommandMessage.mergeSetCommand.
            instance.mergeSetCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearSetCommand
         */
        public Builder clearSetCommand() {
            copyOnWrite();
            // Leaves the payload alone unless case 5 is active.
            instance.clearSetCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getMsgCommand
         */
        @Override
        public MsgCommand getMsgCommand() {
            // Reads case 6 from the current instance without copying it.
            return instance.getMsgCommand();
        }

        /**
         * @param value   The msgCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setMsgCommand
         */
        public Builder setMsgCommand(MsgCommand value) {
            copyOnWrite();
            // Replaces any earlier payload with value under case 6.
            instance.setMsgCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setMsgCommand
         */
        public Builder setMsgCommand(
                MsgCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setMsgCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeMsgCommand
         */
        public Builder mergeMsgCommand(MsgCommand value) {
            copyOnWrite();
            // Example: a builder holding a RespCommand, after mergeMsgCommand(m), holds just m
            // under case 6.
            instance.mergeMsgCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearMsgCommand
         */
        public Builder clearMsgCommand() {
            copyOnWrite();
            instance.clearMsgCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getRespCommand
         */
        @Override
        public RespCommand getRespCommand() {
            // Falls back to the RespCommand default instance when case 7 is not selected.
            return instance.getRespCommand();
        }

        /**
         * @param value The respCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setRespCommand
         */
        public Builder setRespCommand(RespCommand value) {
            copyOnWrite();
            // Selecting case 7 drops whichever payload the builder held before.
            instance.setRespCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setRespCommand
         */
        public Builder setRespCommand(
                RespCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setRespCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeRespCommand
         */
        public Builder mergeRespCommand(RespCommand value) {
            copyOnWrite();
            instance.mergeRespCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearRespCommand
         */
        public Builder clearRespCommand() {
            copyOnWrite();
            instance.clearRespCommand();
            return this;
        }


        @Override
        public FaceReqCommand getFaceReqCommand() {
            // Reads the builder's current instance, giving the FaceReqCommand default when case 8
            // is not active.
            return instance.getFaceReqCommand();
        }


        public Builder setFaceReqCommand(FaceReqCommand value) {
            copyOnWrite();
            // Moves the builder to case 8, replacing any other payload.
            instance.setFaceReqCommand(value);
            return this;
        }


        public Builder setFaceReqCommand(
                FaceReqCommand.Builder builderForValue) {
            copyOnWrite();
            // Snapshots builderForValue at call time under case 8.
            instance.setFaceReqCommand(builderForValue);
            return this;
        }


        public Builder mergeFaceReqCommand(FaceReqCommand value) {
            copyOnWrite();
            // Combines with a held FaceReqCommand or stores value, depending on the current case.
            instance.mergeFaceReqCommand(value);
            return this;
        }


        public Builder clearFaceReqCommand() {
            copyOnWrite();
            // Clears only an active case 8.
            instance.clearFaceReqCommand();
            return this;
        }


        /**
         * @see com.lanrerix.im.protos.CommandMessage#getFaceResCommand
         */
        @Override
        public FaceResCommand getFaceResCommand() {
            return instance.getFaceResCommand();
        }

        /**
         * @param value The faceResCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setFaceResCommand
         */
        public Builder setFaceResCommand(FaceResCommand value) {
            copyOnWrite();
            // Selecting case 9 replaces a held FaceReqCommand as well as every other alternative.
            instance.setFaceResCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setFaceResCommand
         */
        public Builder setFaceResCommand(
                FaceResCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setFaceResCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeFaceResCommand
         */
        public Builder mergeFaceResCommand(FaceResCommand value) {
            copyOnWrite();
            // A held FaceReqCommand is not merged here; it is replaced by value under case 9.
            instance.mergeFaceResCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearFaceResCommand
         */
        public Builder clearFaceResCommand() {
            copyOnWrite();
            instance.clearFaceResCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getPshCommand
         */
        @Override
        public PshCommand getPshCommand() {
            return instance.getPshCommand();
        }

        /**
         * @param value The pshCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setPshCommand
         */
        public Builder setPshCommand(PshCommand value) {
            copyOnWrite();
            // Moves the builder to case 10 with value as the payload.
            instance.setPshCommand(value);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#setPshCommand
         */
        public Builder setPshCommand(
                PshCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setPshCommand(builderForValue);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergePshCommand
         */
        public Builder mergePshCommand(PshCommand value) {
            copyOnWrite();
            // Merges only when case 10 already holds a non-default PshCommand.
            instance.mergePshCommand(value);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearPshCommand
         */
        public Builder clearPshCommand() {
            copyOnWrite();
            instance.clearPshCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getAckCommand
         */
        @Override
        public AckCommand getAckCommand() {
            return instance.getAckCommand();
        }

        /**
         * @param value The ackCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setAckCommand
         */
        public Builder setAckCommand(AckCommand value) {
            copyOnWrite();
            // Stores value under case 11, dropping any earlier payload.
            instance.setAckCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setAckCommand
         */
        public Builder setAckCommand(
                AckCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setAckCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeAckCommand
         */
        public Builder mergeAckCommand(AckCommand value) {
            copyOnWrite();
            // Merges into a held AckCommand, otherwise stores value.
            instance.mergeAckCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearAckCommand
         */
        public Builder clearAckCommand() {
            copyOnWrite();
            instance.clearAckCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getSyncCommand
         */
        @Override
        public SyncCommand getSyncCommand() {
            return instance.getSyncCommand();
        }

        /**
         * @param value The syncCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setSyncCommand
         */
        public Builder setSyncCommand(SyncCommand value) {
            copyOnWrite();
            // Stores value under case 12.
            instance.setSyncCommand(value);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#setSyncCommand
         */
        public Builder setSyncCommand(
                SyncCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setSyncCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeSyncCommand
         */
        public Builder mergeSyncCommand(SyncCommand value) {
            copyOnWrite();
            // Merges with a held SyncCommand, otherwise replaces the slot.
            instance.mergeSyncCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearSyncCommand
         */
        public Builder clearSyncCommand() {
            copyOnWrite();
            instance.clearSyncCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getFinCommand
         */
        @Override
        public FinCommand getFinCommand() {
            return instance.getFinCommand();
        }

        /**
         * @param value The finCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setFinCommand
         */
        public Builder setFinCommand(FinCommand value) {
            copyOnWrite();
            // Selects case 13 with value.
            instance.setFinCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setFinCommand
         */
        public Builder setFinCommand(
                FinCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setFinCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeFinCommand
         */
        public Builder mergeFinCommand(FinCommand value) {
            copyOnWrite();
            // Merges with a held FinCommand, otherwise stores value.
            instance.mergeFinCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearFinCommand
         */
        public Builder clearFinCommand() {
            copyOnWrite();
            instance.clearFinCommand();
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#getNotifyCommand
         */
        @Override
        public NotifyCommand getNotifyCommand() {
            return instance.getNotifyCommand();
        }

        /**
         * @param value The notifyCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setNotifyCommand
         */
        public Builder setNotifyCommand(NotifyCommand value) {
            copyOnWrite();
            // Selects case 14 with value.
            instance.setNotifyCommand(value);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#setNotifyCommand
         */
        public Builder setNotifyCommand(
                NotifyCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setNotifyCommand(builderForValue);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeNotifyCommand
         */
        public Builder mergeNotifyCommand(NotifyCommand value) {
            copyOnWrite();
            // Merges with a held NotifyCommand, otherwise stores value.
            instance.mergeNotifyCommand(value);
            return this;
        }
        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearNotifyCommand
         */
        public Builder clearNotifyCommand() {
            copyOnWrite();
            instance.clearNotifyCommand();
            return this;
        }


        @Override
        public PushCommand getPushCommand() {
            // Gives the PushCommand default when case 15 is not active; this is separate from
            // getPshCommand at case 10.
            return instance.getPushCommand();
        }


        public Builder setPushCommand(PushCommand value) {
            copyOnWrite();
            // Selects case 15, so any PshCommand at case 10 is dropped.
            instance.setPushCommand(value);
            return this;
        }


        public Builder setPushCommand(
                PushCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setPushCommand(builderForValue);
            return this;
        }


        public Builder mergePushCommand(PushCommand value) {
            copyOnWrite();
            // Merges into a held PushCommand; a held PshCommand is replaced, not merged.
            instance.mergePushCommand(value);
            return this;
        }


        public Builder clearPushCommand() {
            copyOnWrite();
            instance.clearPushCommand();
            return this;
        }


        /**
         * @see com.lanrerix.im.protos.CommandMessage#getGMsgCommand
         */
        @Override
        public GMsgCommand getGMsgCommand() {
            return instance.getGMsgCommand();
        }

        /**
         * @param value   The gMsgCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setGMsgCommand
         */
        public Builder setGMsgCommand(GMsgCommand value) {
            copyOnWrite();
            // Selects case 16 with value.
            instance.setGMsgCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setGMsgCommand
         */
        public Builder setGMsgCommand(
                GMsgCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setGMsgCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeGMsgCommand
         */
        public Builder mergeGMsgCommand(GMsgCommand value) {
            copyOnWrite();
            // Merges with a held GMsgCommand, otherwise stores value.
            instance.mergeGMsgCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearGMsgCommand
         */
        public Builder clearGMsgCommand() {
            copyOnWrite();
            instance.clearGMsgCommand();
            return this;
        }


        /**
         * @see com.lanrerix.im.protos.CommandMessage#getAssistCommand
         */
        @Override
        public AssistCommand getAssistCommand() {
            return instance.getAssistCommand();
        }

        /**
         * @param value   The assistCommand to set.
         * @return This builder for chaining.
         * @see com.lanrerix.im.protos.CommandMessage#setAssistCommand
         */
        public Builder setAssistCommand(AssistCommand value) {
            copyOnWrite();
            // Selects case 17 with value.
            instance.setAssistCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#setAssistCommand
         */
        public Builder setAssistCommand(
                AssistCommand.Builder builderForValue) {
            copyOnWrite();
            instance.setAssistCommand(builderForValue);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#mergeAssistCommand
         */
        public Builder mergeAssistCommand(AssistCommand value) {
            copyOnWrite();
            // Merges with a held AssistCommand, otherwise stores value.
            instance.mergeAssistCommand(value);
            return this;
        }

        /**
         * @see com.lanrerix.im.protos.CommandMessage#clearAssistCommand
         */
        public Builder clearAssistCommand() {
            copyOnWrite();
            // Clears only an active case 17.
            instance.clearAssistCommand();
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Dispatches the runtime's requests by MethodToInvoke: creating instances and builders,
        // returning the default instance and parser, visiting fields for merges, and reading the
        // wire format. Any value without a case ends in UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A blank mutable instance that builders and parsing then fill in.
                return new CommandMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // The fields are Strings, an int and message references, with no repeated fields
                // or maps to freeze, so this step has nothing to do here.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                CommandMessage other = (CommandMessage) arg1;
                // The presence flags are "not empty" for the strings and "not zero" for the type.
                // The merge visitor keeps this message's value unless other's is present; for
                // example, merging other with cmdId "x" into this with an empty cmdId leaves "x".
                wowoid_ = visitor.visitString(
                        !wowoid_.isEmpty(), wowoid_,
                        !other.wowoid_.isEmpty(), other.wowoid_);
                cmdId_ = visitor.visitString(
                        !cmdId_.isEmpty(), cmdId_,
                        !other.cmdId_.isEmpty(), other.cmdId_);
                type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                hostPort_ = visitor.visitString(
                        !hostPort_.isEmpty(), hostPort_,
                        !other.hostPort_.isEmpty(), other.hostPort_);
                // The payload branch is chosen from other's case, not this one's.
                // visitOneofMessage is told whether this message already holds the same
                // alternative, so the visitor can merge the two messages instead of replacing one.
                switch (other.getCmdCase()) {
                    case SETCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 5, cmd_, other.cmd_);
                        break;
                    case MSGCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 6, cmd_, other.cmd_);
                        break;
                    case RESPCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 7, cmd_, other.cmd_);
                        break;
                    case FACEREQCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 8, cmd_, other.cmd_);
                        break;
                    case FACERESCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 9, cmd_, other.cmd_);
                        break;
                    case PSHCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 10, cmd_, other.cmd_);
                        break;
                    case ACKCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 11, cmd_, other.cmd_);
                        break;
                    case SYNCCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 12, cmd_, other.cmd_);
                        break;
                    case FINCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 13, cmd_, other.cmd_);
                        break;
                    case NOTIFYCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 14, cmd_, other.cmd_);
                        break;
                    case PUSHCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 15, cmd_, other.cmd_);
                        break;
                    case GMSGCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 16, cmd_, other.cmd_);
                        break;
                    case ASSISTCOMMAND:
                        cmd_ = visitor.visitOneofMessage(
                                cmdCase_ == 17, cmd_, other.cmd_);
                        break;
                    case CMD_NOT_SET:
                        // When other has no payload, the visitor is only told whether this message
                        // has one; cmd_ is left as it is.
                        visitor.visitOneofNotSet(cmdCase_ != 0);
                        break;
                }
                // Only the merge visitor takes over other's case number, and only when other has a
                // payload. This step runs after cmd_ was set, so cmdCase_ then names the class
                // actually stored.
                if (visitor == MergeFromVisitor.INSTANCE
                        && other.cmdCase_ != 0) {
                    this.cmdCase_ = other.cmdCase_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    // Reads tag after tag until end of input or an end-group tag. Each tag is the
                    // field number shifted left by 3, plus the wire type: field 1 as a
                    // length-delimited string is (1 << 3) | 2 = 10, and field 3 as a varint is (3
                    // << 3) | 0 = 24. A scalar seen twice keeps the later value.
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                // readTag returns 0 at the end of the input, so this case ends the
                                // loop normally.
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 fails the parse on malformed UTF-8 instead
                                // of decoding it loosely, matching the check made by the bytes
                                // setters.
                                String s = input.readStringRequireUtf8();
                                wowoid_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();
                                cmdId_ = s;
                                break;
                            }
                            case 24: {
                                // The raw number is stored even when Type has no constant for it,
                                // so an unknown type survives a parse followed by a write.
                                int rawValue = input.readEnum();
                                type_ = rawValue;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();
                                hostPort_ = s;
                                break;
                            }
                            // Tag 42 is field 5 with wire type 2. If a SetCommand is already held,
                            // the newly read one is merged into it, as the protobuf format
                            // requires when one embedded message appears more than once; a payload
                            // of any other alternative is simply replaced.
                            case 42: {
                                SetCommand.Builder subBuilder = null;
                                if (cmdCase_ == 5) {
                                    subBuilder = ((SetCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(SetCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((SetCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 5;
                                break;
                            }
                            // Tag 50 is (6 << 3) | 2; the same read-then-merge pattern applies to
                            // MsgCommand.
                            case 50: {
                                MsgCommand.Builder subBuilder = null;
                                if (cmdCase_ == 6) {
                                    subBuilder = ((MsgCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(MsgCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((MsgCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 6;
                                break;
                            }
                            // Tag 58 is (7 << 3) | 2 for RespCommand.
                            case 58: {
                                RespCommand.Builder subBuilder = null;
                                if (cmdCase_ == 7) {
                                    subBuilder = ((RespCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(RespCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((RespCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 7;
                                break;
                            }
                            // Tag 66 is field 8; a held FaceReqCommand is merged with the new one,
                            // while a held FaceResCommand is replaced.
                            case 66: {
                                FaceReqCommand.Builder subBuilder = null;
                                if (cmdCase_ == 8) {
                                    subBuilder = ((FaceReqCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(FaceReqCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((FaceReqCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 8;
                                break;
                            }
                            case 74: {
                                FaceResCommand.Builder subBuilder = null;
                                if (cmdCase_ == 9) {
                                    subBuilder = ((FaceResCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(FaceResCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((FaceResCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 9;
                                break;
                            }
                            // Tag 82 is (10 << 3) | 2 for PshCommand.
                            case 82: {
                                PshCommand.Builder subBuilder = null;
                                if (cmdCase_ == 10) {
                                    subBuilder = ((PshCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(PshCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((PshCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 10;
                                break;
                            }
                            case 90: {
                                AckCommand.Builder subBuilder = null;
                                if (cmdCase_ == 11) {
                                    subBuilder = ((AckCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(AckCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AckCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 11;
                                break;
                            }
                            case 98: {
                                SyncCommand.Builder subBuilder = null;
                                if (cmdCase_ == 12) {
                                    subBuilder = ((SyncCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(SyncCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((SyncCommand) cmd_);
                                    // The merged result replaces cmd_ only after readMessage
                                    // succeeded, and cmdCase_ is set right after.
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 12;
                                break;
                            }
                            case 106: {
                                FinCommand.Builder subBuilder = null;
                                if (cmdCase_ == 13) {
                                    subBuilder = ((FinCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(FinCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((FinCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 13;
                                break;
                            }
                            case 114: {
                                NotifyCommand.Builder subBuilder = null;
                                if (cmdCase_ == 14) {
                                    subBuilder = ((NotifyCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(NotifyCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((NotifyCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 14;
                                break;
                            }
                            case 122: {
                                PushCommand.Builder subBuilder = null;
                                if (cmdCase_ == 15) {
                                    subBuilder = ((PushCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(PushCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((PushCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 15;
                                break;
                            }
                            // Field 16 gives tag 16 * 8 + 2 = 130, which takes two varint bytes on
                            // the wire; readTag returns the decoded number.
                            case 130: {
                                GMsgCommand.Builder subBuilder = null;
                                if (cmdCase_ == 16) {
                                    subBuilder = ((GMsgCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(GMsgCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((GMsgCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 16;
                                break;
                            }
                            // Tag 138 is (17 << 3) | 2, the last payload field.
                            case 138: {
                                AssistCommand.Builder subBuilder = null;
                                if (cmdCase_ == 17) {
                                    subBuilder = ((AssistCommand) cmd_).toBuilder();
                                }
                                cmd_ =
                                        input.readMessage(AssistCommand.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((AssistCommand) cmd_);
                                    cmd_ = subBuilder.buildPartial();
                                }
                                cmdCase_ = 17;
                                break;
                            }
                            default: {
                                // Unknown fields are skipped, not kept, so they are absent if this
                                // message is written again. skipField returns false only for an
                                // end-group tag, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse failures are wrapped
                    // in RuntimeException, with this partly read message attached as the
                    // unfinished message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O errors are first turned into InvalidProtocolBufferException with
                    // the same message text, so both failure kinds reach the caller in the same
                    // wrapped form.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // after reading the stream, falls through and returns the default instance
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Checked once without the lock and again inside it, so that concurrent first
                // callers create only one parser. PARSER is volatile, which makes the fully built
                // parser visible to threads that skip the lock.
                if (PARSER == null) {
                    synchronized (CommandMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any MethodToInvoke that has no case in the switch.
        throw new UnsupportedOperationException();
    }


    /**
     * The shared empty message: the template passed to the library's parse methods and builders,
     * and the source of the values the clearX methods restore.
     */
    private static final CommandMessage DEFAULT_INSTANCE;

    static {
        // Created and frozen in the static initializer, so it is ready before any parse, builder
        // or clearX call can reach it.
        CommandMessage defaultInstance = new CommandMessage();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static CommandMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created on first use in GET_PARSER; volatile so the double-checked lock there works across
     * threads.
     */
    private static volatile Parser<CommandMessage> PARSER;

    /** 命令类型 */
    public enum Type implements Internal.EnumLite {
        /**
         * MSG must stay 0: it is the default for type_, and writeTo leaves the field out exactly
         * when type_ equals MSG's number.
         */
        MSG(0),
        SET(1),
        GET(2),
        SYNC(3),
        PSH(4),
        ACK(5),
        FIN(6),
        RESP(7),
        FACE(8),
        NOTIFY(9),
        PUSH(10),
        GMSG(11),
        ASSIST(12),
        /**
         * UNKNOWN is an ordinary value, 99, that is encoded and parsed like the others; it differs
         * from UNRECOGNIZED, which getType returns for numbers without a constant.
         */
        UNKNOWN(99),
        /**
         * UNRECOGNIZED has no wire number of its own: forNumber(-1) returns null.
         */
        UNRECOGNIZED(-1),;

        /**
         * Plain int copies of the numbers, usable as case labels when switching on getTypeValue().
         */
        public static final int MSG_VALUE = 0;
        public static final int SET_VALUE = 1;
        public static final int GET_VALUE = 2;
        public static final int SYNC_VALUE = 3;
        public static final int PSH_VALUE = 4;
        public static final int ACK_VALUE = 5;
        public static final int FIN_VALUE = 6;
        public static final int RESP_VALUE = 7;
        public static final int FACE_VALUE = 8;
        public static final int NOTIFY_VALUE = 9;
        public static final int PUSH_VALUE = 10;
        public static final int GMSG_VALUE = 11;
        public static final int ASSIST_VALUE = 12;
        public static final int UNKNOWN_VALUE = 99;

        /**
         * @return The number of this enum constant.
         */
        @Override
        public final int getNumber() {
            // Returns -1 for UNRECOGNIZED rather than throwing, so setType(UNRECOGNIZED) stores -1
            // in type_.
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Inverse of getNumber for 0 to 12 and 99. Any other number, including -1, returns null;
         * for example, forNumber(13) is null.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0: return MSG;
                case 1: return SET;
                case 2: return GET;
                case 3: return SYNC;
                case 4: return PSH;
                case 5: return ACK;
                case 6: return FIN;
                case 7: return RESP;
                case 8: return FACE;
                case 9: return NOTIFY;
                case 10: return PUSH;
                case 11: return GMSG;
                case 12: return ASSIST;
                case 99: return UNKNOWN;
                default: return null;
            }
        }

        /**
         * Lets the library look up Type constants by number; the map delegates to forNumber, so
         * both lookups agree.
         */
        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                Type> internalValueMap =
                new Internal.EnumLiteMap<Type>() {
                    @Override
                    public Type findValueByNumber(int number) {
                        return Type.forNumber(number);
                    }
                };

        private final int value;

        /**
         * Each constant keeps its wire number, which getNumber returns.
         */
        private Type(int value) {
            this.value = value;
        }
    }

    public static Parser<CommandMessage> parser() {
        // Reaches the lazily created PARSER through the GET_PARSER branch of dynamicMethod.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
