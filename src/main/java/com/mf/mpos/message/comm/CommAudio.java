/*
 * Implements IComm over audio: outgoing frames are played through MfAudioTrack and incoming bytes
 * are decoded by MfAudioRecord into its queueData. connect turns the address string into a
 * key/value map and uses it to set static fields and flags on both audio classes before it starts
 * recording and powers on playback. Because every setting lives in those static fields, it applies
 * to the whole process. send, recv, available and clear then work directly on the same shared
 * classes.
 */
package com.mf.mpos.message.comm;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.mf.mpos.audio.MfAudioRecord;
import com.mf.mpos.audio.MfAudioTrack;
import com.mf.mpos.pub.ModelConnectInfo;

import java.util.Map;

public class CommAudio implements IComm {
    String TAG = "CommAudio";

    @Override
    public boolean isConnected() {
        return MfAudioTrack.isconnect();

    }

    private String serror;

    //**********************************************************************
    //Function:
    //  getDecodeFlag
    //Description:
    //  Fills the default decode flags, adjusted for some device models
    //Parameters
    //  int flag[]
    //**********************************************************************
    private void getDecodeFlag(int[] flag) {
        // flag needs at least two slots; connect passes three, so flag[2] stays 0. Only the one
        // listed model gets flag[1] = 1.
        String model = Build.MODEL;
        flag[0] = 1;
        flag[1] = 0;
        if ("HUAWEI G750-T01".equals(model)) {
            flag[0] = 1;
            flag[1] = 1;
        }
    }//void getDecodeFlag

    public static Map<String, String> connectparse(String address) {
        return ModelConnectInfo.connectparse(address);

    }

    @Override
    public boolean connect(String address) {
        boolean ret = false;
        // An existing connection is reused as it is, and none of the address parameters are
        // applied again.
        if (MfAudioTrack.isconnect()) {
            Log.w(TAG, "connect    MfAudioTrack.isconnect()");
            ret = true;
        } else {
            boolean audiosave = false;
            int bpsFlag = 0;
            // Keys the parser does not return keep the defaults below; a non-numeric value for any
            // numeric key makes Integer.parseInt throw NumberFormatException out of connect.
            Map<String, String> param = connectparse(address);
            if (param.containsKey("audiosave")) {
                String tmp = param.get("audiosave");
                audiosave = tmp.equals("1");

                // "1" stores the address values joined by '-', e.g. {3, 7, 1} becomes "3-7-1"; any
                // other value leaves paramstr as it was.
                if (audiosave) {
                    int[] value = ModelConnectInfo.AddressToValue(address);
                    String rand = "";
                    for (int i = 0; i < value.length; i++) {
                        if (i != 0) {
                            rand += "-";
                        }
                        rand += value[i];
                    }
                    MfAudioRecord.paramstr = rand;
                }
            }

            if (param.containsKey("setBpsBase")) {
                String tmp = param.get("setBpsBase");
                int val = Integer.parseInt(tmp);

                // Only 0 or 1 survive: a negative value and any value above 1 both become 0, e.g.
                // 2 gives 0.
                if (val < 0) {
                    val = 0;
                }
                if (val > 1) {
                    val = 0;
                }

                bpsFlag = val;
            }
            if (param.containsKey("sendleading")) {
                String tmp = param.get("sendleading");
                int val = Integer.parseInt(tmp);
                MfAudioTrack.sendleading = val;
            }
            if (param.containsKey("sendleading2")) {
                String tmp = param.get("sendleading2");
                int val = Integer.parseInt(tmp);
                MfAudioTrack.sendleading2 = val;
            }
            if (param.containsKey("nMaxVolume")) {
                String tmp = param.get("nMaxVolume");
                int val = Integer.parseInt(tmp);
                MfAudioTrack.nMaxVolume = val;
            }
            // Unlike sendleading, sendleading2 and nMaxVolume, which keep earlier values when
            // absent, the packet size, audio source and send mode are reset to their defaults (0,
            // MIC, 0).
            if (param.containsKey("nsendpacksize")) {
                String tmp = param.get("nsendpacksize");
                int val = Integer.parseInt(tmp);
                MfAudioTrack.sendpacklen = val;

            } else {
                MfAudioTrack.sendpacklen = 0;
            }


            int[] decodeFlag = new int[3];
            getDecodeFlag(decodeFlag);

            // dflag0 and dflag1 override the model-based defaults.
            if (param.containsKey("dflag0")) {
                String val = param.get("dflag0");
                int val_int = Integer.parseInt(val);
                decodeFlag[0] = val_int;
            }
            if (param.containsKey("dflag1")) {
                String val = param.get("dflag1");
                int val_int = Integer.parseInt(val);
                decodeFlag[1] = val_int;
            }
            if (param.containsKey("audioSource")) {
                String val = param.get("audioSource");
                MfAudioRecord.audioSource = Integer.parseInt(val);
            } else {
                MfAudioRecord.audioSource = MediaRecorder.AudioSource.MIC;
            }

            if (param.containsKey("sendmode")) {
                String val = param.get("sendmode");
                MfAudioTrack.sendmode = Integer.parseInt(val);
            } else {
                MfAudioTrack.sendmode = 0;
            }
            // Decode flags and bit-rate base are set before recording starts, then playback is
            // powered on; after a 100 ms pause the link counts as connected only if MfAudioTrack
            // reports so.
            MfAudioRecord.setDecodeFlag(decodeFlag);
            MfAudioRecord.setBpsBase(bpsFlag);
            MfAudioRecord.startRecord(audiosave, false);
            MfAudioTrack.powerOnPlay();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = MfAudioTrack.isconnect();
        }
        return ret;
    }//connect

    @Override
    public void disconnect() {
        // Stops recording and clears the play power-on flag; destory calls this and then
        // MfAudioTrack.destory.
        MfAudioRecord.stopRecord();
        MfAudioTrack.isplaypoweron = false;
    }//disconnect

    @Override
    public int send(byte[] senddata, int index, int len) {
        // Clears recvheaderdata before playing, copies len bytes starting at index into a fresh
        // array and reports len as sent without checking playback.
        MfAudioRecord.recvheaderdata = false;

        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++) {
            buffer[i] = senddata[index + i];
        }

        MfAudioTrack.startPlay(buffer);

        return len;
    }//send

    @Override
    public int available() {
        return MfAudioRecord.queueData.size();
    }//available

    @Override
    public int recv(byte[] recvdata, int index, int len) {
        // Takes bytes from the head of the decoder queue until len are copied or the queue is
        // empty, so it returns between 0 and len without waiting.
        int ifrlen = 0;

        while (ifrlen < len) {
            if (MfAudioRecord.queueData.isEmpty()) {
                break;//while
            }
            recvdata[ifrlen + index] = MfAudioRecord.queueData.poll();
            ifrlen++;
        }//while
        return ifrlen;
    }//recv

    @Override
    public void init(Context ct) {
        MfAudioTrack.Init(ct);
    }//init

    @Override
    public void destory() {
        disconnect();
        MfAudioTrack.destory();

    }//destory


    @Override
    public void clear() {
        // Drains in 1024-byte reads until available reports 0; bytes decoded meanwhile keep the
        // loop going.
        while (this.available() > 0) {
            byte[] bret = new byte[1024];
            this.recv(bret, 0, bret.length);
        }
    }


}
