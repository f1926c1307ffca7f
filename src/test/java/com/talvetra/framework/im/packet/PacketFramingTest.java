package com.talvetra.framework.im.packet;

import static org.junit.Assert.assertEquals;

import com.lanrerix.im.protos.CommandGroup;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.FaceResCommand;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.im.protos.NotifyCommand;
import com.lanrerix.im.protos.PshCommand;
import com.lanrerix.im.protos.RespCommand;
import com.lanrerix.im.protos.SauthMessage;
import com.lanrerix.im.protos.TextMsg;
import com.talvetra.framework.im.ConnectionConfiguration;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.io.PacketReader;
import com.talvetra.framework.im.main.AuthConnecion;
import com.talvetra.framework.im.packet.respose.FaceResponsePacket;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wwutil.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's packets (BasePacket framing, SyncPacket, PingPacket) against the IM server
 * stand-in: auth, relay of a text between two users (chat at the protocol level), sync with ACK,
 * kick of an older sign-in; and the reader taking a pong read with the next packet.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketFramingTest {

    private ImStubServer server;
    private final List<Socket> sockets = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = new ImStubServer();
        server.start(0);
        server.addSession("sid-a", "1001");
        server.addSession("sid-b", "1002");
    }

    @After
    public void tearDown() throws IOException {
        for (Socket socket : sockets) {
            socket.close();
        }
        server.close();
    }

    @Test
    public void textFromOneUserIsAckedAndReachesTheOther() throws Exception {
        Socket a = signIn("1001", "sid-a");
        Socket b = signIn("1002", "sid-b");
        MsgCommand text = MsgCommand.newBuilder().setType(MsgCommand.Type.TEXT).setTo("1002")
                .setFrom("1001").setTimestamp(42L).setTextMsg(TextMsg.newBuilder().setText("hi")).build();
        send(a, command(CommandMessage.newBuilder().setType(CommandMessage.Type.MSG).setCmdId("m1")
                .setMsgCommand(text).build()));

        CommandMessage ack = readGroup(a).getCommands(0);
        assertEquals(RespCommand.Type.MSG, ack.getRespCommand().getType());
        assertEquals("m1", ack.getCmdId());
        CommandMessage got = readGroup(b).getCommands(0);
        assertEquals(CommandMessage.Type.MSG, got.getType());
        assertEquals("m1", got.getCmdId());
        assertEquals("1001", got.getMsgCommand().getFrom());
        assertEquals("hi", got.getMsgCommand().getTextMsg().getText());
        assertEquals(1L, got.getMsgCommand().getLv());
    }

    @Test
    public void longTextKeepsItsTwoByteLengthAndFinCarriesTheLvs() throws Exception {
        Socket a = signIn("1001", "sid-a");
        Socket b = signIn("1002", "sid-b");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("字a");
        }
        send(a, command(CommandMessage.newBuilder().setType(CommandMessage.Type.MSG).setCmdId("m3")
                .setMsgCommand(MsgCommand.newBuilder().setType(MsgCommand.Type.TEXT).setTo("1002")
                        .setTextMsg(TextMsg.newBuilder().setText(text.toString()))).build()));
        assertEquals(text.toString(), readGroup(b).getCommands(0).getMsgCommand().getTextMsg().getText());

        SyncFinisPacket fin = new SyncFinisPacket(7, 8, 9);
        byte[] header = fin.getHeader(1);
        assertEquals(fin.getBody().length, ((header[3] & 0xff) << 8) | (header[4] & 0xff));
        CommandMessage sent = CommandMessage.parseFrom(fin.getBody());
        assertEquals(CommandMessage.Type.FIN, sent.getType());
        assertEquals(7L, sent.getFinCommand().getSyncFin().getMsgLv());
        assertEquals(8L, sent.getFinCommand().getSyncFin().getNotifyLv());
        assertEquals(9L, sent.getFinCommand().getSyncFin().getAssistLv());
    }

    @Test
    public void syncPacketGetsStoredMessagesThenAckAndNothingTwice() throws Exception {
        Socket a = signIn("1001", "sid-a");
        send(a, command(CommandMessage.newBuilder().setType(CommandMessage.Type.MSG).setCmdId("m2")
                .setMsgCommand(MsgCommand.newBuilder().setType(MsgCommand.Type.TEXT).setTo("1002")
                        .setTextMsg(TextMsg.newBuilder().setText("later"))).build()));
        readGroup(a);
        server.push("1002", CommandMessage.newBuilder().setType(CommandMessage.Type.NOTIFY).setCmdId("n1")
                .setNotifyCommand(NotifyCommand.newBuilder().setTimestamp(5L).setData("{\"type\":104}")).build());
        Socket b = signIn("1002", "sid-b");

        send(b, new SyncPacket(0, 0, 0));
        CommandGroup first = readGroup(b);
        assertEquals(3, first.getCommandsCount());
        assertEquals("later", first.getCommands(0).getMsgCommand().getTextMsg().getText());
        assertEquals("{\"type\":104}", first.getCommands(1).getNotifyCommand().getData());
        CommandMessage ack = first.getCommands(2);
        assertEquals(CommandMessage.Type.ACK, ack.getType());
        assertEquals(1L, ack.getAckCommand().getMsgLv());
        assertEquals(1L, ack.getAckCommand().getNotifyLv());
        assertEquals(false, ack.getAckCommand().getRemain());

        send(b, new SyncPacket(1, 1, 0));
        CommandGroup second = readGroup(b);
        assertEquals(1, second.getCommandsCount());
        assertEquals(CommandMessage.Type.ACK, second.getCommands(0).getType());
    }

    @Test
    public void unknownSessionIsRefusedAndSecondSignInKicksTheFirst() throws Exception {
        Socket wrong = connect();
        send(wrong, sauth("1001", "no-such-session"));
        assertEquals(RespCommand.Status.ERROR, readGroup(wrong).getCommands(0).getRespCommand().getStatus());
        assertEquals(-1, wrong.getInputStream().read());

        Socket first = signIn("1001", "sid-a");
        signIn("1001", "sid-a");
        CommandMessage kick = readGroup(first).getCommands(0);
        assertEquals(PshCommand.Type.KICK, kick.getPshCommand().getType());
    }

    @Test
    public void pingIsAnswered() throws Exception {
        Socket a = signIn("1001", "sid-a");
        send(a, new PingPacket());
        DataInputStream in = new DataInputStream(a.getInputStream());
        assertEquals(1, in.readUnsignedByte());
        assertEquals(0, in.readUnsignedByte());
    }

    @Test
    public void pongReadTogetherWithTheNextPacketIsSkipped() throws Exception {
        AuthConnecion connection = new AuthConnecion(new ConnectionConfiguration());
        final List<Packet> faces = new CopyOnWriteArrayList<>();
        connection.registerActionHandler("scan.face", new IMessageHandler() {
            @Override
            public void registerHandler(String filter, IMessageHandler handler) {
            }

            @Override
            public boolean matchReceive(Packet packet) {
                return faces.add(packet);
            }
        });
        byte[] body = CommandGroup.newBuilder().addCommands(CommandMessage.newBuilder()
                .setType(CommandMessage.Type.FACE).setFaceResCommand(FaceResCommand.newBuilder().setFaceRes("[]")))
                .build().toByteArray();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(new byte[]{1, 0, 1, 2, 3, (byte) (body.length >> 8), (byte) body.length});
        stream.write(body);
        new PacketReader(connection).startup(new ByteArrayInputStream(stream.toByteArray()));
        for (int i = 0; i < 100 && faces.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("[]", ((FaceResponsePacket) faces.get(0)).faceResCommand.getFaceRes());
    }

    private Socket connect() throws IOException {
        Socket socket = new Socket("127.0.0.1", server.getPort());
        socket.setSoTimeout(5000);
        sockets.add(socket);
        return socket;
    }

    private Socket signIn(String wowoId, String sessionId) throws Exception {
        Socket socket = connect();
        send(socket, sauth(wowoId, sessionId));
        assertEquals(RespCommand.Status.SUCCESS, readGroup(socket).getCommands(0).getRespCommand().getStatus());
        return socket;
    }

    /** SAUTH in the form SauthPacket writes it: 8-byte header, the wowoId, then [0] + SauthMessage. */
    public static Packet sauth(final String wowoId, String sessionId) {
        final SauthMessage message = SauthMessage.newBuilder().setSid(sessionId).setUid("imei")
                .setCflag("imei").setU("3").setV(5).setMsgId("s1").build();
        BasePacket packet = new BasePacket() {
            @Override
            public byte[] getBody() {
                return addByteArray(new byte[]{0}, message.toByteArray());
            }

            @Override
            public byte[] processHeader() {
                byte[] length = ByteUtils.getBytesFromInt(getBody().length);
                byte[] version = ByteUtils.getBytesFromInt(PACKET_VERSION);
                byte[] header = new byte[]{1, PACKET_TYPE_SAUTH, 3, length[0], length[1],
                        ANDROID_CLIENT_TYPE, version[0], version[1]};
                return addByteArray(header, ByteUtils.transferWowoIdV2(wowoId));
            }
        };
        return packet;
    }

    static Packet command(final CommandMessage message) {
        BasePacket packet = new BasePacket() {
            @Override
            public byte[] getBody() {
                return message.toByteArray();
            }
        };
        packet.messageType = BasePacket.PACKET_TYPE_COMMAND;
        return packet;
    }

    public static void send(Socket socket, Packet packet) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(packet.getHeader(1));
        if (packet.getBody() != null) {
            out.write(packet.getBody());
        }
        out.flush();
    }

    public static CommandGroup readGroup(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        assertEquals(1, in.readUnsignedByte());
        assertEquals(BasePacket.PACKET_TYPE_COMMAND, in.readUnsignedByte());
        in.readUnsignedByte();
        byte[] body = new byte[in.readUnsignedShort()];
        in.readFully(body);
        return CommandGroup.parseFrom(body);
    }
}
