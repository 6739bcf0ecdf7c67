/*
 * Models one framed transport packet: an 8-byte header (magic, a flag byte holding the error bit,
 * the ack bit and a 4-bit version, then big-endian 16-bit payload length, CRC16 and sequence id)
 * followed by the payload. Outgoing packets come from buildDataPacket or buildAckPacket and are
 * turned into bytes by encode. Incoming packets start from the no-argument constructor, take the
 * first chunk through parseHeader and later chunks through parseData. Chunks accumulate in payload
 * until receivedLength equals the declared length, and then the CRC is checked. The static
 * maxPayloadSize is shared by every instance.
 */
package com.tordalia.sdk.wear.transportlayer;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerPacket;

import java.util.Locale;

public final class TransportLayerPacket {
    /**
     * Parsed successfully, packet not yet complete
     */
    public final static int LT_SUCCESS = 0x00;
    /**
     * Error ACK received
     */
    public final static int LT_ERROR_ACK = 0x01;
    /**
     * Success ACK received
     */
    public final static int LT_SUCCESS_ACK = 0x02;
    /**
     * Complete packet received with matching CRC
     */
    public final static int LT_FULL_PACKET = 0x03;
    /**
     * mask of the error of transport layer
     */
    public final static int LT_ERROR_MASK = 0x100;
    /**
     * length error code
     */
    public final static int LT_LENGTH_ERROR = LT_ERROR_MASK + 0x00;
    /**
     * Magic code error
     */
    public final static int LT_MAGIC_ERROR = LT_ERROR_MASK + 0x01;
    /**
     * CRC error
     */
    public final static int LT_CRC_ERROR = LT_ERROR_MASK + 0x02;

    /**
     * the primitive spec version in transport layer
     */
    public final static int SPEC_VERSION_BASE = 0;

    /**
     * the new version of transport layer
     */
    public final static int SPEC_VERSION_V1 = 1;

    /**
     * Static and mutable: the receiving constructor overwrites it with 4095 for all instances, and
     * parseData uses whatever value it holds at that moment as the buffer bound.
     */
    public static int maxPayloadSize = 504;
    public Header header;
    /**
     * packet payload
     */
    public final byte[] payload;
    /**
     * number of payload bytes received
     */
    public int receivedLength = 0;

    /**
     * out packet need
     */
    public int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    /**
     * out packet need.
     */
    public boolean needAck = true;
    /**
     * re-send the packet without tick a sequence id
     */
    public boolean seqAssigned = true;

    /**
     * Stores the given payload array itself and sets receivedLength to its length, so
     * getRealPayload sees a complete packet when that length matches header.payloadLength; a null
     * payload leaves receivedLength at 0, which isAckPacket reports as an ack.
     */
    public TransportLayerPacket(Header header, byte[] payload, int writeType, boolean needAck) {
        this.header = header;
        this.payload = payload;

        if (this.payload != null) {
            this.receivedLength = this.payload.length;
        }
        this.writeType = writeType;
        this.needAck = needAck;

    }

    /**
     * Receive-side packet: the default header has magic 0 until parseHeader replaces it, and the
     * payload is a fixed 4095-byte buffer filled by parseData.
     */
    public TransportLayerPacket() {
        this.header = new Header();
        maxPayloadSize = 4095;
        this.payload = new byte[maxPayloadSize];
    }

    /**
     * The CRC covers the whole payload; a null payload gives length 0 and CRC 0. The resulting
     * header has magic 0xAB, version 0, and the error and ack bits cleared.
     */
    public static TransportLayerPacket buildDataPacket(byte[] payload, int sequenceId, int writeType, boolean needAck) {
        int payloadLen = 0;
        int crc16 = 0;

        if (payload != null) {
            payloadLen = payload.length;
            crc16 = Utils.bd_crc16(payload, payloadLen);
        }

        Header header = new Header(false, false, payloadLen, crc16, sequenceId);
        return new TransportLayerPacket(header, payload, writeType, needAck);
    }

    /**
     * Acks carry no payload, and needAck is false, so an ack is itself sent without waiting for an
     * acknowledgement.
     */
    public static TransportLayerPacket buildAckPacket(boolean isError, int sequenceId, int writeType) {
        Header header = Header.ACK(isError, sequenceId);
        return new TransportLayerPacket(header, null, writeType, false);
    }

    /**
     * Returns V1 whatever version the parsed header carried.
     */
    public int getSpecVersion() {
        return SPEC_VERSION_V1;
    }

    /**
     * On a received packet this reads the first byte of the 4095-byte buffer, which is 0 if
     * nothing has been copied in yet; -1 only for a null or empty payload.
     */
    public byte getL2Opcode() {
        if (payload != null && payload.length > 0) {
            return payload[0];
        }

        return -1;
    }

    /**
     * Checks run in this order: at least 8 bytes, then magic, then ack flags. Only after that do
     * any bytes reach parseData. receivedLength is reset once the magic passes, so reusing the
     * packet restarts accumulation. For example, an 8-byte frame with flag byte 0x10 returns
     * LT_SUCCESS_ACK.
     */
    public int parseHeader(byte[] data) {
        if (data.length < Header.HEADER_LENGTH) {
            ZLogger.w(true, "Parse Header with length error.");
            return LT_LENGTH_ERROR;
        }

        this.header = Header.parseData(data);
        if (!header.isMagicMatched()) {
            ZLogger.v(header.toString());
            return LT_MAGIC_ERROR;
        }
        receivedLength = 0;
        if (header.ack) {
            if (header.error) {
                ZLogger.v(header.toString());
                return LT_ERROR_ACK;
            }
            return LT_SUCCESS_ACK;
        }
        // Any bytes after the header in the same chunk are the first payload fragment.
        int payloadLen = data.length - Header.HEADER_LENGTH;
        if (payloadLen > 0) {
            byte[] firstPayloadData = new byte[payloadLen];
            System.arraycopy(data, Header.HEADER_LENGTH, firstPayloadData, 0, payloadLen);
            return parseData(firstPayloadData);
        } else {
            return LT_SUCCESS;
        }
    }

    /**
     * A chunk that would overrun either the buffer bound or the declared length is rejected with
     * receivedLength unchanged. With a declared length of 10, chunks of 6 then 4 give LT_SUCCESS,
     * then LT_FULL_PACKET or LT_CRC_ERROR; chunks of 6 then 6 give LT_LENGTH_ERROR on the second.
     */
    public int parseData(byte[] data) {

        boolean crcCheck = true;
        if (receivedLength + data.length > maxPayloadSize
                || receivedLength + data.length > header.payloadLength) {
            ZLogger.w(true, "Parse Payload with length error.");
            return LT_LENGTH_ERROR;
        } else {
            System.arraycopy(data, 0, payload, receivedLength, data.length);
        }

        receivedLength += data.length;
        // The CRC is computed over exactly payloadLength bytes copied out by getRealPayload, not
        // over the whole buffer.
        if (receivedLength == header.payloadLength) {
            byte[] tmpPayload = getRealPayload();
            int crc16 = Utils.bd_crc16(tmpPayload, tmpPayload.length);
            if (crc16 != header.crc16) {
                ZLogger.w(true, "crc check error.");
                crcCheck = false;
            }

            if (crcCheck) {
                return LT_FULL_PACKET;
            } else {
                return LT_CRC_ERROR;
            }
        } else {
            return LT_SUCCESS;
        }
    }

    /**
     * True for any packet holding no payload bytes, which includes a data packet whose declared
     * length is zero.
     */
    public boolean isAckPacket() {
        return receivedLength == 0;
    }

    /**
     * getRealPayload yields null while the payload is still incomplete.
     */
    public ApplicationLayerPacket toApplicationLayerPacket() {
        return ApplicationLayerPacket.decode(getSpecVersion(), getRealPayload());
    }

    /**
     * The sequence id written into the header bytes is the argument, not header.sequenceId; the
     * frame length comes from the payload array's length.
     */
    public byte[] encode(int sequenceId) {
        int payloadLen = 0;
        if (payload != null) {
            payloadLen = payload.length;
        }

        byte[] data = new byte[Header.HEADER_LENGTH + payloadLen];
        byte[] headerData = header.encode(sequenceId);
        System.arraycopy(headerData, 0, data, 0, headerData.length);
        if (payloadLen > 0) {
            System.arraycopy(payload, 0, data, headerData.length, payloadLen);
        }

        return data;
    }

    /**
     * Same framing as the other encode, using the sequence id stored in the header.
     */
    public byte[] encode() {
        int payloadLen = 0;
        if (payload != null) {
            payloadLen = payload.length;
        }

        byte[] data = new byte[Header.HEADER_LENGTH + payloadLen];
        byte[] headerData = header.encode();
        System.arraycopy(headerData, 0, data, 0, headerData.length);
        if (payloadLen > 0) {
            System.arraycopy(payload, 0, data, headerData.length, payloadLen);
        }

        return data;
    }

    /**
     * Returns a fresh array of exactly payloadLength bytes, so callers never see the unused tail
     * of the receive buffer; returns null until receivedLength matches the declared length.
     */
    public byte[] getRealPayload() {
        if (receivedLength != header.payloadLength) {
            ZLogger.w(true, "didn't a integrated packet, return null.");
            return null;
        }
        byte[] replyPayload = new byte[header.payloadLength];
        if (replyPayload.length > 0) {
            System.arraycopy(payload, 0, replyPayload, 0, header.payloadLength);
        }

        return replyPayload;
    }

    public int getSequenceId() {
        return header.sequenceId;
    }

    public int getPayloadLength() {
        return header.payloadLength;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TransportLayerPacket {");
        if (header != null) {
            builder.append(String.format("\n\t%s", header.toString()));
        }

        if (payload != null) {
            builder.append(String.format(Locale.US, "\n\tpayload=(%d) %s", payload.length, DataConverter.bytes2Hex(payload)));
        }
        builder.append("\n}");
        return builder.toString();
    }

    public static class Header {
        /**
         * packet header length
         */
        public final static int HEADER_LENGTH = 8;

        /**
         * header magic
         */
        public final byte magic;
        /**
         * header error bit
         */
        public final boolean error;
        /**
         * header ack bit
         */
        public final boolean ack;
        /**
         * header version bit
         */
        public final int version;
        /**
         * header payload length
         */
        public final int payloadLength;
        /**
         * header crc16
         */
        public final int crc16;
        /**
         * header sequence id
         */
        public final int sequenceId;

        /**
         * Magic 0 makes isMagicMatched false until a parsed header replaces this one.
         */
        public Header() {
            this.magic = (byte) 0;
            this.error = false;
            this.ack = false;
            this.version = 0x0;
            this.payloadLength = 0;
            this.crc16 = 0;
            this.sequenceId = 0;
        }

        /**
         * Fixes magic to 0xAB and version to 0.
         */
        public Header(boolean error, boolean ack, int payloadLength, int crc16, int sequenceId) {
            this((byte) 0xAB, error, ack, 0x0, payloadLength, crc16, sequenceId);
        }

        public Header(byte magic, boolean error, boolean ack, int version, int payloadLength, int crc16, int sequenceId) {
            this.magic = magic;
            this.error = error;
            this.ack = ack;
            this.version = version;
            this.payloadLength = payloadLength;
            this.crc16 = crc16;
            this.sequenceId = sequenceId;
        }

        public static Header ACK(boolean isError, int sequenceId) {
            return new Header((byte) 0xAB, isError, true, SPEC_VERSION_BASE, 0, 0, sequenceId);
        }

        /**
         * Expects at least HEADER_LENGTH bytes; parseHeader checks that before calling. Flag byte
         * 0x31, for example, gives ack true, error false and version 1.
         */
        public static Header parseData(byte[] data) {
            byte magic = data[0];

            boolean error = false;
            boolean ack = false;
            int version = 0;
            if ((data[1] & 0x20) != 0) {
                error = true;
            }

            if ((data[1] & 0x10) != 0) {
                ack = true;
            }
            version = data[1] & 0xf;

            // Masking the low byte with 0xff stops sign extension, and the outer 0xffff clears the
            // bits set by shifting a negative high byte. For example, bytes 0x81, 0x00 give
            // 0xFFFF8100, masked to 0x8100.
            int payloadLength = (data[2] << 8 | (data[3] & 0xff)) & 0xffff;
            int crc16 = (data[4] << 8 | (data[5] & 0xff)) & 0xffff;
            int sequenceId = (data[6] << 8 | (data[7] & 0xff)) & 0xffff;

            return new Header(magic, error, ack, version, payloadLength, crc16, sequenceId);
        }

        /**
         * Compared as unsigned because (byte) 0xAB is negative in Java.
         */
        public boolean isMagicMatched() {
            return (magic & 0xff) == 0xAB;
        }

        public byte[] encode() {
            return encode(sequenceId);
        }

        /**
         * Always writes magic 0xAB whatever the magic field holds; version is truncated to 4 bits,
         * and the multi-byte fields are big-endian. For example, payloadLength 300 is written as
         * 0x01, 0x2C.
         */
        public byte[] encode(int sequenceId) {
            byte[] data = new byte[HEADER_LENGTH];
            data[0] = (byte) 0xAB;
            data[1] = (byte) (((error ? 0x20 : 0x00) | (ack ? 0x10 : 0x00) | (version & 0xf)) & 0xFF);
            data[2] = (byte) ((payloadLength >> 8) & 0xFF);
            data[3] = (byte) (payloadLength & 0xFF);
            data[4] = (byte) ((crc16 >> 8) & 0xFF);
            data[5] = (byte) (crc16 & 0xFF);
            data[6] = (byte) ((sequenceId >> 8) & 0xFF);
            data[7] = (byte) (sequenceId & 0xFF);
            return data;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("Header {");
            builder.append(String.format(Locale.US, "\n\tmagic=0x%02X, error=%b,ack=%b,version=%d",
                    magic, error, ack, version));
            return FormatUtils.formatAndAppend(Locale.US,
                    "\n\tpayloadLength=0x%04X(%d),crc16=0x%04X,sequenceId=0x%04X",
                    new Object[]{payloadLength, payloadLength, crc16, sequenceId}, builder, "\n}");
        }
    }
}
