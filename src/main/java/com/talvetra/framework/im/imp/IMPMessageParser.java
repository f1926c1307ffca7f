/*
 * Routes each command of a decoded CommandGroup by its type and stores every command in the
 * message database. MSG and FACE commands are wrapped in packets and passed to the connection's
 * handler registered under "msg" or "scan.face". ACK commands and non-kick PSH commands go to the
 * connection's Synchronizer. A KICK push and PUSH commands become events sent through
 * NotifyDispatcher. The remaining types are only logged. Exceptions thrown while a handler
 * receives a packet are caught and logged, not propagated.
 */
package com.talvetra.framework.im.imp;

import com.talvetra.framework.event.PushEvent;
import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.im.packet.respose.FaceResponsePacket;
import com.talvetra.framework.im.packet.respose.UserMessageResponsePacket;
import com.talvetra.framework.im.sync.Synchronizer;
import com.talvetra.framework.im.utils.MessageUtil;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.im.protos.AckCommand;
import com.lanrerix.im.protos.CommandGroup;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.FaceResCommand;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.im.protos.PshCommand;
import com.lanrerix.im.protos.RespCommand;

public class IMPMessageParser {


    /**
     * length is the number of commands to read by index; the caller passes getCommandsCount(), so
     * indices 0 to length-1 exist. Each command is dispatched before it is written to the
     * database, so handlers see it first.
     */
    public static void parseMessage(AbsConnection absConnection,
                                    CommandGroup commandGroup, int length) {

        for (int i = 0; i < length; i ++) {

            dispatchMessageByType(commandGroup.getCommands(i), absConnection);
            //多消息解析完成后存入db
            MessageDBManager.insertMessageDB(commandGroup.getCommands(i));

        }
    }

    /**
     * The command type picks the branch. FIN, GET, SET, ASSIST, SYNC and NOTIFY are logged and
     * otherwise ignored.
     */
    private static void dispatchMessageByType(CommandMessage command, AbsConnection absConnection) {

        switch (command.getType()) {

            case MSG:
                MDLog.i("wowo_im", "IMPMessageParser===get normal message.");
                handleNormalMessage(command.getMsgCommand(), absConnection);
                break;

            case ACK:
                MDLog.i("wowo_im", "IMPMessageParser===get ack message.");
                handleAckMessage(command.getAckCommand(), absConnection);
                break;

            case PSH:
                MDLog.i("wowo_im", "IMPMessageParser===get psh message.");
                handlePushMessage(command.getPshCommand(), absConnection);
                break;

            case FIN:
                MDLog.i("wowo_im", "IMPMessageParser===get fin message.");
                break;

            case GET:
                MDLog.i("wowo_im", "IMPMessageParser===get get message.");
                break;

            case SET:
                MDLog.i("wowo_im", "IMPMessageParser===get set message.");
                break;


            case RESP:
                MDLog.i("wowo_im", "IMPMessageParser===get RESP message. ID = " + command.getCmdId());
                // A RESP only logs its error message at error level; its status is read but not
                // acted on.
                RespCommand respCommand = command.getRespCommand();
                if (respCommand != null) {
                    MDLog.e("wowo_im", "IMPMessageParser===get RESP message. message = " + respCommand.getErrorMsg());
                    respCommand.getStatus();
                } else {
                    return;
                }
                break;

            case PUSH:
                NotifyDispatcher.dispatch(new PushEvent(command.getPushCommand()));
                MDLog.i("wowo_im", "IMPMessageParser===get PUSH message.");
                break;

            // FACE first posts a debug event, then hands the result to the face handler.
            case FACE:
                NotifyDispatcher.dispatch(new ScanDebugEvent("查询人脸成功"));
                MDLog.i("wowo_im", "IMPMessageParser===get face message.");
                handleFaceMessage(command.getFaceResCommand(), absConnection);
                break;
            case ASSIST:
                MDLog.i("wowo_im", "IMPMessageParser===get ASSIST message.");
                break;

            case SYNC:
                MDLog.i("wowo_im", "IMPMessageParser===get sync message.");
                break;

            case NOTIFY:
                MDLog.i("wowo_im", "IMPMessageParser===get notify message.");
                break;

        }

        command.getCmdId();
    }

    /**
     * Without a "msg" handler the message is dropped silently. With one, invalid messages are
     * logged and dropped before a packet is built.
     */
    private static void handleNormalMessage(MsgCommand msgCommand, AbsConnection connection) {
        MDLog.i("wowo_im", "handleNormalMessage");
        IMessageHandler handler = connection.findHandlerByAction("msg");
        if (handler != null) {

            if (!MessageUtil.isIMMessageValid(msgCommand)) {
                MDLog.e("wowo_im_im_exception", "Message is not valid.");
                return;
            }

            try {
                UserMessageResponsePacket packet = new UserMessageResponsePacket(msgCommand);
                handler.matchReceive(packet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The packet is built outside the try, so only failures inside matchReceive are caught here.
     */
    private static void handleFaceMessage(FaceResCommand faceResCommand, AbsConnection connection) {
        MDLog.i("wowo_im", "handleFaceMessage");

        IMessageHandler handler = connection.findHandlerByAction("scan.face");
        if (handler != null) {
            FaceResponsePacket packet = new FaceResponsePacket(faceResCommand);
            try {
                handler.matchReceive(packet);
            } catch (Exception e) {
                MDLog.printErrStackTrace("wowo_im_im_exception", e);
            }
        }
    }

    /**
     * ACKs go to the synchronizer when the connection has one; the boolean from receiveACK is not
     * used further.
     */
    private static void handleAckMessage(AckCommand ack, AbsConnection connection) {
        MDLog.i("wowo_im", "handleAckMessage");
        Synchronizer synchronizer = connection.getSynchronizer();
        if (synchronizer != null && synchronizer.receiveACK(ack)) {

        }
    }

    /**
     * A KICK push signs the user out through a SignOutEvent and bypasses the synchronizer; every
     * other push type is passed to receivePUSH.
     */
    private static void handlePushMessage(PshCommand push, AbsConnection connection) {
        MDLog.i("wowo_im", "handlePushMessage");

        if (push.getType() == PshCommand.Type.KICK) {
            NotifyDispatcher.dispatch(new SignOutEvent());
        } else {
            Synchronizer synchronizer = connection.getSynchronizer();
            if (synchronizer != null && synchronizer.receivePUSH(push)) {

            }
        }
    }
}
