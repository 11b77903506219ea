/*
 * Moves one call's voice and in-band signalling over a UDP socket. Recorded voice blobs are
 * queued, optionally padded, encrypted and signed, and sent with an 8-bit sequence number.
 * Received packets are checked against the call id, their signalling elements are decoded into
 * DataPathListener callbacks, and their voice is reordered through a one-packet hold slot before
 * playback. Socket and voice layer callbacks become events posted on the EventQueue, so reactions
 * to them happen when the queue runs those events. start() must open the socket before traffic
 * flows, an integer state chooses between sending and playing, and stop() releases the queues, the
 * held packet and the socket.
 */
package com.milalia.eptt.core.datapath;

import com.milalia.eptt.core.call.DataEndpoint;
import com.milalia.eptt.core.common.Helpers;
import com.milalia.eptt.core.common.LocationInfo;
import com.milalia.eptt.core.event.EventQueue;
import com.milalia.eptt.core.platform.Debug;
import com.milalia.eptt.core.platform.Network;
import com.milalia.eptt.core.platform.Network.Packet;
import com.milalia.eptt.core.platform.Network.Socket;
import com.milalia.eptt.core.platform.Network.UdpSocket;
import com.milalia.eptt.core.platform.Voice;
import com.milalia.eptt.core.platform.Voice.VoiceBlob;
import com.milalia.eptt.core.platform.VoicePrivacy;
import com.milalia.eptt.core.voiceprivacy.KeyInvalidException;

import java.util.Iterator;
import java.util.Vector;

public final class DataPath {

    private EventQueue eventQueue = null;
    private boolean started = false;
    /**
     * Mode of the path. 0 is idle and 5 is playing. startRecording moves 0 to 1, the voice layer's
     * recordComplete moves 1 to 2 and 3 to 4, and startSending moves 1 to 3 and 2 to 4. States 3
     * and 4 are the ones in which queued voice is transmitted and small acks are piggybacked.
     */
    private int state = 0;
    /**
     * Next outgoing voice sequence number, wrapped at 256 after each voice packet; signalling-only
     * packets always carry 0 in this position.
     */
    private int sendSeq = 0;
    /**
     * Sequence number the receive side expects next. It advances modulo 256 when a frame is
     * played, rejected in handleDataPacket, or covered by fillHole.
     */
    private int recvSeq = 0;
    /**
     * Compared with the first 16 bits of every received packet; holds 0xffff until start() sets
     * it, and is written with pack8 at the front of every sent packet.
     */
    private int callId = 0xffff;
    /**
     * Counter for outgoing location elements, used both as the element's sequence byte and as the
     * sequence given to encryptCallData. start() resets it, and it advances only after a location
     * element has been built successfully.
     */
    private int locationSeq = 0;
    private Voice voice = null;
    private VoiceObserver voiceObserver = null;
    private VoicePrivacy voicePrivacy = null;
    /**
     * When true, voice frames and location elements are padded and encrypted through voicePrivacy
     * on send and decrypted and pad-checked on receive; stop() clears it.
     */
    private boolean encrypted = false;
    /**
     * Set by start(). When true, outgoing signalling is HMAC-signed and incoming packets that
     * carry elements must pass verifySignature before any element is dispatched.
     */
    private boolean signed = false;
    private Network network = null;
    private UdpSocket socket = null;
    private SocketListener socketListener = null;
    /**
     * Free list of SigPacket buffers, filled with 16 in the constructor; allocSigPacket takes from
     * it and freeSigPacket returns to it.
     */
    private Vector sigPool = null;
    /**
     * Signalling elements waiting to ride on the next outgoing voice packet, consumed oldest
     * first, one per packet, by sendVoiceBlobs.
     */
    private Vector sigQueue = null;
    /**
     * A single out-of-order received voice packet kept until the gap before it is filled; this
     * object owns it until it is played or freed.
     */
    private Packet heldPacket = null;
    /**
     * Recorded blobs waiting to be sent. Access is synchronized on the vector because blobs are
     * appended from RecordedBlobEvent and removed by sendVoiceBlobs, flushVoice and stop().
     */
    private Vector voiceQueue = null;
    private DataPathListener callback = null;
    /**
     * Names for logging, indexed by signalling element type; handlePacket and logTxSignal look up
     * only types 1 to 31.
     */
    private String[] signalNames = {"Unknown", "Notify", "FloorDeny", "Hello", "FloorTaken", "NotifyAck", "TryingAck", "Ack", "FloorGrantAck", "FloorTakenName", "HelloAck", "HmacSignature", "FloorTakenPing", "FloorRequest", "FloorGrant", "FloorTakenAck", "FloorRelease", "FloorIdle", "FloorIdleAck", "FloorDenyAck", "FloorRevoke", "FloorRevokeAck", "Cancel", "CancelAck", "Bye", "ByeAck", "Ok", "Location", "Ringing", "RingingAck", "LocationV9", "NotifyV11", "LocationV11"};
    private int sessionId;

    /**
     * Receives everything the path decodes or detects; each element type parsed by handlePacket
     * maps to one method. The error codes passed to onError are 0 for a socket status of 0, 1 for
     * socket errors or failed voice sends, 2 for a player underflow outside sending, and 3 for
     * encryption, decryption or key failures.
     */
    public interface DataPathListener {

        void onAck(int seq);

        void onActivity();

        /**
         * flag is the low bit of the received reason byte and reason the remaining bits, so a byte
         * of 5 gives true and 2.
         */
        void onBye(int seq, boolean flag, int reason);

        void onByeAck(int seq);

        void onCancel(int seq, int reason);

        void onCancelAck(int seq);

        void onDataReceived();

        /**
         * count is the number of filled holes or discarded queued blobs, or 255 when a large
         * sequence jump forces a resync; it may be 0.
         */
        void onDroppedFrames(int count);

        void onError(int code);

        void onFloorDeny(int seq);

        void onFloorGrant(int seq, int grantValue);

        void onFloorIdle(int seq);

        void onFloorRevoke(int seq);

        /**
         * hasDataConn is false unless the element carried the optional fifth byte and that byte
         * was non-zero.
         */
        void onFloorTaken(int talkerId, int heard, int group, boolean hasDataConn);

        void onFloorTakenNamed(int seq, int talkerId, int similarTalkgroupCount, String talkerName, int group, boolean hasDataConn);

        void onLocation(int origin, int locationSeq, LocationInfo locationInfo);

        /**
         * secureState is -1 for the original Notify element and the 16-bit field for NotifyV11.
         * keyPad holds one 4-bit value per entry, two per payload byte, low nibble first.
         */
        void onNotify(int seq, int secureState, int[] keyPad);

        void onOk(int seq);

        void onRinging(int seq);

        void onRingingAck(int seq);

        void onSent();

        void onStopped();
    }

    /**
     * Fixed 8-byte buffer for one queued signalling element; the queued acks fill three bytes:
     * element length 2, the type, and the status.
     */
    static final class SigPacket {
        public byte[] data;
        public int length;

        private SigPacket() {
            this.data = new byte[8];
            this.length = 0;
        }
    }

    /**
     * Handles a socket error report once it reaches the event queue. It is ignored if the socket
     * has since been replaced, and otherwise reports error 1 only while started.
     */
    final class ErrorEvent extends EventQueue.Event {
        private int code;
        private String message;
        private DataPath session = DataPath.this;
        private UdpSocket socket;

        public ErrorEvent(UdpSocket udpSocket, int code, String message) {
            this.socket = udpSocket;
            this.code = code;
            this.message = message;
        }

        @Override
        public final void execute() {
            // The socket was captured when the event was posted, so an event from before a start()
            // or stop() no longer matches and is dropped.
            if (this.socket != this.session.socket) {
                Debug.debug2(8, "DP[", this.session.sessionId, "]: UDP Socket mismatch. Drop error event.");
            } else {
                Debug.debug4(1, "DP[", this.session.sessionId, "]: Socket error: ", Integer.toString(this.code) + ": ", this.message);
                if (this.session.started) {
                    this.session.callback.onError(1);
                }
            }
        }
    }

    /**
     * Posted when the voice layer reports voiceBlobBurstComplete; it resumes transmission of
     * queued blobs only if the path is still in state 3 or 4.
     */
    final class FlowEvent extends EventQueue.Event {
        private DataPath session = DataPath.this;

        private FlowEvent() {
        }

        @Override
        public final void execute() {
            if (this.session.state == 3 || this.session.state == 4) {
                this.session.sendVoiceBlobs();
            } else {
                Debug.debug2(8, "DP[", this.session.sessionId, "]: flow disabled");
            }
        }
    }

    /**
     * Processes one received datagram on the event queue. It validates the datagram, hands its
     * signalling to handlePacket, and while playing runs its voice frame through the sequence and
     * reordering logic. Once the socket check passes, each branch either frees the packet or keeps
     * it as heldPacket.
     */
    final class PacketEvent extends EventQueue.Event {
        private DataPath session = DataPath.this;
        private UdpSocket socket;
        private Packet packet;

        public PacketEvent(final UdpSocket udpSocket, final Packet packet) {
            this.socket = udpSocket;
            this.packet = packet;
        }

        @Override
        public final void execute() {
            if (this.socket != this.session.socket) {
                Debug.debug2(8, "DP[", session.sessionId, "]: UDP Socket mismatch. Drop packet event.");
            }
            else {
                if (!session.started) {
                    Debug.debug2(2, "DP[", session.sessionId, "]: not running in packet event");
                    session.network.freePacket(packet);
                }
                else if (packet.len < 4) {
                    Debug.debug3(2, "DP[", session.sessionId, "]: invalid length packet ", Integer.toString(packet.len));
                    session.network.freePacket(packet);
                }
                else {
                    int packetCallId = packet.unpack16();
                    // Packets for any other call id are freed before their elements are parsed.
                    if (packetCallId != session.callId) {
                        Debug.debug5(2, "DP[", session.sessionId, "]: Dropping packet with invalid callid: ", Integer.toString(packetCallId), " != ", Integer.toString(session.callId));
                        session.network.freePacket(packet);
                    }
                    else {
                        // Signalling elements are dispatched first in every mode. Only in state 5
                        // is the voice part examined, and handlePacket leaves the packet allocated
                        // so the code below can reread it.
                        session.handlePacket(packet);
                        if (session.state != 5) {
                            session.network.freePacket(packet);
                        }
                        else {
                            // Rewind and reread the header, because handlePacket moved the read
                            // position past the elements.
                            packet.reset();
                            packet.unpack16();
                            final int seq = packet.unpack8();
                            final int dataLength = packet.unpack8();
                            // Sequence 0 with no data is the form sent for signalling-only
                            // packets, which carry no voice to play.
                            if (seq == 0 && dataLength == 0) {
                                session.network.freePacket(packet);
                                return;
                            }
                            session.callback.onDataReceived();
                            Debug.debug7(4, "DP[", session.sessionId, "]: RX ", Integer.toString(packet.pktNum), " DATA: ", Integer.toString(seq), ": ", Integer.toString(packet.len));
                            // Only one packet fits the hold slot. Distances are judged within a
                            // 64-wide window on each side of recvSeq, and the terms using 255
                            // handle wrap-around.
                            if (session.recvSeq != seq) {
                                // Behind the expected number: for example recvSeq 10 and seq 5, or
                                // across the wrap recvSeq 3 and seq 250, where 255 - 250 + 3 = 8.
                                if ((seq < session.recvSeq && session.recvSeq - seq < 64) || (session.recvSeq < 64 && 255 - seq + session.recvSeq < 64)) {
                                    Debug.debug2(2, "DP[", session.sessionId, "]: Dropping late packet");
                                    session.network.freePacket(packet);
                                }
                                // Packet is ahead of the expected sequence but within the reorder window
                                else if ((seq > session.recvSeq && seq - session.recvSeq < 64) || (seq < 64 && 255 - session.recvSeq + seq < 64)) {
                                    // With a packet already held, walk recvSeq up to the new seq,
                                    // playing the held packet when its number comes up and filling
                                    // a hole for every other number. Example: recvSeq 10, held 12
                                    // and new 14 fill 10 and 11, play 12, fill 13, report 3
                                    // dropped frames and then play 14.
                                    if (session.heldPacket != null) {
                                        session.heldPacket.reset();
                                        session.heldPacket.unpack16();
                                        final int heldSeq = session.heldPacket.unpack8();
                                        Debug.debug3(2, "DP[", session.sessionId, "]: Filling hole and playing queued packet, seq=", Integer.toString(heldSeq));
                                        int holes = 0;
                                        while (session.recvSeq != seq) {
                                            if (session.heldPacket != null && session.recvSeq == heldSeq) {
                                                Debug.debug3(2, "DP[", session.sessionId, "]: Play queued packet, seq=", Integer.toString(heldSeq));
                                                session.handleDataPacket(session.heldPacket);
                                                session.heldPacket = null;
                                            }
                                            else {
                                                session.fillHole();
                                                ++holes;
                                            }
                                        }
                                        session.callback.onDroppedFrames(holes);
                                        session.handleDataPacket(packet);
                                        // If the held packet was numbered right after the new one,
                                        // it becomes playable now. Example: recvSeq 10, new 12 and
                                        // held 13 fill 10 and 11, play 12, then play 13. A held
                                        // packet further ahead stays held.
                                        if (session.heldPacket != null && session.recvSeq == heldSeq) {
                                            session.handleDataPacket(session.heldPacket);
                                            session.heldPacket = null;
                                        }
                                    }
                                    else {
                                        // Nothing is held yet, so this packet waits in the hold
                                        // slot instead of being played early.
                                        Debug.debug6(2, "DP[", session.sessionId, "]: Seq gap ", Integer.toString(session.recvSeq), " != ", Integer.toString(seq), ". Queueing for later");
                                        session.heldPacket = packet;
                                    }
                                }
                                else {
                                    // Too far in either direction to reorder, so 255 dropped
                                    // frames are reported, recvSeq resynchronizes on the new
                                    // number, and any held packet is discarded.
                                    Debug.debug2(2, "DP[", session.sessionId, "]: Large sequence gap. Fixing...");
                                    session.callback.onDroppedFrames(255);
                                    session.recvSeq = seq;
                                    session.handleDataPacket(packet);
                                    if (session.heldPacket != null) {
                                        session.heldPacket.reset();
                                        session.heldPacket.unpack16();
                                        final int heldSeq = session.heldPacket.unpack8();
                                        Debug.debug3(2, "DP[", session.sessionId, "]: drop queued packet: ", Integer.toString(heldSeq));
                                        session.network.freePacket(session.heldPacket);
                                        session.heldPacket = null;
                                    }
                                }
                            }
                            else {
                                // In-order frame: play it, then play the held packet if it carries
                                // the very next number.
                                session.handleDataPacket(packet);
                                if (session.heldPacket != null) {
                                    session.heldPacket.reset();
                                    session.heldPacket.unpack16();
                                    final int heldSeq = session.heldPacket.unpack8();
                                    if (heldSeq == session.recvSeq) {
                                        session.handleDataPacket(session.heldPacket);
                                        session.heldPacket = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts to voice layer errors. Code 0 is only logged, code 2 forces state 0 and reports
     * onStopped, and code 1 either pushes more queued voice while sending or reports error 2.
     */
    final class PlayerErrorEvent extends EventQueue.Event {
        private int code;
        private String message;
        private DataPath session = DataPath.this;

        public PlayerErrorEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public final void execute() {
            if (this.code == 0) {
                Debug.debug3(1, "DP[", this.session.sessionId, "]: Player stopped error: ", this.message);
            } else if (this.code == 2) {
                Debug.debug5(1, "DP[", this.session.sessionId, "]: Recorder stopped error: ", Integer.toString(this.session.state), ": ", this.message);
                this.session.setState(0);
                this.session.callback.onStopped();
            } else if (this.code == 1) {
                Debug.debug2(2, "DP[", this.session.sessionId, "]: Player Underflow");
                if (this.session.state == 3 || this.session.state == 4) {
                    this.session.sendVoiceBlobs();
                } else {
                    this.session.callback.onError(2);
                }
            }
        }
    }

    /**
     * Moves a recording state to its completed counterpart, 1 to 2 and 3 to 4. Entering 4 runs
     * sendVoiceBlobs, which returns the path to idle once the queue is empty.
     */
    final class RecordCompleteEvent extends EventQueue.Event {
        private DataPath session = DataPath.this;

        private RecordCompleteEvent() {
        }

        @Override
        public final void execute() {
            Debug.debug3(8, "DP[", this.session.sessionId, "]: recordComplete in state ", Integer.toString(this.session.state));
            if (this.session.state == 3) {
                this.session.setState(4);
            } else if (this.session.state == 1) {
                this.session.setState(2);
            } else {
                Debug.debug4(2, "DP[", this.session.sessionId, "]: Bad state(", Integer.toString(this.session.state), ") in recordComplete");
            }
        }
    }

    /**
     * Queues a freshly recorded blob only while in state 1 or 3; in any other state the blob goes
     * straight back to the voice layer.
     */
    final class RecordedBlobEvent extends EventQueue.Event {
        private VoiceBlob blob;
        private DataPath session = DataPath.this;

        public RecordedBlobEvent(VoiceBlob voiceBlob) {
            this.blob = voiceBlob;
        }

        @Override
        public final void execute() {
            if (this.session.state == 1 || this.session.state == 3) {
                synchronized (this.session.voiceQueue) {
                    this.session.voiceQueue.addElement(this.blob);
                }
                return;
            }
            Debug.debug4(2, "DP[", this.session.sessionId, "]: Wrong state(", Integer.toString(this.session.state), ") in recordedVoiceBlob");
            this.session.voice.freeVoiceBlob(this.blob);
        }
    }

    /**
     * Forwards socket callbacks as events. Each event is tagged with the socket current at posting
     * time, so the handlers can drop events that outlive a socket replaced by start() or cleared
     * by stop().
     */
    final class SocketListener implements Socket.Listener {
        private DataPath session = DataPath.this;

        private SocketListener() {
        }

        @Override
        public final void asyncStatusInd(int status) {
            this.session.eventQueue.post(this.session.new StatusEvent(this.session.socket, status));
        }

        @Override
        public final void error(int code, String message) {
            this.session.eventQueue.post(this.session.new ErrorEvent(this.session.socket, code, message));
        }

        @Override
        public final void packetInd(Packet packet) {
            this.session.eventQueue.post(this.session.new PacketEvent(this.session.socket, packet));
        }
    }

    /**
     * Status 0 from the current socket is reported as error 0 while started; every other status is
     * ignored.
     */
    final class StatusEvent extends EventQueue.Event {
        private int status;
        private DataPath session = DataPath.this;
        private UdpSocket socket;

        public StatusEvent(UdpSocket udpSocket, int status) {
            this.socket = udpSocket;
            this.status = status;
        }

        @Override
        public final void execute() {
            if (this.socket != this.session.socket) {
                Debug.debug2(8, "DP[", this.session.sessionId, "]: UDP Socket mismatch. Drop status event.");
            } else if (this.session.started && this.status == 0) {
                this.session.callback.onError(0);
            }
        }
    }

    /**
     * Forwards voice layer callbacks as events, so state changes and queue work happen when the
     * event queue runs them.
     */
    final class VoiceObserver implements Voice.Observer {
        private DataPath session = DataPath.this;

        private VoiceObserver() {
        }

        @Override
        public final void error(int code, String message) {
            this.session.eventQueue.post(this.session.new PlayerErrorEvent(code, message));
        }

        @Override
        public final void recordComplete() {
            this.session.eventQueue.post(this.session.new RecordCompleteEvent());
        }

        @Override
        public final void recordedVoiceBlob(VoiceBlob voiceBlob) {
            this.session.eventQueue.post(this.session.new RecordedBlobEvent(voiceBlob));
        }

        @Override
        public final void voiceBlobBurstComplete() {
            this.session.eventQueue.post(this.session.new FlowEvent());
        }
    }

    /**
     * Registers the observer with the voice layer under sessionId and preallocates 16 signalling
     * buffers. The callback is used without null checks by stop(), the events and the send paths,
     * so setCallback has to come before them.
     */
    public DataPath(int sessionId, EventQueue queue, Network network, Voice voice, VoicePrivacy privacy) {
        this.sessionId = sessionId;
        this.eventQueue = queue;
        this.network = network;
        this.voice = voice;
        this.voiceObserver = new VoiceObserver();
        voice.registerObserver(sessionId, this.voiceObserver);
        this.voicePrivacy = privacy;
        this.socketListener = new SocketListener();
        this.sigPool = new Vector();
        this.sigQueue = new Vector();
        this.voiceQueue = new Vector();
        for (int i = 0; i < 16; i++) {
            this.sigPool.addElement(new SigPacket());
        }
    }

    public final boolean isRunning() {
        return this.started;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    public final void enableEncryption(boolean encrypt) {
        this.encrypted = encrypt;
    }

    public final int getState() {
        return this.state;
    }

    public final void setCallback(DataPathListener callback) {
        this.callback = callback;
    }

    public final void setSequenceStart(int start) {
        if (this.voicePrivacy != null) {
            this.voicePrivacy.setGlobalSequenceStart(this.sessionId, start);
        }
    }

    /**
     * The order of the teardown matters. setState(0) first flushes queued voice, then queued
     * signalling buffers go back to the pool, remaining blobs are counted as dropped, and the held
     * packet is freed. Clearing socket afterwards makes events still queued for it fail the
     * mismatch checks.
     */
    public final void stop() {
        int count = 0;
        Debug.debug2(8, "DP[", this.sessionId, "]: Stop");
        setState(0);
        this.started = false;
        this.encrypted = false;
        while (true) {
            SigPacket sigPacket = pollSigPacket();
            if (sigPacket == null) {
                break;
            }
            freeSigPacket(sigPacket);
        }
        VoiceBlob blob = pollVoiceBlob();
        while (blob != null) {
            this.voice.freeVoiceBlob(blob);
            blob = pollVoiceBlob();
            count++;
        }
        // Reports the blobs that were still queued after the flush done by setState(0).
        this.callback.onDroppedFrames(count);
        if (this.heldPacket != null) {
            this.network.freePacket(this.heldPacket);
            this.heldPacket = null;
        }
        if (this.socket != null) {
            this.socket.close();
            this.network.freeUdpSocket(this.socket);
            this.socket = null;
        }
        this.voice.cleanup(this.sessionId);
    }

    /**
     * Returns true without doing anything while already started. Otherwise it resets both sequence
     * counters and the location counter, replaces any leftover socket, and connects to the
     * endpoint. started becomes true only when connect succeeds; on failure the new socket is
     * closed and freed so socket is left null.
     */
    public final boolean start(DataEndpoint location, int id, boolean sign) {
        if (this.started) {
            Debug.debug2(8, "DP[", this.sessionId, "]: Already started");
            return true;
        }
        this.sendSeq = 0;
        this.recvSeq = 0;
        this.callId = id;
        this.signed = sign;
        this.locationSeq = 0;
        if (this.socket != null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: Old socket still around. Cleaning up");
            this.socket.close();
            this.network.freeUdpSocket(this.socket);
        }
        this.socket = this.network.createUdpSocket();
        if (this.socket == null) {
            return false;
        }
        this.socket.registerListener(this.socketListener);
        Debug.debug7(8, "DP[", this.sessionId, "]: Connect data socket to addr=", Helpers.toHexString(location.address), ", port=", Integer.toString(location.port), ", callid=", Integer.toString(id));
        if (this.socket.connect(location.addressType, location.address, location.port, 5)) {
            this.started = true;
            return true;
        }
        this.socket.close();
        this.network.freeUdpSocket(this.socket);
        this.socket = null;
        return false;
    }

    /**
     * Playing can start only from idle; in any other state the call is logged and ignored.
     */
    public final synchronized void startPlaying() {
        if (this.state == 0) {
            setState(5);
        } else {
            Debug.debug4(2, "DP[", this.sessionId, "]: Bad state(", Integer.toString(this.state), ") in startPlaying");
        }
    }

    /**
     * Before leaving state 5, a held packet is played after one filled hole. fillHole works only
     * in state 5, which is why setState(0) comes after it.
     */
    public final synchronized void stopPlaying() {
        if (this.state == 5) {
            if (this.heldPacket != null) {
                Packet packet = this.heldPacket;
                this.heldPacket = null;
                fillHole();
                handleDataPacket(packet);
            }
            setState(0);
        } else {
            Debug.debug4(2, "DP[", this.sessionId, "]: Bad state(", Integer.toString(this.state), ") in stopPlaying");
        }
    }

    public final synchronized void startRecording() {
        if (this.state == 0) {
            setState(1);
        } else {
            Debug.debug4(2, "DP[", this.sessionId, "]: Bad state(", Integer.toString(this.state), ") in startRecording");
        }
    }

    /**
     * Any recording or sending state returns to idle, and setState(0) discards voice that has not
     * been sent.
     */
    public final synchronized void stopRecording() {
        if (this.state == 1 || this.state == 3 || this.state == 2 || this.state == 4) {
            setState(0);
        }
    }

    /**
     * Sending starts from a recording state: 1 goes to 3 while recording continues, and 2 goes to
     * 4 when recording has already completed. Entering either state sends the queued blobs at
     * once.
     */
    public final synchronized void startSending() {
        if (this.state == 1) {
            setState(3);
        } else if (this.state == 2) {
            setState(4);
        } else {
            Debug.debug4(2, "DP[", this.sessionId, "]: Bad state(", Integer.toString(this.state), ") in startSending");
        }
    }

    /**
     * Only states 2 and 4 are stopped here; in state 3 the call has no effect.
     */
    public final synchronized void stopSending() {
        if (this.state == 2 || this.state == 4) {
            setState(0);
        }
    }

    /**
     * Restarts both counters at 0 without touching the held packet or any queue.
     */
    public final void resetSequence() {
        this.sendSeq = 0;
        this.recvSeq = 0;
    }

    /**
     * Resends a packet previously returned by sendCancel, sendBye or sendOk. A packet that was
     * signed before has its old signature removed by signPacket and is signed again. The packet is
     * not freed here.
     */
    public final boolean resendPacket(Packet packet) {
        boolean sendPacket = false;
        if (this.socket == null || packet == null) {
            Debug.debug2(2, "DP[", this.sessionId, "]: socket or packet was null in resendPacket");
        } else {
            logTxSignal(packet);
            if (packet.signed) {
                signPacket(packet);
            }
            sendPacket = this.socket.sendPacket(packet);
        }
        return sendPacket;
    }

    /**
     * Signalling-only layout: call id, sequence 0, data length 0, then one element of length 2
     * (type byte plus one value byte), here type 13 carrying status. The packet is freed after the
     * send whether or not the send succeeded; the other boolean send methods below follow the same
     * pattern.
     */
    public final boolean sendFloorRequest(int status) {
        boolean sent = true;
        if (this.socket == null) {
            sent = false;
        } else {
            Packet packet = this.network.allocatePacket();
            if (packet == null) {
                Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
                return false;
            }
            packet.pack8(this.callId);
            packet.pack8(0);
            packet.pack8(0);
            packet.pack8(2);
            packet.pack8(13);
            packet.pack8(status);
            if (this.signed) {
                signPacket(packet);
            }
            logTxSignal(packet);
            sent = this.socket.sendPacket(packet);
            this.network.freePacket(packet);
        }
        return sent;
    }

    /**
     * Same single-element layout as sendFloorRequest, with element type 16.
     */
    public final boolean sendFloorRelease(int status) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(16);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * Builds a type 18 element and, when locationInfo is given, appends a location element. That
     * element has a length byte of 35 or 20 (type plus 34 or 19 payload bytes), type 30,
     * locationSeq, a zero byte, and 17 bytes of position data. Encrypted calls add 15 zero bytes
     * so that the 32 bytes starting at len can be encrypted in place.
     */
    public final boolean sendFloorIdleAck(int seq, LocationInfo locationInfo) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(18);
        packet.pack8(seq);
        if (locationInfo != null) {
            packet.pack8(this.encrypted ? 35 : 20);
            packet.pack8(30);
            packet.pack8(this.locationSeq);
            packet.pack8(0);
            // len marks where the 17-byte location payload starts, which is the offset handed to
            // encryptCallData.
            int len = packet.len;
            packet.pack8(locationInfo.valid);
            packet.pack32(locationInfo.latitude);
            packet.pack32(locationInfo.longitude);
            packet.pack16(locationInfo.altitude);
            packet.pack16(locationInfo.heading);
            packet.pack16(locationInfo.speed);
            packet.pack16(locationInfo.accuracy);
            if (this.encrypted) {
                for (int ii = 0; ii < 15; ii++) {
                    packet.pack8(0);
                }
                // On failure the packet is freed, error 3 is reported, and locationSeq is left
                // unchanged, so the next attempt reuses the same number.
                if (!this.voicePrivacy.encryptCallData(this.sessionId, this.locationSeq, 30, packet.data, len, 32)) {
                    Debug.debug2(1, "DP[", this.sessionId, "]: Encrypt Failure in Location IE");
                    this.network.freePacket(packet);
                    this.callback.onError(3);
                    return false;
                }
            }
            this.locationSeq++;
        }
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * Single type 23 element carrying seq; the packet is freed after sending.
     */
    public final boolean sendCancelAck(int seq) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(23);
        packet.pack8(seq);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    public final boolean sendByeAck(int seq) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(25);
        packet.pack8(seq);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * Unlike the acks, a successfully sent Cancel packet is returned without being freed, so the
     * caller can retransmit it through resendPacket and takes over ownership. The element has
     * length 3 and carries seq and reason. On a failed send the packet is freed and null returned.
     */
    public final Packet sendCancel(int seq, int reason) {
        if (this.socket == null) {
            return null;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return null;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(3);
        packet.pack8(22);
        packet.pack8(seq);
        packet.pack8(reason);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        if (this.socket.sendPacket(packet)) {
            return packet;
        }
        this.network.freePacket(packet);
        return null;
    }

    /**
     * Same ownership rule as sendCancel, with element type 24 carrying seq and reason.
     */
    public final Packet sendBye(int seq, int reason) {
        if (this.socket == null) {
            return null;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return null;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(3);
        packet.pack8(24);
        packet.pack8(seq);
        packet.pack8(reason);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        if (this.socket.sendPacket(packet)) {
            return packet;
        }
        this.network.freePacket(packet);
        return null;
    }

    /**
     * Returns the sent Ok packet to the caller for retransmission, like sendCancel; on send
     * failure it is freed and null is returned.
     */
    public final Packet sendOk(int seq) {
        if (this.socket == null) {
            return null;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return null;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(26);
        packet.pack8(seq);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        if (this.socket.sendPacket(packet)) {
            return packet;
        }
        this.network.freePacket(packet);
        return null;
    }

    /**
     * Single type 28 element carrying seq, freed after the send.
     */
    public final boolean sendRinging(int seq) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(28);
        packet.pack8(seq);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    public final boolean sendRingingAck(int seq) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(29);
        packet.pack8(seq);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    public final boolean sendFloorDenyAck(int status) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(19);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    public final boolean sendFloorRevokeAck(int status) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(21);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    public final boolean sendFloorTakenAck(int status) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(15);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    public final boolean sendFloorTakenPing(int status) {
        if (this.socket == null) {
            return false;
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(12);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * While voice is being sent (state 3 or 4) and no location is attached, the ack is queued to
     * ride on the next voice packet instead of going out alone. If an ack of type 8 is already
     * queued or the pool is empty, it falls through to a standalone packet.
     */
    public final boolean sendFloorGrantAck(int status, LocationInfo locationInfo) {
        boolean sent = true;
        Debug.debug2(8, "DP[", this.sessionId, "]: Send SoD FloorGrantAck");
        if (this.socket == null) {
            sent = false;
        } else {
            // While sending voice, a plain ack rides along with the next voice packet
            if (locationInfo == null && (this.state == 3 || this.state == 4)) {
                if (!hasPendingSig(8)) {
                    SigPacket sigPacket = allocSigPacket();
                    // An empty pool skips queuing, and the ack is then sent as its own packet.
                    if (sigPacket != null) {
                        sigPacket.data[0] = 2;
                        sigPacket.data[1] = 8;
                        sigPacket.data[2] = (byte) status;
                        sigPacket.length = 3;
                        queueSigPacket(sigPacket);
                        return true;
                    }
                }
            }
            Packet packet = this.network.allocatePacket();
            if (packet == null) {
                Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
                return false;
            }
            packet.pack8(this.callId);
            packet.pack8(0);
            packet.pack8(0);
            packet.pack8(2);
            packet.pack8(8);
            packet.pack8(status);
            if (locationInfo != null) {
                packet.pack8(this.encrypted ? 35 : 20);
                packet.pack8(30);
                packet.pack8(this.locationSeq);
                packet.pack8(0);
                int len = packet.len;
                packet.pack8(locationInfo.valid);
                packet.pack32(locationInfo.latitude);
                packet.pack32(locationInfo.longitude);
                packet.pack16(locationInfo.altitude);
                packet.pack16(locationInfo.heading);
                packet.pack16(locationInfo.speed);
                packet.pack16(locationInfo.accuracy);
                if (this.encrypted) {
                    for (int ii = 0; ii < 15; ii++) {
                        packet.pack8(0);
                    }
                    if (!this.voicePrivacy.encryptCallData(this.sessionId, this.locationSeq, 30, packet.data, len, 32)) {
                        Debug.debug2(1, "DP[", this.sessionId, "]: Encrypt Failure in Location IE");
                        this.network.freePacket(packet);
                        this.callback.onError(3);
                        return false;
                    }
                }
                this.locationSeq++;
            }
            if (this.signed) {
                signPacket(packet);
            }
            logTxSignal(packet);
            sent = this.socket.sendPacket(packet);
            this.network.freePacket(packet);
        }
        return sent;
    }

    /**
     * Queued onto the voice stream in states 3 and 4 when possible, as in sendFloorGrantAck;
     * otherwise it is sent as a standalone type 5 element.
     */
    public final boolean sendNotifyAck(int status) {
        Debug.debug2(8, "DP[", this.sessionId, "]: Send SoD NotifyAck");
        if (this.socket == null) {
            return false;
        }
        if (this.state == 3 || this.state == 4) {
            if (!hasPendingSig(5)) {
                SigPacket sigPacket = allocSigPacket();
                if (sigPacket != null) {
                    sigPacket.data[0] = 2;
                    sigPacket.data[1] = 5;
                    sigPacket.data[2] = (byte) status;
                    sigPacket.length = 3;
                    queueSigPacket(sigPacket);
                    return true;
                }
            }
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(5);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * Same queue-or-send rule as sendNotifyAck, for element type 6.
     */
    public final boolean sendTryingAck(int status) {
        Debug.debug2(8, "DP[", this.sessionId, "]: Send SoD TryingAck");
        if (this.socket == null) {
            return false;
        }
        if (this.state == 3 || this.state == 4) {
            if (!hasPendingSig(6)) {
                SigPacket sigPacket = allocSigPacket();
                if (sigPacket != null) {
                    sigPacket.data[0] = 2;
                    sigPacket.data[1] = 6;
                    sigPacket.data[2] = (byte) status;
                    sigPacket.length = 3;
                    queueSigPacket(sigPacket);
                    return true;
                }
            }
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(6);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * Same queue-or-send rule as sendNotifyAck, for element type 7.
     */
    public final boolean sendAck(int status) {
        Debug.debug2(8, "DP[", this.sessionId, "]: Send SoD Ack");
        if (this.socket == null) {
            return false;
        }
        if (this.state == 3 || this.state == 4) {
            if (!hasPendingSig(7)) {
                SigPacket sigPacket = allocSigPacket();
                if (sigPacket != null) {
                    sigPacket.data[0] = 2;
                    sigPacket.data[1] = 7;
                    sigPacket.data[2] = (byte) status;
                    sigPacket.length = 3;
                    queueSigPacket(sigPacket);
                    return true;
                }
            }
        }
        Packet packet = this.network.allocatePacket();
        if (packet == null) {
            Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
            return false;
        }
        packet.pack8(this.callId);
        packet.pack8(0);
        packet.pack8(0);
        packet.pack8(2);
        packet.pack8(7);
        packet.pack8(status);
        if (this.signed) {
            signPacket(packet);
        }
        logTxSignal(packet);
        boolean sendPacket = this.socket.sendPacket(packet);
        this.network.freePacket(packet);
        return sendPacket;
    }

    /**
     * Walks the signalling elements of a received packet after skipping its header and voice data.
     * Each element is a length byte, counting the type byte plus payload, followed by the type;
     * once decremented, value holds the payload length. A length that does not fit the element
     * type stops processing of the rest of the packet, and reading past the end is caught and
     * logged.
     */
    final void handlePacket(Packet packet) {
        int rem = 0;
        int value;
        String name="Unknown";
        try {
            packet.reset();
            packet.unpack16();
            packet.unpack8();
            value = packet.unpack8();
            // The header is 4 bytes, so a data length larger than what follows it leaves nothing
            // to parse.
            if (packet.len < value + 4) {
                return;
            }
            packet.unpackData(value);
            // Verification runs only when signing is on and elements follow the data; packets
            // without elements are never checked.
            if (!this.signed || !packet.room() || verifySignature(packet)) {
                while (packet.room()) {

                    value = packet.unpack8();
                    int type = packet.unpack8();
                    name = "Unknown";
                    // Types outside 1 to 31 are logged as Unknown.
                    if (type > 0 && type < 32) {
                        name = this.signalNames[type];
                    }
                    Debug.debug7(4, "DP[", this.sessionId, "]: RX SIG ", name, "(", Integer.toString(type), ") len=", Integer.toString(value));
                    value--;
                    int seq;
                    int ii;
                    int one;
                    switch (type) {
                        case 1:
                            Debug.debug2(8, "DP[", this.sessionId, "]: Got SoD Notify");
                            // Payload of 3 to 130 bytes: seq, one skipped byte, then value - 2
                            // bytes expanded to twice as many nibbles; for example a payload of 5
                            // gives 3 bytes and 6 keyPad entries.
                            if (value >= 3 && value <= 130) {
                                seq = packet.unpack8();
                                packet.unpack8();
                                value -= 2;
                                rem = value << 1;
                                int[] keyPad = new int[rem];
                                one = 0;
                                // Two 4-bit entries per byte, low nibble first
                                for (ii = 0; ii < rem; ii++) {
                                    if (ii % 2 == 0) {
                                        one = packet.unpack8();
                                    }
                                    // Even indices take the low nibble and odd indices the high
                                    // one, so byte 0x2A yields 10 and then 2.
                                    keyPad[ii] = (one >> ((ii % 2) << 2)) & 15;
                                }
                                this.callback.onNotify(seq, -1, keyPad);
                                break;
                            } else {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid notify length: ", Integer.toString(value));
                                return;
                            }
                        case 2:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid floor deny length: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onFloorDeny(value);
                                break;
                            }
                        case 4:
                            Debug.debug2(2, "DP[", this.sessionId, "]: Got SoD Floor Taken");
                            // Payload 4 is talker id, heard byte and 16-bit group; payload 5 adds
                            // a data-connection flag byte.
                            if (value == 4 || value == 5) {
                                int talkerId = packet.unpack8();
                                int heard = packet.unpack8();
                                int group = packet.unpack16();
                                // The && chain reads the flag byte only when the payload is 5 and
                                // bytes remain.
                                boolean hasDataConn = value == 5 && packet.room() && packet.unpack8() != 0;
                                this.callback.onFloorTaken(talkerId, heard, group, hasDataConn);
                                break;
                            } else {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid floor taken length: ", Integer.toString(value));
                                return;
                            }
                        case 7:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid Ack: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onAck(value);
                                break;
                            }
                        case 9:
                            Debug.debug2(8, "DP[", this.sessionId, "]: Got SoD Floor Taken Name: " + Helpers.toHexString(packet.data, 0, packet.len));
                            // The fixed part is 7 bytes (seq, 16-bit talker id, count, 16-bit
                            // group, flag), so payloads of 8 to 23 give names of 1 to 16 bytes.
                            if (value >= 8 && value <= 23) {
                                seq = packet.unpack8();
                                one = packet.unpack16();
                                int similarTalkgroupCount = packet.unpack8();
                                ii = packet.unpack16();
                                boolean hasDataConn = packet.unpack8() != 0;
                                value -= 7;
                                String talkerName = packet.unpackFixedString(value);
                                this.callback.onFloorTakenNamed(seq, one, similarTalkgroupCount, talkerName, ii, hasDataConn);
                                break;
                            } else {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid floor taken named length: ", Integer.toString(value));
                                return;
                            }
                        case 11:
                            // The signature element was already checked in verifySignature, so its
                            // payload is only skipped.
                            packet.loc += value;
                            break;
                        case 14:
                            if (value != 3) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid floor grant length: ", Integer.toString(value));
                                return;
                            }
                            // Payload of 3: a sequence byte and a 16-bit grant value.
                            value = packet.unpack8();
                            rem = packet.unpack16();
                            this.callback.onFloorGrant(value, rem);
                            break;
                        case 17:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid floor idle length: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onFloorIdle(value);
                                break;
                            }
                        case 20:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid floor revoke length: ", Integer.toString(value));
                                return;
                            }
                            value = packet.unpack8();
                            this.callback.onFloorRevoke(value);
                            break;
                        case 22:
                            if (value != 2) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid cancel: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                one = packet.unpack8();
                                this.callback.onCancel(value, one);
                                break;
                            }
                        case 23:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid cancel ack: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onCancelAck(value);
                                break;
                            }
                        case 24:
                            if (value != 2) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid bye: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                one = packet.unpack8();
                                Debug.debug3(8, "DP[", this.sessionId, "]: reason=", Integer.toString(one));
                                // The low bit of the reason byte becomes the flag and the rest
                                // becomes the reason: 5 gives true and 2.
                                this.callback.onBye(value, (one & 1) == 1, one >> 1);
                                break;
                            }
                        case 25:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid bye ack: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onByeAck(value);
                                break;
                            }
                        case 26:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid OK: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onOk(value);
                                break;
                            }
                        case 28:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid ringing: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onRinging(value);
                                break;
                            }
                        case 29:
                            if (value != 1) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid ringing ack: ", Integer.toString(value));
                                return;
                            } else {
                                value = packet.unpack8();
                                this.callback.onRingingAck(value);
                                break;
                            }
                        case 30:
                            // The payload is seq, a second byte and the 17-byte location (1 + 4 +
                            // 4 + 4 × 2). Encrypted, the location is padded to 32 bytes, hence 2 +
                            // 17 = 19 and 2 + 32 = 34.
                            if ((this.encrypted && value != 34) || (!this.encrypted && value != 19)) {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid location: ", Integer.toString(value));
                                return;
                            } else {
                                seq = packet.unpack8();
                                one = packet.unpack8();
                                ii = packet.loc;
                                if (this.encrypted) {
                                    // Decryption runs in place on the 32 bytes starting at the
                                    // location payload, using the element's own seq and type.
                                    if (this.voicePrivacy.decryptCallData(this.sessionId, seq, type, packet.data, ii, 32)) {
                                        // Bytes after the 17-byte location payload must be zero padding
                                        value = 17;
                                        while (value < 32) {
                                            if (packet.data[ii + value] != 0) {
                                                Debug.debug5(2, "DP[", this.sessionId, "]: Pad Failure in Location IE @ ", Integer.toString(value), " = ", Byte.toString(packet.data[ii + value]));
                                                return;
                                            } else {
                                                value++;
                                            }
                                        }
                                    } else {
                                        Debug.debug2(1, "DP[", this.sessionId, "]: Decrypt Failure in Location IE");
                                        this.callback.onError(3);
                                        return;
                                    }
                                }
                                LocationInfo locationInfo = new LocationInfo();
                                locationInfo.valid = packet.unpack8();
                                locationInfo.latitude = packet.unpack32();
                                locationInfo.longitude = packet.unpack32();
                                locationInfo.altitude = packet.unpack16();
                                locationInfo.heading = packet.unpack16();
                                locationInfo.speed = packet.unpack16();
                                locationInfo.accuracy = packet.unpack16();
                                if (this.encrypted) {
                                    // Skip the 15 padding bytes so the next element is read from
                                    // the right position.
                                    packet.unpackData(15);
                                }
                                this.callback.onLocation(0, seq, locationInfo);
                                break;
                            }
                        case 31:
                            Debug.debug2(8, "DP[", this.sessionId, "]: Got SoD NotifyV11");
                            // Like Notify but with a 16-bit secure state after the skipped byte,
                            // so the fixed part is 4 bytes and valid payloads are 5 to 132.
                            if (value >= 5 && value <= 132) {
                                seq = packet.unpack8();
                                packet.unpack8();
                                int secureState = packet.unpack16();
                                value -= 4;
                                rem = value << 1;
                                int[] keyPad = new int[rem];
                                one = 0;
                                for (ii = 0; ii < rem; ii++) {
                                    if (ii % 2 == 0) {
                                        one = packet.unpack8();
                                    }
                                    keyPad[ii] = (one >> ((ii % 2) << 2)) & 15;
                                }
                                this.callback.onNotify(seq, secureState, keyPad);
                                break;
                            } else {
                                Debug.debug3(2, "DP[", this.sessionId, "]: invalid notify length: ", Integer.toString(value));
                                return;
                            }
                        default:
                            Debug.debug5(2, "DP[", this.sessionId, "]: Unknown SoD: ", Integer.toString(type), ":", Integer.toString(value));
                            // Unknown elements are skipped by their payload length so that later
                            // elements can still be read.
                            if (value > 0) {
                                packet.loc += value;
                                break;
                            } else {
                                break;
                            }
                    }
                }
            }
            else {
                Debug.debug2(2, "DP[", this.sessionId, "]: Signature Failed");
            }
        }
        catch (IndexOutOfBoundsException e) {
            Debug.debug2(1, "DP[", this.sessionId, "]: SoD unpacking exception");
            Debug.exception(e);
        }
    }

    /**
     * Plays one received voice frame and frees the packet on every path. recvSeq advances by one
     * when a frame is played or rejected for bad length, no free blob, bad packing or bad padding.
     * It does not advance for an empty frame or a key failure.
     */
    private void handleDataPacket(Packet packet) {
        this.callback.onActivity();
        packet.reset();
        packet.unpack16();
        int seq = packet.unpack8();
        int length = packet.unpack8();
        if (packet.len < length + 4) {
            Debug.debug5(2, "DP[", this.sessionId, "]: dropping invalid frame: ", Integer.toString(packet.pktNum), ":", Integer.toString(packet.len));
            this.network.freePacket(packet);
            this.recvSeq = (this.recvSeq + 1) % 256;
            return;
        }
        VoiceBlob voiceBlob = null;
        if (length > 0) {
            voiceBlob = this.voice.allocateVoiceBlob();
            if (voiceBlob == null) {
                Debug.debug2(1, "DP[", this.sessionId, "]: out of voice blobs");
                this.network.freePacket(packet);
                this.recvSeq = (this.recvSeq + 1) % 256;
                return;
            } else if (this.encrypted) {
                try {
                    voiceBlob.padLength = packet.unpack8();
                    voiceBlob.unpack(packet, length - 1);
                    voiceBlob.length = (length - 1) - voiceBlob.padLength;
                } catch (IndexOutOfBoundsException e) {
                    Debug.debug2(1, "DP[", this.sessionId, "]: voice data packing invalid");
                    Debug.exception(e);
                    this.voice.freeVoiceBlob(voiceBlob);
                    this.network.freePacket(packet);
                    this.recvSeq = (this.recvSeq + 1) % 256;
                    return;
                }
                try {
                    this.voicePrivacy.decryptVoiceBlob(this.sessionId, seq, voiceBlob);
                    // After decryption the padding bytes must all be zero; otherwise the frame is
                    // discarded.
                    for (int ii = 0; ii < voiceBlob.padLength; ii++) {
                        if (voiceBlob.data[voiceBlob.length + ii] != 0) {
                            Debug.debug5(2, "DP[", this.sessionId, "]: pad failure @ ", Integer.toString(ii), "=", Integer.toString(voiceBlob.data[voiceBlob.length + ii]));
                            this.voice.freeVoiceBlob(voiceBlob);
                            this.network.freePacket(packet);
                            this.recvSeq = (this.recvSeq + 1) % 256;
                            return;
                        }
                    }
                } catch (KeyInvalidException e) {
                    Debug.exception(e);
                    this.voice.freeVoiceBlob(voiceBlob);
                    this.network.freePacket(packet);
                    this.callback.onError(3);
                    return;
                }
            } else {
                try {
                    voiceBlob.unpack(packet, length);
                } catch (IndexOutOfBoundsException e) {
                    Debug.debug2(1, "DP[", this.sessionId, "]: voice data packing invalid");
                    Debug.exception(e);
                    this.voice.freeVoiceBlob(voiceBlob);
                    this.network.freePacket(packet);
                    this.recvSeq = (this.recvSeq + 1) % 256;
                    return;
                }
            }
        }
        if (voiceBlob != null) {
            this.voice.playVoiceBlob(this.sessionId, voiceBlob);
            this.recvSeq = (this.recvSeq + 1) % 256;
        }
        this.network.freePacket(packet);
    }

    /**
     * Drains the voice queue into packets. Each packet has call id, sendSeq and data length, then
     * the frame (encrypted if enabled), then at most one queued signalling element. The loop stops
     * early without losing blobs when no packet can be allocated. When the queue empties in state
     * 4, it returns the path to idle and reports onStopped.
     */
    private void sendVoiceBlobs() {
        Packet packet;
        while (true) {
            if (this.voiceQueue.isEmpty()) {
                if (this.state == 4) {
                    Debug.debug2(8, "DP[", this.sessionId, "]: done sending data");
                    setState(0);
                    this.callback.onStopped();
                }
                return;
            }
            packet = this.network.allocatePacket();
            if (packet == null) {
                Debug.debug2(1, "DP[", this.sessionId, "]: No more packets");
                return;
            }
            VoiceBlob blob = pollVoiceBlob();
            packet.pack8(this.callId);
            packet.pack8(this.sendSeq);
            boolean sigAttached = false;
            // The dump is taken before encryption, so the log shows the first 4 plaintext bytes.
            StringBuffer hexDump = Debug.hexDump(blob.data, 0, 4);
            if (this.encrypted) {
                // Pad to a multiple of 16 bytes for the cipher
                blob.padLength = 16 - (blob.length % 16);
                // A length already on a 16-byte boundary needs no padding: 32 gives 16 - 0 = 16,
                // which is reset to 0, while 20 gives 12.
                if (blob.padLength == 16) {
                    blob.padLength = 0;
                }
                for (int i = 0; i < blob.padLength; i++) {
                    blob.data[blob.length + i] = 0;
                }
                try {
                    this.voicePrivacy.encryptVoiceBlob(this.sessionId, this.sendSeq, blob);
                } catch (KeyInvalidException e) {
                    Debug.exception(e);
                    this.voice.freeVoiceBlob(blob);
                    this.network.freePacket(packet);
                    this.callback.onError(3);
                    return;
                }
                // The length byte also counts the pad-count byte, so a 20-byte frame goes out as
                // 33: 32 ciphertext bytes plus one.
                packet.pack8(blob.length + blob.padLength + 1);
                packet.pack8(blob.padLength);
                packet.packData(blob.data, 0, blob.length + blob.padLength);
            } else {
                packet.pack8(blob.length);
                packet.packData(blob.data, 0, blob.length);
            }
            this.voice.freeVoiceBlob(blob);
            // At most one queued element is piggybacked per voice packet, oldest first.
            if (!this.sigQueue.isEmpty()) {
                SigPacket sigPacket = pollSigPacket();
                packet.packData(sigPacket.data, 0, sigPacket.length);
                freeSigPacket(sigPacket);
                sigAttached = true;
            }
            Debug.debug9(4, "DP[", this.sessionId, "]: TX ", Integer.toString(packet.pktNum), " DATA: ", Integer.toString(this.sendSeq), ": ", Integer.toString(packet.len), ": ", hexDump);
            // sendSeq advances once per voice packet, wrapping from 255 to 0.
            this.sendSeq = (this.sendSeq + 1) % 256;
            // Only packets carrying a signalling element are signed; plain voice packets go out
            // unsigned.
            if (this.signed && sigAttached) {
                signPacket(packet);
            }
            // A failed send is reported, but the loop continues and onSent is still called for
            // this packet.
            if (this.socket == null || !this.socket.sendPacket(packet)) {
                this.callback.onError(1);
            }
            this.callback.onSent();
            this.network.freePacket(packet);
        }
    }

    /**
     * Asks the voice layer to cover one missing frame and counts that frame as received; outside
     * state 5 it changes nothing.
     */
    private void fillHole() {
        if (this.state == 5) {
            this.voice.fillHole(this.sessionId);
            this.recvSeq = (this.recvSeq + 1) % 256;
            return;
        }
        Debug.debug3(2, "DP[", this.sessionId, "]: Incorrect state in fillHole: ", Integer.toString(this.state));
    }

    private void signPacket(Packet packet) {
        // Drop the previous signature before signing again
        if (packet.signed) {
            // The signature element is 30 bytes: length, type 11, a 4-byte value and 24 signature
            // bytes, matching what verifySignature reads.
            packet.len -= 30;
        }
        this.voicePrivacy.signSodPacketHmac(this.sessionId, packet);
        packet.signed = true;
    }

    /**
     * Scans the elements from the current position without consuming them. The result comes from
     * the last type 11 element found, and is false if there is none or the scan runs off the end.
     * The read position is restored so handlePacket can parse the same elements.
     */
    private boolean verifySignature(Packet packet) {
        boolean verified = false;
        int savedLoc = packet.loc;
        try {
            while (packet.room()) {
                int length = packet.unpack8();
                int type = packet.unpack8();
                // ieStart points at the element's length byte, which is the offset passed to the
                // HMAC check.
                int ieStart = packet.loc - 2;
                if (type != 11) {
                    // The type byte has already been read, so length - 1 skips the rest of the
                    // element.
                    packet.loc += length - 1;
                } else {
                    int signatureValue = packet.unpack32();
                    byte[] signature = packet.unpackData(24);
                    verified = this.voicePrivacy.verifySodHmacSignature(this.sessionId, packet, ieStart, signatureValue, signature);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Debug.exception(e);
        }
        packet.loc = savedLoc;
        if (!verified) {
            Debug.debug2(2, "DP[", this.sessionId, "]: Signature failed");
        }
        return verified;
    }

    /**
     * Removes and returns the oldest queued blob, or null when the queue is empty.
     */
    private VoiceBlob pollVoiceBlob() {
        synchronized (this.voiceQueue) {
            if (this.voiceQueue.isEmpty()) {
                return null;
            }
            VoiceBlob blob = (VoiceBlob) this.voiceQueue.firstElement();
            this.voiceQueue.removeElement(blob);
            return blob;
        }
    }

    /**
     * Removes and returns the oldest queued signalling element, or null when none is waiting.
     */
    private SigPacket pollSigPacket() {
        synchronized (this.sigQueue) {
            if (this.sigQueue.isEmpty()) {
                return null;
            }
            SigPacket sigPacket = (SigPacket) this.sigQueue.firstElement();
            this.sigQueue.removeElement(sigPacket);
            return sigPacket;
        }
    }

    /**
     * Returns null when all 16 buffers are in use; callers then send the ack as a standalone
     * packet.
     */
    private SigPacket allocSigPacket() {
        SigPacket sigPacket;
        synchronized (this.sigPool) {
            if (this.sigPool.isEmpty()) {
                Debug.debug2(2, "DP[", this.sessionId, "]: Fail allocateSigPacket: SigPacket pool drained");
                sigPacket = null;
            } else {
                sigPacket = (SigPacket) this.sigPool.firstElement();
                this.sigPool.removeElement(sigPacket);
            }
        }
        return sigPacket;
    }

    private void queueSigPacket(SigPacket sigPacket) {
        synchronized (this.sigQueue) {
            this.sigQueue.addElement(sigPacket);
        }
    }

    /**
     * Returning a buffer that is already in the pool throws, so each SigPacket must be freed
     * exactly once per allocation.
     */
    private void freeSigPacket(SigPacket sigPacket) {
        synchronized (this.sigPool) {
            if (this.sigPool.contains(sigPacket)) {
                throw new RuntimeException("Double Free SigPacket");
            }
            this.sigPool.addElement(sigPacket);
        }
    }

    /**
     * Entering 3 or 4 sends whatever is queued immediately, and entering 0 discards queued voice
     * through flushVoice; the other states only change the field.
     */
    private void setState(int newState) {
        Debug.debug3(4, "DP[", this.sessionId, "]: StateChange: ", Integer.toString(newState));
        this.state = newState;
        if (newState == 3 || newState == 4) {
            sendVoiceBlobs();
        } else if (newState == 0) {
            flushVoice();
        }
    }

    /**
     * In a sending state it pushes queued voice out instead of dropping it. Otherwise every queued
     * blob is freed and the count is reported, even when it is 0.
     */
    public final void flushVoice() {
        if (this.state == 3 || this.state == 4) {
            sendVoiceBlobs();
            return;
        }
        int count = 0;
        VoiceBlob blob = pollVoiceBlob();
        while (blob != null) {
            Debug.debug4(8, "DP[", this.sessionId, "]: Drop ", Integer.toString(blob.length), " byte blob");
            this.voice.freeVoiceBlob(blob);
            blob = pollVoiceBlob();
            count++;
        }
        this.callback.onDroppedFrames(count);
    }

    /**
     * Prevents queuing two acks of the same type; data[1] of a queued SigPacket holds its element
     * type.
     */
    private boolean hasPendingSig(int type) {
        Iterator it = this.sigQueue.iterator();
        do {
            if (!it.hasNext()) {
                return false;
            }
        } while (((SigPacket) it.next()).data[1] != type);
        return true;
    }

    /**
     * In a signalling packet, byte 4 is the first element's type (after the 3 header bytes and the
     * element length byte) and byte 5 its first value byte. Java bytes are signed, so types above
     * 127 are logged as Unknown.
     */
    private void logTxSignal(Packet packet) {
        String str = "Unknown";
        if (packet.data[4] > 0 && packet.data[4] < 32) {
            str = this.signalNames[packet.data[4]];
        }
        Debug.debug9(4, "DP[", this.sessionId, "]: TX SIG ", str, "(", packet.data[4], ") len=", packet.len, ", seq=", packet.data[5]);
    }
}
