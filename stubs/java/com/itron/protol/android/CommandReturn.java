/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.CommandReturn): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

/** What the reader answers to a command. */
public class CommandReturn {
    public byte Return_Result;
    public int CardType;
    public int[] trackLengths;
    public byte[] Return_CardNo;
    public byte[] ksn;
    public byte[] Return_PSAMPIN;
    public byte[] Return_PSAMMAC;
    public byte[] Return_PSAMRandom;
    public byte[] Return_PSAMNo;
    public byte[] Return_PSAMTrack;
    public byte[] Return_PAN;
    public byte[] Return_TerSerialNo;
    public byte[] CVM;
    public byte[] CardSerial;
    public byte[] cardexpiryDate;
    public byte[] emvDataInfo;
    public byte[] Return_ENCCardNo;
}
