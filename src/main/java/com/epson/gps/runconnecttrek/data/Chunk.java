/*
 * Mutable record of one keyed chunk, filled and read by ChunkStore when the track log file is
 * saved or loaded.
 */
package com.epson.gps.runconnecttrek.data;

public final class Chunk {
	public int key= 0;
	public int length= 0;
	public int storedLength= 0;
	public byte[] payload= null;
}
