/*
 * Common base for the lock commands; it adds nothing to Packet.
 */
package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.protocol.codec.struct.Packet;

public class LockCommand extends Packet {
}
