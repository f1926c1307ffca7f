/*
 * Turns an incoming face response packet into an app-wide dispatch: matchReceive unpacks the
 * FaceResCommand and posts its result string in a Bundle under the "actions.scanface" action.
 */
package com.talvetra.framework.im.main.face;

import android.os.Bundle;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.packet.respose.FaceResponsePacket;
import com.lanrerix.im.protos.FaceResCommand;

public class FaceMessageHandler implements IMessageHandler {

    /**
     * Registration does nothing; this handler keeps no receivers.
     */
    @Override
    public void registerHandler(String filter, IMessageHandler receiver) {

    }

    @Override
    public boolean matchReceive(Packet message) throws Exception {
        if (message != null && message instanceof FaceResponsePacket) {
            FaceResponsePacket response = (FaceResponsePacket) message;
            FaceResCommand faceResCommand = response.faceResCommand;
            // Only a present command with a non-null result string is dispatched; any other packet
            // is dropped without notice.
            if (faceResCommand != null && faceResCommand.getFaceRes() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("face.respose.message", faceResCommand.getFaceRes());
                WowoKit.getApp().postDispatchMessage(bundle, "actions.scanface");
            }
        }

        // Returns false on every path, including after a dispatch.
        return false;
    }
}
