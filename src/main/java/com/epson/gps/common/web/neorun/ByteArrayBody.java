/*
 * Sends a whole byte array as a request body. getHeaderBytes returns all of it and moves position
 * to the end, so later getTrailerBytes calls yield empty arrays; if called first instead,
 * getTrailerBytes yields chunks of at most 1048576 bytes.
 */
package com.epson.gps.common.web.neorun;

final class ByteArrayBody extends MultipartBody {
	public ByteArrayBody(byte[] bytes) {
		this.bytes = bytes;
	}
	@Override
	public final byte[] getHeaderBytes() {
		position = bytes.length;
		return bytes;
	}
	@Override
	public final byte[] getTrailerBytes() {
		int rem = bytes.length - position; // 残数 remaining
		if(rem <= 0) {
			return new byte[0];
		}
		if(rem > 1048576) {
			rem = 1048576;
		}
		byte[] block = new byte[rem];
		System.arraycopy(bytes, position, block, 0, rem);
		position += rem;
		return block;
	}
	private int position = 0;
	private byte[] bytes;
}
