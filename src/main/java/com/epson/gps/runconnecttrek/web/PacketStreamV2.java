/*
 * Delivers a PacketBuilderV2 body, either whole through getHeaderBytes or in chunks of at most 1
 * MiB through getTrailerBytes. step walks seven parts in order: XML part, header, payload, lap
 * data, event records, extra bytes or track log, trailer part. position holds the offset within
 * the current part, and every call after the last part returns an empty array.
 */
package com.epson.gps.runconnecttrek.web;

import com.epson.gps.common.web.neorun.MultipartBody;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class PacketStreamV2
	extends MultipartBody
{
	/* Members */
	final PacketBuilderV2 builder;
	private int step = 0;
	private int position = 0;
	
	
	/* Constructors */
	PacketStreamV2( PacketBuilderV2 builder )
	{
		super();
		this.builder = builder;
		return;
	}


	@Override
	public final byte[] getHeaderBytes()
	{
		// The buffer is sized by getContentLength, which counts the extra bytes or the track log
		// under the same hasExtra test used below.
		ByteBuffer b = ByteBuffer.allocate( builder.getContentLength() );
		b.order( ByteOrder.LITTLE_ENDIAN );
		b.put( builder.xmlPart );
		b.put( builder.headerBytes );
		b.put( builder.payloadBytes );
		b.put( builder.dataBytes );
		b.put( builder.recordBytes );
		if( builder.hasExtra ) b.put( builder.extraBytes );
		else b.put( builder.trailerBytes );
		b.put( builder.trailerPart );
		// Pushing step past every case stops later chunked reads from sending the body again.
		this.step = Integer.MAX_VALUE;
		return( b.array() );
	}

	@Override
	public final byte[] getTrailerBytes()
	{
		/* Get source bytes */
		byte[] source;
		switch( this.step )
		{
		case 0:
			source = builder.xmlPart;
			break;
		case 1:
			source = builder.headerBytes;
			break;
		case 2:
			source = builder.payloadBytes;
			break;
		case 3:
			source = builder.dataBytes;
			break;
		case 4:
			source = builder.recordBytes;
			break;
		case 5:
			// Either choice fills the single step 5, so no fall-through is needed as in
			// PacketStream.
			if( builder.hasExtra ) source = builder.extraBytes;
			else source = builder.trailerBytes;
			break;
		case 6:
			source = builder.trailerPart;
			break;
		default:
			return( new byte[0] );
		}
		
		/* Calculate buffer */
		int bufferSize = source.length-this.position;
		// Example: a 1,048,577-byte part yields 1,048,576 bytes and then 1 byte, after which step
		// moves on and position resets to 0.
		if( bufferSize > 1024*1024 ) bufferSize = 1024*1024;
		byte[] buffer = new byte[bufferSize];
		if( bufferSize > 0 ) System.arraycopy( source, this.position, buffer, 0, bufferSize );
		
		/* Calculate counter */
		if( this.position+bufferSize < source.length )
		{
			this.position += bufferSize;
		}
		else
		{
			this.step += 1;
			this.position = 0;
		}
		
		/* Return buffer */
		return( buffer );
	}
}
