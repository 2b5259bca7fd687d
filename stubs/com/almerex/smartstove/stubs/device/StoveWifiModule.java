// Stand-in for the stove's wifi module (a device, not rebuilt): a TCP server speaking ThermostatConnector's framing so the pairing steps can run without a stove.
package com.almerex.smartstove.stubs.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StoveWifiModule {

    private static final int FLAG_MESSAGE_START = 0x02;
    private static final int FLAG_MESSAGE_END = 0x05;

    private static final int CMD_SCAN_AVAILABLE_SSIDS = 0x01;
    private static final int CMD_SEND_NET_CONFIG = 0x02;
    private static final int CMD_SEND_FIRMWARE_VERSION = 0x03;
    private static final int CMD_SEND_INFO_STOVE = 0x04;
    private static final int CMD_SEND_QR1 = 0x05;
    private static final int CMD_SEND_NET_CONFIG_V2 = 0x06;
    private static final int CMD_REQ_NET_STATE_V2 = 0x07;

    private static final int RSP_SCAN_AVAILABLE_SSIDS = 0x11;
    private static final int RSP_NET_CONFIG_OK = 0x12;
    private static final int RSP_NET_CONFIG_KO = 0x1F;
    private static final int RSP_FIRMWARE_VERSION = 0x13;
    private static final int RSP_INFO_STOVE = 0x14;
    private static final int RSP_NET_CONFIG_V2_OK = 0x16;
    private static final int RSP_NET_CONFIG_V2_KO = 0x1E;
    private static final int RSP_NET_STATE_V2 = 0x17;

    // Limits of a wifi network name (IEEE 802.11) and of a WPA passphrase
    private static final int MAX_SSID_BYTES = 32;
    private static final int MAX_PASSWORD_BYTES = 64;

    // Told to the app once the module has joined a network: the module does not know the stove's type (-1)
    private static final String STOVE_TYPE = "-1;0;0";

    private final int mRequestedPort;
    private final int mFirmwareVersion;
    private final Map<String, String> mNetworks;
    private final String mQr2;
    private final int mPollsBeforeJoined;

    private String mQr1;
    private String[] mPendingConfig;
    private int mStatePolls;

    private ServerSocket mServerSocket;
    private final Set<Socket> mClients = ConcurrentHashMap.newKeySet();

    private StoveWifiModule(Builder builder) {
        mRequestedPort = builder.mPort;
        mFirmwareVersion = builder.mFirmwareVersion;
        mNetworks = new LinkedHashMap<>(builder.mNetworks);
        mQr1 = builder.mQr1;
        mQr2 = builder.mQr2;
        mPollsBeforeJoined = builder.mPollsBeforeJoined;
    }

    public static class Builder {
        private int mPort;
        private int mFirmwareVersion = 1;
        private final Map<String, String> mNetworks = new LinkedHashMap<>();
        private String mQr1 = "QR1-;";
        private String mQr2 = "QR2;";
        private int mPollsBeforeJoined;

        /** 0 picks a free port. */
        public Builder port(int port) {
            mPort = port;
            return this;
        }

        public Builder firmwareVersion(int firmwareVersion) {
            mFirmwareVersion = firmwareVersion;
            return this;
        }

        /** A network the module sees, and the password it accepts. */
        public Builder network(String ssid, String password) {
            mNetworks.put(ssid, password);
            return this;
        }

        public Builder qr1(String artRev, String serial) {
            mQr1 = "QR1" + artRev + ";" + serial;
            return this;
        }

        public Builder qr2(String macAddress, String secureCode) {
            mQr2 = "QR2" + macAddress + ";" + secureCode;
            return this;
        }

        /** State polls answered "not yet" after a V2 configuration, before the join result. */
        public Builder pollsBeforeJoined(int polls) {
            mPollsBeforeJoined = polls;
            return this;
        }

        public StoveWifiModule build() {
            return new StoveWifiModule(this);
        }
    }

    public synchronized void start() throws IOException {
        mServerSocket = new ServerSocket(mRequestedPort, 50, InetAddress.getLoopbackAddress());
        final ServerSocket serverSocket = mServerSocket;
        Thread acceptThread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    mClients.add(client);
                    Thread clientThread = new Thread(() -> serve(client), "stove-module-client");
                    clientThread.setDaemon(true);
                    clientThread.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stove-module-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized void stop() throws IOException {
        if (mServerSocket != null) {
            mServerSocket.close();
            mServerSocket = null;
        }
        for (Socket client : mClients) {
            client.close();
        }
        mClients.clear();
    }

    public synchronized int getPort() {
        return mServerSocket.getLocalPort();
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int b;
            // The app closes the connection; read frames until it does
            while ((b = in.read()) != -1) {
                if (frame.size() == 0 && b != FLAG_MESSAGE_START) {
                    continue;
                }
                frame.write(b);
                byte[] bytes = frame.toByteArray();
                if (b == FLAG_MESSAGE_END && bytes.length >= 4
                        && (bytes[bytes.length - 2] & 0xFF) == checkSum(bytes, 1, bytes.length - 2)) {
                    frame.reset();
                    int cmd = bytes[1] & 0xFF;
                    String payload = new String(bytes, 2, bytes.length - 4, StandardCharsets.UTF_8);
                    byte[] reply = answer(cmd, payload);
                    if (reply != null) {
                        // Each reply in one write: the app reads it with a single read()
                        out.write(reply);
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
            mClients.remove(client);
        }
    }

    private synchronized byte[] answer(int cmd, String payload) {
        switch (cmd) {
            case CMD_SCAN_AVAILABLE_SSIDS:
                return frame(RSP_SCAN_AVAILABLE_SSIDS, String.join(";", mNetworks.keySet()));
            case CMD_SEND_FIRMWARE_VERSION:
                return frame(RSP_FIRMWARE_VERSION, String.valueOf(mFirmwareVersion));
            case CMD_SEND_INFO_STOVE:
                return frame(RSP_INFO_STOVE, mQr1 + "__" + mQr2);
            case CMD_SEND_QR1:
                mQr1 = payload;
                return null;
            case CMD_SEND_NET_CONFIG: {
                String[] config = payload.split(";", -1);
                String error = checkConfig(config);
                if (error == null) {
                    error = joinNetwork(config);
                }
                return error == null ? frame(RSP_NET_CONFIG_OK, STOVE_TYPE) : frame(RSP_NET_CONFIG_KO, error);
            }
            case CMD_SEND_NET_CONFIG_V2: {
                String[] config = payload.split(";", -1);
                String error = checkConfig(config);
                if (error != null) {
                    return frame(RSP_NET_CONFIG_V2_KO, error);
                }
                mPendingConfig = config;
                mStatePolls = 0;
                return frame(RSP_NET_CONFIG_V2_OK, "OK");
            }
            case CMD_REQ_NET_STATE_V2: {
                mStatePolls++;
                if (mPendingConfig == null || mStatePolls <= mPollsBeforeJoined) {
                    return frame(RSP_NET_STATE_V2, "WAIT");
                }
                String error = joinNetwork(mPendingConfig);
                return frame(RSP_NET_STATE_V2, error == null ? "OK;" + STOVE_TYPE : "KO;" + error);
            }
            default:
                return null;
        }
    }

    private static String checkConfig(String[] config) {
        if (config.length < 2 || config[0].isEmpty()) {
            return "NO SSID";
        }
        if (config[0].getBytes(StandardCharsets.UTF_8).length > MAX_SSID_BYTES) {
            return "SSID TOO LONG";
        }
        if (config[1].getBytes(StandardCharsets.UTF_8).length > MAX_PASSWORD_BYTES) {
            return "PASSWORD TOO LONG";
        }
        return null;
    }

    private String joinNetwork(String[] config) {
        if (!mNetworks.containsKey(config[0])) {
            return "NO SSID";
        }
        if (!mNetworks.get(config[0]).equals(config[1])) {
            return "WRONG PASSWORD";
        }
        return null;
    }

    private static byte[] frame(int cmd, String payload) {
        byte[] payloadBytes = payload.getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[payloadBytes.length + 4];
        message[0] = FLAG_MESSAGE_START;
        message[1] = (byte) cmd;
        System.arraycopy(payloadBytes, 0, message, 2, payloadBytes.length);
        message[message.length - 2] = (byte) checkSum(message, 1, message.length - 2);
        message[message.length - 1] = FLAG_MESSAGE_END;
        return message;
    }

    /** (cmd + sum of payload bytes) & 0xFF over bytes[from, to). */
    private static int checkSum(byte[] bytes, int from, int to) {
        int checkSum = 0;
        for (int i = from; i < to; i++) {
            checkSum += bytes[i] & 0xFF;
        }
        return checkSum & 0xFF;
    }

    /**
     * java ... StoveWifiModule PORT [--firmware N] [--network SSID=PASSWORD]
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StoveWifiModule PORT [--firmware N] [--network SSID=PASSWORD]");
            System.exit(2);
        }
        Builder builder = new Builder().port(Integer.parseInt(args[0]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--firmware":
                    builder.firmwareVersion(Integer.parseInt(value));
                    break;
                case "--network":
                    builder.network(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        StoveWifiModule module = builder.build();
        module.start();
        System.out.println("Stove wifi module listening on 127.0.0.1:" + module.getPort());
        Thread.currentThread().join();
    }
}
