package com.obnotro.lock.manage.protocol.codec.struct;

import com.obnotro.lock.manage.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A packet whose {@link FieldOrder} fields are written and read in order: byte, short, int and long
 * little-endian, byte[] with the length of the array the field holds, nested packets in place.
 * The fields of a superclass come first.
 */
public class Packet {

    public void writeTo(ByteArrayOutputStream os) {
        try {
            for (Field field : orderedFields()) {
                Object value = field.get(this);
                if (value instanceof Byte) {
                    ByteCodec.writeByte(os, (Byte) value);
                } else if (value instanceof Short) {
                    ByteCodec.writeShort(os, (Short) value);
                } else if (value instanceof Integer) {
                    ByteCodec.writeInt(os, (Integer) value);
                } else if (value instanceof Long) {
                    ByteCodec.writeLong(os, (Long) value);
                } else if (value instanceof byte[]) {
                    ByteCodec.writeBytes(os, (byte[]) value);
                } else if (value instanceof Packet) {
                    ((Packet) value).writeTo(os);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void readFrom(ByteArrayInputStream is) {
        try {
            for (Field field : orderedFields()) {
                Class<?> type = field.getType();
                if (type == byte.class) {
                    field.setByte(this, ByteCodec.readByte(is));
                } else if (type == short.class) {
                    field.setShort(this, ByteCodec.readShort(is));
                } else if (type == int.class) {
                    field.setInt(this, ByteCodec.readInt(is));
                } else if (type == long.class) {
                    field.setLong(this, ByteCodec.readLong(is));
                } else if (type == byte[].class) {
                    ByteCodec.readBytes(is, (byte[]) field.get(this));
                } else if (Packet.class.isAssignableFrom(type)) {
                    ((Packet) field.get(this)).readFrom(is);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Field> orderedFields() {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = getClass(); c != Packet.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        List<Field> result = new ArrayList<>();
        for (Class<?> c : classes) {
            List<Field> fields = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(FieldOrder.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            Collections.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return a.getAnnotation(FieldOrder.class).order() - b.getAnnotation(FieldOrder.class).order();
                }
            });
            result.addAll(fields);
        }
        return result;
    }
}
