/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.command.AbstractCommand): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtypex.command;

import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.Instruction;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.serializer.Serializer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A command to the reader, described by its @Instruction and @InstructionField annotations:
 * pack() builds the request (code, then the fields in index order), unpack() fills the response
 * class from the answer (fixed-length fields as they are, the others after a one-byte length).
 */
public abstract class AbstractCommand {

    public byte[] getCode() {
        return getClass().getAnnotation(Instruction.class).code();
    }

    public byte[] pack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] code = getCode();
        out.write(code, 0, code.length);
        for (Field f : fields(getClass())) {
            InstructionField a = f.getAnnotation(InstructionField.class);
            Object v = f.get(this);
            byte[] b = v == null ? new byte[0] : serializer(a).serialize(v);
            if (a.minLen() != a.maxLen()) {
                out.write(b.length);
            }
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public AbstractResponse unpack(byte[] answer) throws Exception {
        Class<?> cls = getClass().getAnnotation(Instruction.class).responseClass();
        Constructor<?> c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        AbstractResponse response = (AbstractResponse) c.newInstance();
        int p = 0;
        for (Field f : fields(cls)) {
            if (p >= answer.length) {
                break;
            }
            InstructionField a = f.getAnnotation(InstructionField.class);
            int len = a.minLen() == a.maxLen() ? a.maxLen() : answer[p++] & 0xff;
            f.set(response, serializer(a).deserialize(answer, p, len));
            p += len;
        }
        return response;
    }

    private static Serializer serializer(InstructionField a) throws Exception {
        return (Serializer) a.serializer().getDeclaredConstructor().newInstance();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            if (f.getAnnotation(InstructionField.class) != null) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        Collections.sort(list, new Comparator<Field>() {
            public int compare(Field a, Field b) {
                return a.getAnnotation(InstructionField.class).index() - b.getAnnotation(InstructionField.class).index();
            }
        });
        return list;
    }
}
