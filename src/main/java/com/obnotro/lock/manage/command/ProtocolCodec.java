/*
 * Turns commands into hex text and back. encode has the command write itself to a byte stream and
 * returns that stream as hex. decode turns the hex into bytes, uses the first byte as the command
 * code to build the matching class by reflection, then has that instance read the whole array,
 * code byte included.
 */
package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ProtocolCodec {

    public static String encode(LockCommand cmd) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        cmd.writeTo(os);
        return ByteCodec.toHex(os.toByteArray());
    }

    public static LockCommand decode(String hex) {
        // An empty hex string gives an empty array, and then data[0] throws
        // ArrayIndexOutOfBoundsException.
        byte[] data = ByteCodec.fromHex(hex.getBytes());

        // createCommand returns null when no class matches, so decode only works for codes that
        // have a class.
        LockCommand cmd = createCommand(data[0]);
        cmd.readFrom(new ByteArrayInputStream(data));
        return cmd;
    }

    // Command classes are looked up by their code as NzLockCmd_XX in this package
    public static LockCommand createCommand(byte cmd) {
        LockCommand cmdImpl = null;

        try {
            // %02X prints the code as two uppercase hex digits, so code 0x0A looks up
            // NzLockCmd_0A.
            Class clazz = Class.forName(LockCommand.class.getPackage().getName() + String.format(".NzLockCmd_%02X", cmd));

            if(clazz != null) {
                // newInstance needs an accessible no-argument constructor. If reflection fails,
                // the exception is printed and null is returned.
                cmdImpl = (LockCommand)clazz.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return cmdImpl;
    }
}
