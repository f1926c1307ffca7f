/*
 * Reads framed protobuf data from a stream on a background thread, rebuilds frames split or joined
 * across reads, and passes each decoded CommandGroup to IMPMessageParser. startup wraps the stream
 * in a buffer and starts a ReadThread; if one is already running, it releases the old thread and
 * stream but keeps the connection. Each chunk is parsed while holding the PacketReader monitor,
 * which startup also holds, so a restart cannot run during a parse. A frame has a 5-byte header:
 * byte 0 or byte 2 marks it valid, byte 1 equal to zero marks a leading pong, and bytes 3 and 4
 * give the body length. Read errors and end of stream are reported once to connection.onError.
 */
package com.talvetra.framework.im.io;

import com.google.protobuf.InvalidProtocolBufferException;
import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.IPacketSecurity;
import com.talvetra.framework.im.imp.IMPMessageParser;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.packet.PingPacket;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.ByteUtils;
import com.lanrerix.im.protos.CommandGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PacketReader {
    /** 读取缓冲区最大值 */
    private final static int DEFUALT_BUFFER_SIZE = 8192;
    /**
     * Cleared by release; the read loop checks it together with its own reading flag.
     */
    protected boolean running;
    protected AbsConnection connection = null;
    private AbsReadThread readThread = null;
    private InputStream reader = null;
    /**
     * Bytes of an incomplete frame kept between reads; hasStoreData says whether they are still
     * pending.
     */
    private byte[] totalBuffer;
    protected Lock mConnectionLock = new ReentrantLock();
    protected IPacketSecurity mPacketSecurity;

    public PacketReader(AbsConnection connection) {
        this.connection = connection;
    }

    public void setPacketSecurity(IPacketSecurity dataProcessor) {
        mPacketSecurity = dataProcessor;
    }

    public synchronized void startup(InputStream is) throws IOException {
        // release sets connection to null, so it is saved first and put back for the new thread.
        if ( running ) {
            AbsConnection conn = connection;
            release();
            connection = conn;
        }
        running = true;

        reader = new BufferedInputStream(is, DEFUALT_BUFFER_SIZE);
        readThread = generateWorkingTread(reader);
        readThread.start();
    }

    protected AbsReadThread generateWorkingTread(InputStream reader) {
        return new ReadThread(reader);
    }

    /**
     * Switching streams is a full restart through startup: the old thread is stopped and any
     * buffered partial frame stays in totalBuffer.
     */
    public void changeReader(InputStream is) throws IOException {
        startup(is);
    }

    public synchronized void shutdown() {
    }

    /**
     * True while totalBuffer holds a partial frame. It is cleared when a frame completes or a bad
     * header discards the buffer.
     */
    private boolean hasStoreData = false;

    /** 读数据线程 */
    public abstract static class AbsReadThread extends Thread{
        boolean reading = true;
    }

    private final class ReadThread extends AbsReadThread {
        private ByteArrayOutputStream bos = new ByteArrayOutputStream();
        private byte[] buffer = new byte[DEFUALT_BUFFER_SIZE];
        private InputStream is = null;
        private int flag = 0;
        private byte[] tempBuffer;

        public ReadThread(InputStream reader) {
            is = reader;
        }

        @Override
        public void run() {
            while ( reading && running ) {
                int len = 0;
                try {
                    if ( (len = is.read(buffer)) > 0 ) {

                        MDLog.i("wowo_thread", "reade packet.thread id="+Thread.currentThread().getId());

                        // The flags are checked again under the monitor, so a chunk read just
                        // before a restart released this thread is dropped, not parsed.
                        synchronized (PacketReader.this) {
                            if ( reading && running ) {
                                // buffer is reused by the next read, so parseMessage copies
                                // anything it must keep into totalBuffer.
                                parseMessage(buffer, len);
                            } else {
                                break;
                            }
                        }
                    } else if (len < 0) {
                        // the server closed the connection
                        throw new IOException("end of stream");
                    }
                } catch (Exception e) {
                    // stopped is true when release already cleared reading, so an intended stop is
                    // not reported as an error. The lock pairs with release, so connection cannot
                    // be set to null during onError.
                    boolean stopped = !reading;
                    reading = false;
                    mConnectionLock.lock();
                    try {
                        if ( !stopped && connection != null ) {
                            connection.onError("packetreader stoped. threadid="+getId()+". ", e);
                        }
                    } catch (Throwable e2) {
                    } finally {
                        mConnectionLock.unlock();
                    }
                }
            }
        }
    }

    private static final int VALID_FLAG = 0x01;
    private static final int HEAD_LENGTH = 5;

    private void parseMessage(byte[] bytes, int length) {


        MDLog.i("wowo_im", "收到消息==" + length);
        //收到的长度是2，按照ping信息处理
        if (length == 2) {
            MDLog.i("wowo_im", "get pong.");
        } else {
            // A chunk that starts with a valid header while nothing is pending is parsed as it is.
            // Otherwise it is appended: 3 pending bytes plus a 10-byte read give a 13-byte buffer
            // to parse.
            if ( length >= HEAD_LENGTH && isMessageValid(bytes) && !hasDataStored()) { // 这是新的package
                // no need to add to total buffer
            } else { // 这是附加的package, 或者是粘合包
                byte[] tempBuffer = new byte[length];
                System.arraycopy(bytes, 0, tempBuffer, 0, length);
                totalBuffer = ByteUtils.addByteArray(totalBuffer, tempBuffer);

                MDLog.i("wowo_im", "相加：totalLength == " + totalBuffer.length);
                bytes = new byte[totalBuffer.length];
                System.arraycopy(totalBuffer, 0, bytes, 0, totalBuffer.length);
                MDLog.i("wowo_im", "拼接消息==length==" + length + "拼接消息==totallength==" + totalBuffer.length);
                length = bytes.length;
                // Still shorter than a header, so wait for more bytes.
                if (length < HEAD_LENGTH) {
                    hasStoreData = true;
                    MDLog.i("wowo_im", "需要拼接");
                    return;
                }
            }
            // Here length is at least 5, so rest always holds at least three bytes.
            if (bytes[1] == 0) {
                // a pong read together with the next packet: drop its two bytes, parse the rest
                hasStoreData = false;
                totalBuffer = new byte[0];
                byte[] rest = new byte[length - 2];
                System.arraycopy(bytes, 2, rest, 0, length - 2);
                parseMessage(rest, rest.length);
                return;
            }
            // A bad header discards everything collected so far, including this chunk.
            if (!isMessageValid(bytes)) {
                hasStoreData = false;
                totalBuffer = new byte[0];
            } else {
                byte[] temp = new byte[]{0, 0,bytes[3],bytes[4]};
                //这里读取bodyLength，必须使用4字节才能正确，不能使用int类型(4字节)+byte（1字节）
                int bodyLength = ByteUtils.bytesToIntV3(temp, 0);
                MDLog.i("wowo_im", ByteUtils.getBinaryStrFromByte(bytes[3]) + "==" + bytes[3] );

                MDLog.i("wowo_im", ByteUtils.getBinaryStrFromByte(bytes[4]) + "==" + bytes[4] );
                MDLog.i("wowo_im", "收到消息==bodyLength=" + bodyLength + "length=" + length);
                // The body is incomplete: with length 100 and bodyLength 200, only 95 body bytes
                // are present, so all 100 bytes are stored until more arrive.
                if (bodyLength > length - HEAD_LENGTH) {
                    totalBuffer = new byte[length];
                    System.arraycopy(bytes, 0, totalBuffer, 0, length);
                    hasStoreData = true;
                    MDLog.i("wowo_im", "需要拼接");
                } else {
                    hasStoreData = false;
                    totalBuffer = new byte[0];
                    byte[] bodyArray = new byte[bodyLength];
                    System.arraycopy(bytes, 5, bodyArray, 0, bodyLength);
                    try {

                        CommandGroup commandGroup = CommandGroup.parseFrom(bodyArray);
                        int commandsCount = commandGroup.getCommandsCount();
                        // A group with no commands is not dispatched.
                        if (commandsCount == 0) {
                            return;
                        } else {
                            IMPMessageParser.parseMessage(connection, commandGroup, commandsCount);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        MDLog.printErrStackTrace("wowo_im_im_exception", e);
                    }

                    //这部分代码是解析粘包部分的数据
                    if (bodyLength < length - HEAD_LENGTH ) {

                        byte[] tempByte = new byte[length - HEAD_LENGTH - bodyLength];
                        System.arraycopy(bytes, bodyLength + 5, tempByte, 0, length - HEAD_LENGTH - bodyLength);
                        //连续再次执行tempByte判断是否有多依旧的
                        parseMessage(tempByte, tempByte.length);
                    }

                }
            }
        }

    }

    /**
     * Callers check that at least five bytes exist before calling, so reading indexes 0 and 2 is
     * in range.
     */
    private boolean isMessageValid(byte[] bytes) {
        if (bytes[0] == VALID_FLAG || bytes[2] == 2) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasDataStored() {
        if (hasStoreData && totalBuffer != null && totalBuffer.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void parse(final byte header) throws Exception {
        MDLog.i("wowo_im", "收到消息==" + header);

        Packet packet = new PingPacket();
        IMessageHandler receiver = connection.findHandlerByAction("msg");
        if ( receiver != null && receiver.matchReceive(packet)) {
            return;
        }
    }

    /**
     * Flags are cleared before the interrupt and the stream close. The read thread's resulting
     * exception then sees reading already false and skips onError. connection is cleared under the
     * lock so an onError call in progress finishes first.
     */
    protected void release() {
        running = false;
        if (readThread != null) {
            readThread.reading = false;
            try {
                readThread.interrupt();
            } catch (Exception ex) {}
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {}
            reader = null;
        }

        mConnectionLock.lock();
         try {
             connection = null;
         } finally {
             mConnectionLock.unlock();
         }
    }

    /**
     * Synchronized with startup, so it never reports a state halfway through a restart.
     */
    public synchronized boolean isRunning() {
        return running;
    }
}
