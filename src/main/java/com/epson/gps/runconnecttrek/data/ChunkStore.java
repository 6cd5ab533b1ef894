/*
 * Persists keyed chunks to the track log file and reads them back into a map. save writes a
 * 512-byte reserved header and then, for each chunk with a payload and a positive storedLength, a
 * 12-byte head (key, payload length, storedLength) followed by the payload bytes. load clears the
 * store and walks those records from offset 512. It fills the map and the entries list, and parses
 * the chunk keyed 20754 into current when all its bytes were stored. deleteFile removes the file.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.runconnecttrek.support.TrackLogFile;
import com.epson.gps.common.util.ByteCodec;
import com.epson.gps.common.util.FileUtils;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummaryParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChunkStore extends HashMap<Integer, Chunk> {
	/**
	 * Filled by load with the same chunks as the map, in map iteration order; clear empties it as
	 * well.
	 */
	public final ArrayList<Chunk> entries= new ArrayList<Chunk>();
	/**
	 * Summary parsed by load from the chunk keyed 20754, or null when that chunk is absent or its
	 * payload was not fully stored.
	 */
	public SessionSummary current= null;

	@Override
	public final void clear() {
		super.clear();
		current= null;
		entries.clear();
	}

	public static void save(HashMap<Integer, Chunk> entries) {
		String path= TrackLogFile.getTrackLogPath();
		if (!entries.isEmpty()) {
			final ArrayList<Chunk> chunks= new ArrayList<Chunk>();
			for (Map.Entry<Integer, Chunk> entry : entries.entrySet()) {
				Chunk chunk= entry.getValue();
				if (chunk.payload!= null && chunk.storedLength> 0) {
					chunks.add(chunk);
				}
			}
			// Returning here leaves any earlier file in place rather than writing a header-only
			// file.
			if (chunks.isEmpty()) {
				return;
			}

			BufferedOutputStream dest= null;
			try {
				dest= new BufferedOutputStream(new FileOutputStream(path));
				// reserved header area
				dest.write(new byte[512]);
				for (Chunk chunk : chunks) {
					byte[] keyBytes= ByteCodec.intToBytes(chunk.key);
					dest.write(keyBytes);
					// The length field is the payload array length, so load can allocate the full
					// buffer even when fewer bytes were stored.
					byte[] lengthBytes= ByteCodec.intToBytes(chunk.payload.length);
					dest.write(lengthBytes);
					byte[] storedLengthBytes= ByteCodec.intToBytes(chunk.storedLength);
					dest.write(storedLengthBytes);
					dest.write(chunk.payload);
				}
				dest.close();
			}
			catch (IOException e) {
			}
			finally {
				// Closing again here releases the stream when a write throws; any IOException from
				// this close is ignored.
				if (dest!= null) {
					try {
						dest.close();
					}
					catch (IOException ignore) {
					}
				}
			}
		}
	}

	public static void load(ChunkStore store) {
		store.clear();
		byte[] source= FileUtils.readFileBytes(TrackLogFile.getTrackLogPath());
		// An empty byte array leaves the store cleared, with current null.
		if (source.length<= 0) {
			return;
		}
		// A truncated or malformed record throws out of the loop; chunks read before it stay in
		// the map and the rest of the method still runs.
		try {
			// Record layout: key, length and storedLength as 4-byte ints, then length payload
			// bytes. Example: a 10-byte payload at offset 512 starts at 524, and the next record
			// starts at 534.
			for (int offset= 512; offset< source.length;) {
				int key= ByteCodec.readInt(source, offset+ 0);
				int length= ByteCodec.readInt(source, offset+ 4);
				int storedLength= ByteCodec.readInt(source, offset+ 8);
				offset+= 12;

				byte[] payload= new byte[length];
				// Only storedLength bytes are copied; the rest of the length-sized buffer stays
				// zero.
				System.arraycopy(source, offset, payload, 0, storedLength);
				// Advancing by the full length matches save, which writes the whole payload array.
				offset+= length;

				Chunk chunk= new Chunk();
				chunk.key= key;
				chunk.length= storedLength;
				chunk.storedLength= storedLength;
				chunk.payload= payload;
				store.put(key, chunk);
			}
		}
		catch (Exception ignore) {
		}
		store.current= null;
		store.entries.clear();
		for (Map.Entry<Integer, Chunk> entry : store.entrySet()) {
			Chunk chunk= entry.getValue();
			store.entries.add(chunk);
			if (chunk.key== 20754) {
				// payload.length is the length read from the file, so parsing happens only when
				// every byte was stored.
				if (chunk.payload.length== chunk.storedLength) {
					store.current= (SessionSummary) new SessionSummaryParser().parse(chunk.payload);
				}
			}
		}
	}

	public static boolean deleteFile() {
		String path= TrackLogFile.getTrackLogPath();
		File target= new File(path);
		// Returns true when there is no file to delete.
		return target.exists()? target.delete(): true;
	}
}
