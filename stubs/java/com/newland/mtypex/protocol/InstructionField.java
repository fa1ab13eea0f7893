/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.protocol.InstructionField): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a command or response, in index order. A field with minLen == maxLen has that
 * fixed length; any other is sent with a one-byte length before it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstructionField {
    String description();

    int index();

    int maxLen();

    int minLen() default 0;

    Class<?> serializer();
}
