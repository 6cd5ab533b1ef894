/*
 * Common base type for the index, offset and blob records.
 */
package com.epson.gps.wellnesscommunication.command.request.record;

import com.epson.gps.wellnesscommunication.command.BufferWriter;

public abstract class DataRecord extends BufferWriter {
}
