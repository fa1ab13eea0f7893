/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv.EmvTransInfo): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.common.emv;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the card answered in an EMV transaction: tag values (tag number -> value bytes). */
public class EmvTransInfo {
    private final Map<Integer, byte[]> tags = new LinkedHashMap<Integer, byte[]>();
    private int executeRslt;
    private String cardNo;
    private String cardSequenceNumber;
    private byte[] track2;
    private String cardExpirationDate;

    public EmvTransInfo(int executeRslt, String cardNo, String cardSequenceNumber, byte[] track2,
                        String cardExpirationDate, Map<Integer, byte[]> tags) {
        this.executeRslt = executeRslt;
        this.cardNo = cardNo;
        this.cardSequenceNumber = cardSequenceNumber;
        this.track2 = track2;
        this.cardExpirationDate = cardExpirationDate;
        this.tags.putAll(tags);
    }

    public int getExecuteRslt() {
        return executeRslt;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public byte[] getTrack_2_eqv_data() {
        return track2;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    /** The TLV of the asked tags that the card holds, in the asked order. */
    public TlvPackage setExternalInfoPackage(List<Integer> wanted) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Integer tag : wanted) {
            byte[] v = tags.get(tag);
            if (v == null) {
                continue;
            }
            if (tag > 0xFF) {
                out.write((tag >> 8) & 0xFF);
            }
            out.write(tag & 0xFF);
            if (v.length >= 0x80) {
                out.write(0x81);
            }
            out.write(v.length);
            out.write(v, 0, v.length);
        }
        return new TlvPackage(out.toByteArray());
    }

    public static class TlvPackage {
        private final byte[] data;

        TlvPackage(byte[] data) {
            this.data = data;
        }

        public byte[] pack() {
            return data;
        }
    }
}
