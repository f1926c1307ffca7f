/*
 * Builds the login authentication packet. The body is one encryption-type byte followed by a
 * serialized SauthMessage; the header is eight fixed bytes followed by the current user id as
 * encoded by ByteUtils.transferWowoIdV2. processHeader calls getBody, so the length it writes
 * includes the leading encryption byte.
 */
package com.talvetra.framework.im.packet;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wwutil.ByteUtils;
import com.talvetra.wwutil.DataUtil;
import com.lanrerix.im.protos.SauthMessage;

/**
 * 登录认证包
 *
 */

public class SauthPacket extends BasePacket {

    /**
     * Header byte 5 and bytes 6-7; both constructors set them from ANDROID_CLIENT_TYPE and
     * PACKET_VERSION.
     */
    private int clientType;
    private int clientVersion;
    /**
     * Kept for the getter only; processHeader encodes WowoKit.tryGetCurrentUserId() rather than
     * this field.
     */
    private String wowoid;
    private SauthMessage sauthMessage;

    /**
     * Fills the auth message from device state: the IMEI as both cflag and uid, a fresh random
     * message id, and the current session.
     */
    public SauthPacket() {
        SauthMessage.Builder sauthBuilder = SauthMessage.newBuilder();
        sauthBuilder.setCflag(DeviceUtils.getImei())
                .setMsgId(DataUtil.randomWowoUUID())
                .setSid(WowoKit.tryGetCurrentUserSession())
                .setU("3")
                .setUid(DeviceUtils.getImei())
                .setV(5);
        // This local is what the field receives at the end of the constructor.
        SauthMessage sauthMessage = sauthBuilder.build();
        messageType = PACKET_TYPE_SAUTH;
        clientType = ANDROID_CLIENT_TYPE;
        clientVersion = PACKET_VERSION;
        // Dereferences getCurrentUser() directly, unlike the try-prefixed calls above.
        wowoid = WowoKit.getCurrentUser().id;
        this.sauthMessage = sauthMessage;
    }

    /**
     * Wraps a ready SauthMessage; its contents are left to the caller.
     */
    public SauthPacket(SauthMessage sauthMessage) {
        messageType = PACKET_TYPE_SAUTH;
        clientType = ANDROID_CLIENT_TYPE;
        clientVersion = PACKET_VERSION;
        wowoid = WowoKit.getCurrentUser().id;
        this.sauthMessage = sauthMessage;
    }

    @Override
    public String toJson() {
        return super.toJson();
    }

    /**
     * For a 20-byte SauthMessage the body is 21 bytes, starting with 0.
     */
    @Override
    public byte[] getBody() {
        //包体前加加密类型 1byte
        return addByteArray(getBodyEncryptionType(), sauthMessage.toByteArray());
    }


    @Override
    public byte[] getHeader(int length) {
        return processHeader();
    }

    @Override
    public byte[] processHeader() {
        byte[] header = new byte[8];
        header[0] = (byte) messageVersion;
        header[1] = (byte) messageType;
        header[2] = (byte) protoVersion;
        // Calling getBody here serializes the message again; the length covers the encryption-type
        // byte.
        byte[] bodyLength = ByteUtils.getBytesFromInt(getBody().length);
        header[3] = bodyLength[0];
        header[4] = bodyLength[1];
        header[5] = (byte) clientType;
        // As with the body length, only the first two bytes of the converted value go into the
        // header.
        byte[] clientVersion = ByteUtils.getBytesFromInt(this.clientVersion);
        header[6] = clientVersion[0];
        header[7] = clientVersion[1];
        // The returned array is longer than eight bytes by the size of the encoded id.
        return addByteArray(header, ByteUtils.transferWowoIdV2(WowoKit.tryGetCurrentUserId()));
    }

    public byte[] getBodyEncryptionType() {
        return new byte[]{0};
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getWowoid() {
        return wowoid;
    }

    public void setWowoid(String wowoid) {
        this.wowoid = wowoid;
    }

    public SauthMessage getSauthMessage() {
        return sauthMessage;
    }

    public void setSauthMessage(SauthMessage sauthMessage) {
        this.sauthMessage = sauthMessage;
    }
}
