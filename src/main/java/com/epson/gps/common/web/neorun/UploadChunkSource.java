/*
 * Serves a payload of three byte arrays in order: xmlPart, data and trailerPart. getTrailerBytes
 * returns them in pieces of at most 1 MiB, tracking its position in _part and _offset, and returns
 * an empty array once all three have been served. getHeaderBytes returns all three joined in one
 * array, sized by payload.getContentLength().
 */
package com.epson.gps.common.web.neorun;

final class UploadChunkSource extends MultipartBody {
	/** ペイロード */
	final MultipartUploader payload;
	/** 送信中のパート番号 */
	private int _part = 0;
	/** 送信中のパート内のバイトオフセット */
	private int _offset = 0;

	UploadChunkSource(MultipartUploader payload) {
		this.payload = payload;
	}

	//-------------------------------------------------------------------------------------------
	// MultipartBody
	//-------------------------------------------------------------------------------------------

	@Override
	public final byte[] getHeaderBytes() {
		final byte[] arr = new byte[this.payload.getContentLength()];
		int p = 0;
		System.arraycopy(this.payload.xmlPart, 0, arr, p, this.payload.xmlPart.length);
		p += this.payload.xmlPart.length;
		System.arraycopy(this.payload.data, 0, arr, p, this.payload.data.length);
		p += this.payload.data.length;
		System.arraycopy(this.payload.trailerPart, 0, arr, p, this.payload.trailerPart.length);
		// Moving _part past the last case makes every later getTrailerBytes call return an empty
		// array.
		this._part = Integer.MAX_VALUE;
		return arr;
	}

	@Override
	public final byte[] getTrailerBytes() {
		// 送信対象のパートバイト列
		final byte[] arr;
		switch (this._part) {
			case 0:
				arr = this.payload.xmlPart;
				break;
			case 1:
				arr = this.payload.data;
				break;
			case 2:
				arr = this.payload.trailerPart;
				break;
			default:
				return new byte[0];
		}

		// 送信するバイト数を決める（最大1MB）
		int numBytesSent = arr.length - this._offset;
		if (numBytesSent > 1048576) numBytesSent = 1048576;
		final byte[] ret = new byte[numBytesSent];

		if (numBytesSent > 0) {
			System.arraycopy(arr, this._offset, ret, 0, ret.length);
		}

		// Example: a 2,500,000-byte data part is returned as pieces of 1,048,576, 1,048,576 and
		// 402,848 bytes. After the last piece, _part becomes 2 and _offset resets to 0. An empty
		// part returns a zero-length array and advances to the next part.
		if (this._offset + ret.length < arr.length) {
			// このパートの送信継続
			this._offset += ret.length;
		} else {
			// 次のパートを指すようにする
			this._part++;
			this._offset = 0;
		}

		return ret;
	}

}
