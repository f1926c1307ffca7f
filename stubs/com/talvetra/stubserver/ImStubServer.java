/*
 * Stand-in for the IM socket server (im.gateway.example:8443 in XService). A small working
 * replacement that listens on 127.0.0.1 and speaks the app's framing:
 *   client -> server: ping [1,0]; SAUTH [1,1,3,lenHi,lenLo,clientType,verHi,verLo] + wowoId
 *   (one length byte + UTF-8) + body [encType=0] + SauthMessage; COMMAND [1,2,3,lenHi,lenLo] +
 *   CommandMessage.
 *   server -> client: pong [1,0]; [1,2,3,lenHi,lenLo] + CommandGroup.
 * It checks SAUTH sessions (its own list, or the API stand-in's through setSessionChecker),
 * relays MSG commands between users (stored per receiver with a message lv, delivered at once when
 * the receiver is online, acknowledged to the sender with RESP MSG), answers SYNC with what is
 * stored above the client's lvs followed by ACK, takes NOTIFY/ASSIST/PUSH events for a user
 * (push), sends the receiver of a MSG a PUSH (type MSG) for its notification, kicks the older
 * connection when a user signs in twice or when asked (kick, PSH KICK), and answers FACE
 * requests (the PostData of the scanned faces) through its matcher: the API stand-in's users'
 * faces once ApiStubServer.useIm joins the two. It also relays the story,
 * video and shared-story messages the API stand-in sends for a user (send).
 * Tests start it in-process on a free port; the app is pointed at it with the system properties
 * "wowo.im.host" and "wowo.im.port".
 */
package com.talvetra.stubserver;

import com.google.protobuf.ByteString;
import com.lanrerix.im.protos.AckCommand;
import com.lanrerix.im.protos.CommandGroup;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.FaceResCommand;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.im.protos.PshCommand;
import com.lanrerix.im.protos.PushCommand;
import com.lanrerix.im.protos.RespCommand;
import com.lanrerix.im.protos.SauthMessage;
import com.lanrerix.im.protos.SyncCommand;

import unnamed.ChatMessage3;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ImStubServer implements Closeable {

    /** Decides whether a SAUTH (session id, wowoId) pair is signed in. */
    public interface SessionChecker {
        boolean isValid(String sessionId, String wowoId);
    }

    /** Answers a FACE request: the faceRes text for the request bytes of that user. */
    public interface FaceMatcher {
        String match(String wowoId, byte[] faceReq);
    }

    /** The name a user's notifications show for another user. */
    public interface NameLookup {
        String nickName(String wowoId);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int MAX_BODY = 0xffff;
    private static final int SYNC_PAGE = 20;

    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Mailbox> mailboxes = new ConcurrentHashMap<>();
    private final Map<String, Client> online = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private SessionChecker sessionChecker = new SessionChecker() {
        @Override
        public boolean isValid(String sessionId, String wowoId) {
            return wowoId != null && wowoId.equals(sessions.get(sessionId));
        }
    };
    private FaceMatcher faceMatcher = new FaceMatcher() {
        @Override
        public String match(String wowoId, byte[] faceReq) {
            return "[]";
        }
    };
    private NameLookup names = new NameLookup() {
        @Override
        public String nickName(String wowoId) {
            return wowoId;
        }
    };
    private ServerSocket serverSocket;
    private volatile boolean running;
    /** How many of the next SYNC answers lose their ACK, as on a bad line (dropAcks). */
    private final AtomicInteger acksToDrop = new AtomicInteger();

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        running = true;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "im-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    /** The file its data is kept in between runs (README's start), or null: starts empty, keeps nothing. */
    private java.nio.file.Path kept;

    /** As start(port), with the data kept in the file from an earlier run (written again at close). */
    public synchronized int start(int port, java.nio.file.Path kept) throws IOException {
        KeptState.read(this, kept);
        this.kept = kept;
        return start(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Points the app at this server (read by XService). */
    public void useForApp() {
        System.setProperty("wowo.im.host", "127.0.0.1");
        System.setProperty("wowo.im.port", String.valueOf(getPort()));
    }

    public void addSession(String sessionId, String wowoId) {
        sessions.put(sessionId, wowoId);
    }

    public void setSessionChecker(SessionChecker checker) {
        sessionChecker = checker;
    }

    public void setFaceMatcher(FaceMatcher matcher) {
        faceMatcher = matcher;
    }

    public void setNameLookup(NameLookup lookup) {
        names = lookup;
    }

    /** The next count SYNC answers carry their page but not the ACK that ends it. */
    public void dropAcks(int count) {
        acksToDrop.set(count);
    }

    public boolean isOnline(String wowoId) {
        return online.containsKey(wowoId);
    }

    /**
     * Records an event for a user, as the API stand-in does: NOTIFY and ASSIST commands are
     * stored under their own lv (and synced later), PUSH and PSH go only to an online user. Any
     * command is sent at once when the user is online.
     */
    public void push(String wowoId, CommandMessage command) {
        CommandMessage stored = mailbox(wowoId).store(command);
        Client client = online.get(wowoId);
        if (client != null) {
            client.sendGroup(java.util.Collections.singletonList(stored));
        }
    }

    /** A system notification for a user (PUSH), shown by an app that is online. */
    public void notification(String wowoId, PushCommand.Type type, String from, String title, String text) {
        push(wowoId, CommandMessage.newBuilder().setType(CommandMessage.Type.PUSH).setCmdId(newId())
                .setPushCommand(PushCommand.newBuilder().setType(type).setFrom(from).setTitle(title).setText(text)).build());
    }

    /**
     * Relays a chat message the API stand-in sends for a user (a story, a video, a shared story):
     * its fuller form ChatMessage3 (sender in text, receiver in caption) goes in the MSG command's
     * msgCommand field, the same field numbers, and is stored and sent to the receiver as any MSG.
     */
    public void send(ChatMessage3 message) {
        try {
            MsgCommand msg = MsgCommand.parseFrom(message.toByteString());
            push(msg.getTo(), CommandMessage.newBuilder().setType(CommandMessage.Type.MSG).setCmdId(newId())
                    .setWowoid(msg.getTo()).setMsgCommand(msg).build());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Signs a user out as the server does: PSH KICK to its connection, which is then closed. */
    public void kick(String wowoId) {
        Client client = online.get(wowoId);
        if (client != null) {
            client.kick();
        }
    }

    /** What is stored for a user (MSG, NOTIFY, ASSIST), oldest first. */
    public List<CommandMessage> stored(String wowoId) {
        return new ArrayList<>(mailbox(wowoId).all());
    }

    @Override
    public synchronized void close() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Client client : clients) {
            client.close();
        }
        if (kept != null) {
            try {
                KeptState.write(this, kept);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                final Client client = new Client(socket);
                clients.add(client);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        client.readLoop();
                    }
                }, "im-stub-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private Mailbox mailbox(String wowoId) {
        Mailbox box = mailboxes.get(wowoId);
        if (box == null) {
            mailboxes.putIfAbsent(wowoId, new Mailbox());
            box = mailboxes.get(wowoId);
        }
        return box;
    }

    /** The text a message's notification shows. */
    private static String pushText(MsgCommand msg) {
        switch (msg.getType()) {
            case TEXT: return msg.getTextMsg().getText();
            case IMG: return "[图片]";
            default: return "[表情]";
        }
    }

    /** Commands kept for one user, each stamped with the next lv of its kind. */
    private static final class Mailbox {
        private final List<CommandMessage> commands = new ArrayList<>();
        private long msgLv, notifyLv, assistLv;

        synchronized CommandMessage store(CommandMessage command) {
            switch (command.getType()) {
                case MSG: {
                    CommandMessage stored = command.toBuilder()
                            .setMsgCommand(command.getMsgCommand().toBuilder().setLv(++msgLv)).build();
                    commands.add(stored);
                    return stored;
                }
                case NOTIFY: {
                    CommandMessage stored = command.toBuilder()
                            .setNotifyCommand(command.getNotifyCommand().toBuilder().setLv(++notifyLv)).build();
                    commands.add(stored);
                    return stored;
                }
                case ASSIST: {
                    CommandMessage stored = command.toBuilder()
                            .setAssistCommand(command.getAssistCommand().toBuilder().setLv(++assistLv)).build();
                    commands.add(stored);
                    return stored;
                }
                default:
                    return command;
            }
        }

        synchronized List<CommandMessage> all() {
            return new ArrayList<>(commands);
        }

        /** Stored commands above the given lvs, at most limit of them. */
        synchronized List<CommandMessage> after(SyncCommand sync, int limit) {
            List<CommandMessage> result = new ArrayList<>();
            for (CommandMessage command : commands) {
                if (result.size() >= limit) {
                    break;
                }
                if (lvOf(command) > lastLvFor(command, sync)) {
                    result.add(command);
                }
            }
            return result;
        }

        synchronized AckCommand ack(SyncCommand sync, List<CommandMessage> sent) {
            long m = sync.getMsgLv(), n = sync.getNotifyLv(), a = sync.getAssistLv();
            for (CommandMessage command : sent) {
                switch (command.getType()) {
                    case MSG: m = Math.max(m, lvOf(command)); break;
                    case NOTIFY: n = Math.max(n, lvOf(command)); break;
                    case ASSIST: a = Math.max(a, lvOf(command)); break;
                    default: break;
                }
            }
            boolean remain = msgLv > m || notifyLv > n || assistLv > a;
            return AckCommand.newBuilder().setRemain(remain).setMsgLv(m).setNotifyLv(n).setAssistLv(a).build();
        }

        private static long lvOf(CommandMessage command) {
            switch (command.getType()) {
                case MSG: return command.getMsgCommand().getLv();
                case NOTIFY: return command.getNotifyCommand().getLv();
                case ASSIST: return command.getAssistCommand().getLv();
                default: return 0;
            }
        }

        private static long lastLvFor(CommandMessage command, SyncCommand sync) {
            switch (command.getType()) {
                case MSG: return sync.getMsgLv();
                case NOTIFY: return sync.getNotifyLv();
                case ASSIST: return sync.getAssistLv();
                default: return Long.MAX_VALUE;
            }
        }
    }

    /** One client connection. */
    private final class Client {
        private final Socket socket;
        private final OutputStream out;
        private volatile String wowoId;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    int version = in.readUnsignedByte();
                    int type = in.readUnsignedByte();
                    if (version != 1) {
                        throw new IOException("bad packet version " + version);
                    }
                    if (type == 0) {
                        write(new byte[]{1, 0});
                        continue;
                    }
                    in.readUnsignedByte();
                    int bodyLength = in.readUnsignedShort();
                    if (type == 1) {
                        in.readUnsignedByte();
                        in.readUnsignedShort();
                        byte[] id = new byte[in.readUnsignedByte()];
                        in.readFully(id);
                        byte[] body = new byte[bodyLength];
                        in.readFully(body);
                        onSauth(new String(id, UTF8), body);
                    } else if (type == 2) {
                        byte[] body = new byte[bodyLength];
                        in.readFully(body);
                        if (wowoId != null) {
                            onCommand(CommandMessage.parseFrom(body));
                        }
                    } else {
                        throw new IOException("bad packet type " + type);
                    }
                }
            } catch (IOException e) {
                // the client went away or sent something this server does not speak
            } finally {
                close();
            }
        }

        private void onSauth(String id, byte[] body) throws IOException {
            SauthMessage sauth = SauthMessage.parseFrom(ByteString.copyFrom(body, 1, body.length - 1));
            boolean valid = sessionChecker.isValid(sauth.getSid(), id);
            RespCommand.Builder resp = RespCommand.newBuilder().setType(RespCommand.Type.SAUTH)
                    .setStatus(valid ? RespCommand.Status.SUCCESS : RespCommand.Status.ERROR);
            if (!valid) {
                resp.setErrorMsg("session not signed in");
            }
            sendGroup(java.util.Collections.singletonList(CommandMessage.newBuilder()
                    .setType(CommandMessage.Type.RESP).setCmdId(sauth.getMsgId()).setWowoid(id)
                    .setRespCommand(resp).build()));
            if (!valid) {
                close();
                return;
            }
            wowoId = id;
            Client previous = online.put(id, this);
            if (previous != null && previous != this) {
                previous.kick();
            }
        }

        private void onCommand(CommandMessage command) {
            switch (command.getType()) {
                case MSG: {
                    MsgCommand msg = command.getMsgCommand().toBuilder().setFrom(wowoId)
                            .setTimestamp(command.getMsgCommand().getTimestamp() > 0
                                    ? command.getMsgCommand().getTimestamp() : System.currentTimeMillis())
                            .build();
                    String cmdId = command.getCmdId().isEmpty() ? newId() : command.getCmdId();
                    CommandMessage relayed = CommandMessage.newBuilder().setType(CommandMessage.Type.MSG)
                            .setCmdId(cmdId).setWowoid(msg.getTo()).setMsgCommand(msg).build();
                    push(msg.getTo(), relayed);
                    // the notification for the receiver (PUSH type MSG), shown while the app is in
                    // the background
                    notification(msg.getTo(), PushCommand.Type.MSG, wowoId, names.nickName(wowoId), pushText(msg));
                    sendGroup(java.util.Collections.singletonList(CommandMessage.newBuilder()
                            .setType(CommandMessage.Type.RESP).setCmdId(cmdId)
                            .setRespCommand(RespCommand.newBuilder().setType(RespCommand.Type.MSG)
                                    .setStatus(RespCommand.Status.SUCCESS)).build()));
                    break;
                }
                case SYNC: {
                    SyncCommand sync = command.getSyncCommand();
                    Mailbox box = mailbox(wowoId);
                    List<CommandMessage> page = box.after(sync, SYNC_PAGE);
                    List<CommandMessage> reply = new ArrayList<>(page);
                    if (acksToDrop.getAndUpdate(n -> Math.max(0, n - 1)) == 0) {
                        reply.add(CommandMessage.newBuilder().setType(CommandMessage.Type.ACK)
                                .setCmdId(command.getCmdId()).setAckCommand(box.ack(sync, page)).build());
                    }
                    sendGroup(reply);
                    break;
                }
                case FACE: {
                    String result = faceMatcher.match(wowoId, command.getFaceReqCommand().getFaceReq().toByteArray());
                    sendGroup(java.util.Collections.singletonList(CommandMessage.newBuilder()
                            .setType(CommandMessage.Type.FACE).setCmdId(command.getCmdId())
                            .setFaceResCommand(FaceResCommand.newBuilder().setFaceRes(result)).build()));
                    break;
                }
                default:
                    // FIN and the rest need no answer
                    break;
            }
        }

        /** Sends the commands in as few CommandGroup frames as the two-byte length allows. */
        synchronized void sendGroup(List<CommandMessage> commands) {
            CommandGroup.Builder group = CommandGroup.newBuilder();
            for (CommandMessage command : commands) {
                CommandGroup.Builder next = group.clone().addCommands(command);
                if (group.getCommandsCount() > 0 && next.build().getSerializedSize() > MAX_BODY) {
                    writeFrame(group.build().toByteArray());
                    group = CommandGroup.newBuilder().addCommands(command);
                } else {
                    group = next;
                }
            }
            writeFrame(group.build().toByteArray());
        }

        private void writeFrame(byte[] body) {
            byte[] frame = new byte[5 + body.length];
            frame[0] = 1;
            frame[1] = 2;
            frame[2] = 3;
            frame[3] = (byte) (body.length >> 8);
            frame[4] = (byte) body.length;
            System.arraycopy(body, 0, frame, 5, body.length);
            write(frame);
        }

        private synchronized void write(byte[] bytes) {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** PSH KICK, then the connection is closed. */
        void kick() {
            sendGroup(java.util.Collections.singletonList(CommandMessage.newBuilder()
                    .setType(CommandMessage.Type.PSH).setCmdId(newId())
                    .setPshCommand(PshCommand.newBuilder().setType(PshCommand.Type.KICK)).build()));
            close();
        }

        void close() {
            clients.remove(this);
            if (wowoId != null) {
                online.remove(wowoId, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
