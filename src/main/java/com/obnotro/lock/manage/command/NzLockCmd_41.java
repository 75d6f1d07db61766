package com.obnotro.lock.manage.command;

/**
 * Type 0x41 pushed by the lock, the lock's request for the next image block; ProtocolCodec finds it by its type byte.
 */
public class NzLockCmd_41 extends ImageResponse {
}
