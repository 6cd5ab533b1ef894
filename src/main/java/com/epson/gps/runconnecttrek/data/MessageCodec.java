/*
 * Converts device messages to and from byte arrays that start with a 4-byte big-endian type key.
 * encode writes message.type and then the result of toBytes(). decode reads the key, asks
 * CommandFactory for a matching message and parses the remaining bytes into it.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.common.util.ByteCodec;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.Arrays;

@SuppressWarnings("rawtypes")
public final class MessageCodec {
	public static BaseDevice<?> decode(byte[] payload) {
		BaseDevice<?> message= null;
		try {
			byte[] bytes= Arrays.copyOfRange(payload, 0, 4);
			// Masks strip sign extension from each byte; for example bytes 00 00 01 02 give key
			// 258.
			int key= ((bytes[0]<< 24) & 0xFF000000)| ((bytes[1]<< 16) & 0x00FF0000)| ((bytes[2]<< 8) & 0x0000FF00)
					| (bytes[3] & 0x000000FF);
			bytes= Arrays.copyOfRange(payload, 4, payload.length);
			message= CommandFactory.create(key);
			if (message!= null) {
				// A null message from the factory is returned as null without parsing.
				message.parse(Arrays.copyOfRange(bytes, 0, bytes.length));
			}
		}
		catch (Exception e) {
			// Any failure, including a payload shorter than 4 bytes or a parse error, returns
			// null.
			return null;
		}
		return message;
	}

	public static byte[] encode(BaseDevice<?> message) {
		byte[] result= null;
		// message must be non-null; no check is made here.
		int key= message.type;
		byte[] payload= message.toBytes();
		result= new byte[payload.length+ 4];
		System.arraycopy(ByteCodec.intToBytes(key), 0, result, 0, 4);
		System.arraycopy(payload, 0, result, 4, payload.length);
		return result;
	}

}
