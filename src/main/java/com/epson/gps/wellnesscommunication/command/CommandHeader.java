/*
 * Holds the command id and body size that subclasses set and records serialize first.
 */
package com.epson.gps.wellnesscommunication.command;

public class CommandHeader {
    protected long commandId = 0L;
    protected long commandSize = 0L;

    public final long getCommandId() {
        return this.commandId;
    }

    public final long getCommandSize() {
        return this.commandSize;
    }
}
