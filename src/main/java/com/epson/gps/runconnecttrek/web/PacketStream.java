/*
 * Delivers a PacketBuilder's body in one of two ways. getHeaderBytes returns the whole body in one
 * array and marks the stream finished. getTrailerBytes hands it out piece by piece, walking the
 * parts with step (which part) and position (offset within it), in chunks of at most 1 MiB. Once
 * every part is sent, it returns empty arrays.
 */
package com.epson.gps.runconnecttrek.web;

import com.epson.gps.common.web.neorun.MultipartBody;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class PacketStream
	extends MultipartBody
{
	/* Members */
	final PacketBuilder builder;
	private int step = 0;
	private int position = 0;
	
	
	/* Constructors */
	PacketStream( PacketBuilder builder )
	{
		super();
		this.builder = builder;
		return;
	}
	

	@Override
	public final byte[] getHeaderBytes()
	{
		// The buffer is sized by getContentLength, which counts the same parts added below, so it
		// fills exactly.
		ByteBuffer b = ByteBuffer.allocate( builder.getContentLength() );
		b.order( ByteOrder.LITTLE_ENDIAN );
		b.put( builder.xmlPart );
		b.put( builder.headerBytes );
		b.put( builder.payloadBytes );
		b.put( builder.dataBytes );
		if( builder.hasExtra ) b.put( builder.extraBytes );
		b.put( builder.trailerPart );
		// Moving step past every case makes later getTrailerBytes calls return empty arrays, so
		// the body is not sent twice.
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
			if( builder.hasExtra )
			{
				source = builder.extraBytes;
				break;
			}
			// With no extra bytes, step is bumped and control falls through to the trailer part.
			// When that part finishes, step becomes 6 and the default case ends the stream.
			this.step += 1;
		case 5:
			source = builder.trailerPart;
			break;
		default:
			return( new byte[0] );
		}
		
		/* Calculate buffer */
		int bufferSize = source.length-this.position;
		// Example: a 2,500,000-byte part yields chunks of 1,048,576, then 1,048,576, then 402,848,
		// and the last one advances step.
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
