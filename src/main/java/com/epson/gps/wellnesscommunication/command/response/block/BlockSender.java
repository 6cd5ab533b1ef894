/*
 * The callback that BlockWriter calls when the watch asks for the next block.
 */
package com.epson.gps.wellnesscommunication.command.response.block;

/**
 * Sends a record in 576-byte blocks; told when the watch has taken one.
 */
public interface BlockSender {
    void sendNextBlock();
}
