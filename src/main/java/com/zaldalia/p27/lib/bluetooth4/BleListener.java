/*
 * Empty marker interface; implementing it adds no methods or obligations.
 */
package com.zaldalia.p27.lib.bluetooth4;

public abstract interface BleListener
{
}
