package com.obnotro.lock.manage.command;

/**
 * Type 0x42 pushed by the lock, the lock's result of the image transfer; ProtocolCodec finds it by its type byte.
 */
public class NzLockCmd_42 extends PacketAck {
}
