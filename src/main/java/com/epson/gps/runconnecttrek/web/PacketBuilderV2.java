/*
 * Extends the packet with an event list and a track log under a 52-byte header that carries the
 * constant 2. PacketStreamV2 streams the body as: XML part, header, payload, lap data, event
 * records, then either the extra bytes or the track log, then the trailer part. The event setters
 * are needed for every body, but setTrailerInfo only when no extra bytes are set, since only then
 * is the track log read.
 */
package com.epson.gps.runconnecttrek.web;

import com.epson.gps.common.web.neorun.MultipartBody;
import com.epson.gps.wellnesscommunication.data.menu.events.EventList;
import com.epson.gps.wellnesscommunication.data.menu.events.EventListParser;
import com.epson.gps.wellnesscommunication.data.menu.tracklog.TrackLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PacketBuilderV2
	extends PacketBuilder
{
	/* Source models */
	protected EventList recordInfo;
	protected TrackLog trailerInfo;

	/* Packet buffers */
	protected byte[] recordBytes;
	protected byte[] trailerBytes;


	/* Building */
	public final PacketBuilderV2 setRecordInfo( EventList value )
	{
		this.recordInfo = value;
		this.recordBytes = value.toBytes();
		return( this );
	}
	public final PacketBuilderV2 setRecordBytes( byte[] value )
	{
		this.recordInfo = (EventList) new EventListParser().parse( value );
		this.recordBytes = value;
		return( this );
	}
	public final PacketBuilderV2 setTrailerInfo( TrackLog value )
	{
		this.trailerInfo = value;
		this.trailerBytes = value.toBytes();
		return( this );
	}


	/* Building */
	@Override
	public final int getContentLength()
	{
		// Example: XML 100, trailer part 20, payload 200, data 400, records 80, track log 300 and
		// no extra give 120+52+200+400+80+300 = 1152.
		return(
			this.xmlPart.length+this.trailerPart.length+			// metadata
			52+														// header
			this.payloadBytes.length+								// payload
			this.dataBytes.length+									// data
			this.recordBytes.length+								// record
			(this.hasExtra ? this.extraLength : this.trailerBytes.length)	// trailer or extra
		);
	}
	
	@Override
	public final MultipartBody createBody()
	{
		return( new PacketStreamV2(this) );
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		this.recordInfo = null;
		this.trailerInfo = null;
		this.recordBytes = null;
		this.trailerBytes = null;
		return;
	}


	/* Building */
	@Override
	protected final byte[] buildBody()
	{
		// Header offsets: 0 minor, 2 major, 4 the size 52, 6 the constant 2, 8 payload length, 12
		// lap count, 16 data length, 20 event count, 24 record length, 28 point count, 32 track
		// length, 36 extra length, 40 the plan name, 48 extra flag. Together these fill exactly 52
		// bytes.
		ByteBuffer b = ByteBuffer.allocate( 52 );
		b.order( ByteOrder.LITTLE_ENDIAN );
		b.putShort( (short) this.deviceInfo.minor );
		b.putShort( (short) this.deviceInfo.major );
		b.putShort( (short) 52 );
		b.putShort( (short) 2 );
		b.putInt( this.payloadBytes.length );
		b.putInt( this.dataModel.laps.size() );
		b.putInt( this.dataBytes.length );
		b.putInt( this.recordInfo.events.size() );
		b.putInt( this.recordBytes.length );
		// When extra bytes replace the track log, both track fields are written as zero and
		// trailerInfo is never read.
		if( this.hasExtra )
		{
			b.putInt( 0 );
			b.putInt( 0 );
		}
		else
		{
			b.putInt( this.trailerInfo.points.size() );
			b.putInt( this.trailerBytes.length );
		}
		b.putInt( this.extraLength );
		b.put( this.buildPlanName() );
		b.putInt( this.hasExtra ? 1 : 0 );
		return( b.array() );
	}
}
