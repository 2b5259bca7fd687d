/*
 * Talks to the thermostat over a plain TCP socket using a byte-framed protocol: each frame is a
 * start byte, a one-byte command, a UTF-8 payload, a one-byte checksum and an end byte. openSocket
 * connects in the background and reports through OnStatusChanged. writeMessage frames and sends a
 * command, and readMessage gathers one reply, checks its framing and passes the command and
 * decoded payload to OnMessageRW. All three share the one Socket field, and each connect, read or
 * write runs on a new thread. In demo mode no socket is used, and connecting and writing are
 * reported as succeeding at once.
 */
package com.almerex.smartstove.data.network;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

import timber.log.Timber;

public class ThermostatConnector {

    /**
     * Default host and port; openSocket lets the system properties smartstove.device.host and
     * smartstove.device.port override them.
     */
    private static final String SERVER_IP = "192.168.1.1";
    private static final int SERVER_PORT = 80;
    /**
     * Milliseconds: a connect attempt gives up after 1 s, and once connected a blocking read
     * throws a timeout after 20 s of silence, which readMessage catches and answers by closing the
     * socket.
     */
    private static final int CONNECTION_TIMEOUT = 1000;
    private static final int SOCKET_TIMEOUT = 20000;

    // MESSAGE FLAGS
    private final static byte[] FLAG_MESSAGE_START = {(byte) 0x02};
    /**
     * Each flag and code is a one-byte array so it can go straight into concat. The end byte is
     * also what stops readMessage's read loop.
     */
    private final static byte[] FLAG_MESSAGE_END = {(byte) 0x05};
    /**
     * A received payload may end with this byte; readMessage drops it from the decoded string, but
     * it still counts toward the checksum.
     */
    private final static byte[] FLAG_PAYLOAD_END = {(byte) 0x00};

    // Commands sent from the smart phone to the thermostat
    public final static byte[] CMD_SCAN_AVAILABLE_SSIDS = {(byte) 0x01};
    public final static byte[] CMD_SEND_NET_CONFIG = {(byte) 0x02};
    public final static byte[] CMD_SEND_FIRMWARE_VERSION = {(byte) 0x03};
    public final static byte[] CMD_SEND_INFO_STOVE = {(byte) 0x04};
    public final static byte[] CMD_SEND_QR1 = {(byte) 0x05};
    public final static byte[] CMD_SEND_NET_CONFIG_V2 = {(byte) 0x06};
    public final static byte[] CMD_REQ_NET_STATE_V2 = {(byte) 0x07};

    // Response received from the thermostat to the smart phone
    public final static byte[] RSP_SCAN_AVAILABLE_SSIDS = {(byte) 0x11};
    /**
     * Each success code is its command's code plus 0x10, e.g. 0x02 sent gives 0x12 back. The two
     * configuration commands also have their own failure codes, 0x1F and 0x1E.
     */
    public final static byte[] RSP_NET_CONFIG_OK = {(byte) 0x12};
    public final static byte[] RSP_NET_CONFIG_KO = {(byte) 0x1F};
    public final static byte[] RSP_FIRMWARE_VERSION = {(byte) 0x13};
    public final static byte[] RSP_INFO_STOVE = {(byte) 0x14};
    public final static byte[] RSP_QR1 = {(byte) 0x15};
    public final static byte[] RSP_NET_CONFIG_V2_OK = {(byte) 0x16};
    public final static byte[] RSP_NET_CONFIG_V2_KO = {(byte) 0x1E};
    public final static byte[] RSP_NET_STATE_V2 = {(byte) 0x17};

    /**
     * Both streams are rebuilt from the socket on every read or write, so these fields only hold
     * the latest one.
     */
    private DataOutputStream mBufferOut;
    private BufferedInputStream mBufferIn;
    private OnMessageRW mMessageListener = null;
    private Socket socket;
    /**
     * Allows a single reconnect attempt between reads; readMessage clears and re-arms it.
     */
    private boolean tryToReconnect = true;
    private OnStatusChanged mStatusChanged;
    /**
     * When true, no socket is opened, and openSocket and writeMessage report success on the
     * caller's thread.
     */
    private boolean demoTest;

    public ThermostatConnector(OnMessageRW messageListener, OnStatusChanged statusChanged, boolean demoTest) {
        this.mMessageListener = messageListener;
        mStatusChanged = statusChanged;
        this.demoTest = demoTest;
    }

    /**
     * A Socket keeps reporting isConnected after it is closed, so this stays accurate only because
     * closeSocket also sets the field to null.
     */
    public boolean connected() {
        return socket != null && socket.isConnected();
    }

    /**
     * Connecting runs on a new thread because connect blocks for up to CONNECTION_TIMEOUT; the
     * outcome is reported through statusChanged.
     */
    public void openSocket() {

        if (demoTest) {
            mStatusChanged.statusChanged(true);
        } else {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The field is set before connect, so a call made while a connect is under way
                    // finds it set and does nothing, and connected() stays false until the connect
                    // succeeds.
                    if (socket == null) {
                        try {
                            InetAddress serverAddr = InetAddress.getByName(System.getProperty("smartstove.device.host", SERVER_IP));
                            Timber.d("Connecting...");
                            socket = new Socket();
                            socket.connect(new InetSocketAddress(serverAddr, Integer.getInteger("smartstove.device.port", SERVER_PORT)), CONNECTION_TIMEOUT);
                            socket.setSoTimeout(SOCKET_TIMEOUT);
                            Timber.d("Connected: " + socket.isConnected());
                            mStatusChanged.statusChanged(socket.isConnected());
                        } catch (IOException e) {
                            // Clearing the field lets a later openSocket try again; an unknown
                            // host, a refusal and a connect timeout all end up here.
                            socket = null;
                            mStatusChanged.statusChanged(false);
                        }
                    }
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * The listener hears false only when a live socket is closed; otherwise the reference is just
     * dropped with no notification.
     */
    public void closeSocket() {
        if (connected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared before the listener is told: it may open a new socket at once
            socket = null;
            mStatusChanged.statusChanged(false);
        } else {
            socket = null;
        }
    }


    /**
     * A call that finds the socket down while the flag is set clears the flag and reopens the
     * socket instead of reading. The next call reads whatever the state and sets the flag again,
     * so reconnects alternate with read attempts.
     */
    public void readMessage() {
        Timber.d("Read message - connected: %s - tryToReconnect: %s", connected(), tryToReconnect);
        if (!connected() && tryToReconnect) {
            tryToReconnect = false;
            openSocket();
        } else {
            tryToReconnect = true;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] buffer;
                        int readLength;
                        mBufferIn = new BufferedInputStream(socket.getInputStream());
                        // read response: it may come in pieces or be longer than the buffer, so read up to its end flag
                        buffer = new byte[1024];
                        readLength = 0;
                        int read;
                        do {
                            // Doubling keeps growth cheap: a 1500-byte reply fills the first 1024
                            // bytes, then the buffer grows to 2048 and the rest is read into it.
                            if (readLength == buffer.length) {
                                buffer = Arrays.copyOf(buffer, buffer.length * 2);
                            }
                            // Blocks until bytes arrive, the stream ends (-1) or the read timeout
                            // fires. The loop stops at end of stream or once the last byte read so
                            // far is the end flag.
                            read = mBufferIn.read(buffer, readLength, buffer.length - readLength);
                            if (read > 0) {
                                readLength += read;
                            }
                        } while (read > 0 && buffer[readLength - 1] != FLAG_MESSAGE_END[0]);
                        if (readLength <= 0) {
                            // the thermostat closed the connection without answering
                            closeSocket();
                            return;
                        }
                        Timber.d("Received message: %1$s", Arrays.toString(Arrays.copyOf(buffer, readLength)));
                        if (buffer[0] != FLAG_MESSAGE_START[0]) {
                            Timber.d("Received message not starting with right flag");
                            mMessageListener.unreadableMessageReceived();
                            return;
                        }
                        if (buffer[readLength - 1] != FLAG_MESSAGE_END[0]) {
                            Timber.d("Received message not ending with right flag");
                            mMessageListener.unreadableMessageReceived();
                            return;
                        }
                        // Frame layout by index: 0 start, 1 command, 2 to readLength-3 payload,
                        // readLength-2 checksum, readLength-1 end. For example, 02 11 41 00 52 05
                        // holds command 0x11, payload bytes 41 00 and checksum 0x52.
                        byte[] cmd = new byte[1];
                        System.arraycopy(buffer, 1, cmd, 0, 1);
                        byte[] checkSum = new byte[1];
                        System.arraycopy(buffer, readLength - 2, checkSum, 0, 1);
                        byte[] messageChecksumCmd = new byte[readLength - 4];
                        System.arraycopy(buffer, 2, messageChecksumCmd, 0, readLength - 4);
                        // The checksum covers the command and the whole payload, trailing 0x00
                        // included: in the example, 0x11 + 0x41 + 0x00 = 0x52.
                        byte[] cmdChecksum = checkSum(concat(cmd, messageChecksumCmd));
                        if (!Arrays.equals(checkSum, cmdChecksum)) {
                            Timber.d("Received checksum is wrong. Received: %1$s - Calculated: %2$s", Arrays.toString(checkSum), Arrays.toString(cmdChecksum));
                            Timber.d("ignoring...");
                        }
                        // readLength - 4 removes the start, command, checksum and end bytes.
                        // Dropping the trailing 0x00 as well, the example decodes to the
                        // one-character string A.
                        int bytesInPayload = readLength - 4;
                        if (buffer[readLength - 3] == FLAG_PAYLOAD_END[0]) {
                            bytesInPayload--;
                        }
                        Charset charsetInstance = Charset.forName("UTF8");
                        String payload = new String(buffer, 2, bytesInPayload, charsetInstance);
                        Timber.d("Received message payload: %1$s", payload);
                        // Called on this worker thread; cmd is the single command byte.
                        mMessageListener.messageReceived(cmd, payload);
                    } catch (Exception e) {
                        Timber.e(e, "Error read.");
                        closeSocket();
                    }
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Builds the complete frame; a null payload becomes empty. For example,
     * CMD_SEND_FIRMWARE_VERSION with no payload is sent as 02 03 03 05, where the checksum equals
     * the command byte.
     */
    public void writeMessage(byte[] cmd, String payload) {
        Timber.d("Write command %1$s with payload: %2$s", Arrays.toString(cmd), payload);
        byte[] utf8EncodedPayload;
        if (payload == null) {
            utf8EncodedPayload = new byte[0];
        } else {
            utf8EncodedPayload = toUtf8(payload);
        }
        byte[] checkSum = checkSum(concat(cmd, utf8EncodedPayload));
        writeMessage(concat(FLAG_MESSAGE_START, cmd, utf8EncodedPayload, checkSum, FLAG_MESSAGE_END));
    }

    /**
     * Sends the bytes exactly as given, with no framing added. Each call starts its own thread, so
     * two quick calls have no set order on the wire.
     */
    public void writeMessage(final byte[] message) {
        Timber.d("Write Message: %1$s", Arrays.toString(message));
        if (demoTest) {
            mMessageListener.messageWritten();
        } else {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        mBufferOut = new DataOutputStream(socket.getOutputStream());
                        mBufferOut.write(message);
                        mBufferOut.flush();
                        Timber.d("Message written");
                        mMessageListener.messageWritten();
                    } catch (IOException e) {
                        Timber.e(e, "Error write");
                        // A failed write drops the connection, and closeSocket then reports it as
                        // unreachable.
                        closeSocket();
                    }
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Adds the bytes as unsigned values and keeps the low eight bits, e.g. 0xFF + 0x02 = 0x101
     * gives 0x01. Wrapping of the int total would not change those bits.
     */
    private static byte[] checkSum(byte[] byteArray) {
        int checkSum = 0;
        for (byte aByteArray : byteArray) {
            // The mask turns a negative byte such as (byte) 0x80 into 128 before it is added.
            checkSum += aByteArray & 0xFF;
        }
        checkSum &= 0xFF;
        byte[] results = {(byte) checkSum};
        return results;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the RuntimeException is not expected
     * in practice.
     */
    private static byte[] toUtf8(String str) {
        try {
            return str.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unable to load UTF8 charset", e);
        }
    }

    /**
     * Copies the arrays in argument order into a new array sized to their total length. An empty
     * array adds nothing, and a null element throws NullPointerException.
     */
    public static byte[] concat(byte[]... byteArrays) {
        // Get the size of the final byte[]
        int finalLength = 0;
        for (byte[] array : byteArrays) {
            finalLength += array.length;
        }
        byte[] dest = new byte[finalLength];
        int destPos = 0;
        for (byte[] array : byteArrays) {
            System.arraycopy(array, 0, dest, destPos, array.length);
            destPos += array.length;
        }
        return dest;
    }


    /**
     * messageReceived and unreadableMessageReceived always come from a worker thread;
     * messageWritten does too, except in demo mode.
     */
    public interface OnMessageRW {
        void messageReceived(byte[] cmd, String payload);

        void messageWritten();

        void unreadableMessageReceived();
    }

    /**
     * Gets true after a successful connect, or at once in demo mode. Gets false when a connect
     * fails or a connected socket is closed.
     */
    public interface OnStatusChanged {
        void statusChanged(boolean isReachable);
    }
}
