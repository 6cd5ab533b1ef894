/*
 * Collects device, user, plan, session and lap data, plus optional extra bytes, through chained
 * setters. Together they form an upload body laid out as: XML part, 36-byte little-endian header,
 * payload, lap data, optional extra bytes, trailer part. Setters that take models serialize them
 * with toBytes, and setters that take bytes parse them back into models, so each model and its
 * bytes stay in step. prepareBody must run after the setters, because buildBody reads deviceInfo,
 * planInfo, dataModel and the byte arrays. createBody then hands the builder to a PacketStream
 * that reads these fields directly, and reset clears them for reuse.
 */
package com.epson.gps.runconnecttrek.web;

import com.epson.gps.common.web.neorun.MultipartBody;
import com.epson.gps.common.web.neorun.MultipartUploader;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.data.menu.laps.LapList;
import com.epson.gps.wellnesscommunication.data.menu.laps.LapListParser;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummaryParser;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class PacketBuilder
	extends MultipartUploader
{
	/* Source models */
	protected boolean hasExtra = false;
	protected VersionBase deviceInfo;
	protected SerialBase userInfo;
	protected ModelBase planInfo;
	protected SessionSummary payloadModel;
	protected LapList dataModel;
	
	/* Packet buffers */
	protected byte[] payloadBytes;
	protected byte[] dataBytes;
	protected byte[] extraBytes;
	protected int extraLength;
	protected byte[] headerBytes;


	/* Building */
	public final PacketBuilder setDeviceInfo( VersionBase value )
	{
		this.deviceInfo = value;
		// Each setter also copies fields into the inherited upload fields. Here firmwareVersion
		// comes from the dotted version string, deviceType from the serial text, and modelType and
		// destination from firmwareVersion and hardwareVersion.
		this.firmwareVersion = value.toDottedString();
		return( this );
	}
	public final PacketBuilder setUserInfo( SerialBase value )
	{
		this.userInfo = value;
		this.deviceType = value.serial.text;
		return( this );
	}
	public final PacketBuilder setPlanInfo( ModelBase value )
	{
		this.planInfo = value;
		this.modelType = value.firmwareVersion;
		this.destination = value.hardwareVersion;
		return( this );
	}
	public final PacketBuilder setPayloadModel( SessionSummary value )
	{
		this.payloadModel = value;
		this.payloadBytes = value.toBytes();
		return( this );
	}
	public final PacketBuilder setPayloadBytes( byte[] value )
	{
		this.payloadModel = (SessionSummary) new SessionSummaryParser().parse( value );
		this.payloadBytes = value;
		return( this );
	}
	public final PacketBuilder setDataModel( LapList value )
	{
		this.dataModel = value;
		this.dataBytes = value.toBytes();
		return( this );
	}
	public final PacketBuilder setDataBytes( byte[] value )
	{
		// Parsing the bytes is needed because buildBody reads the lap count from dataModel.laps.
		this.dataModel = (LapList) new LapListParser().parse( value );
		this.dataBytes = value;
		return( this );
	}
	public final PacketBuilder setExtraBytes( byte[] value )
	{
		this.extraBytes = value;
		// A null array throws NullPointerException here, before hasExtra is set.
		this.extraLength = this.extraBytes.length;
		this.hasExtra = true;
		return( this );
	}
	public final PacketBuilder setExtraLength( int value )
	{
		this.extraBytes = null;
		// With hasExtra false, getContentLength and the stream both skip extra bytes, yet
		// buildBody still writes this length into the header.
		this.extraLength = value;
		this.hasExtra = false;
		return( this );
	}


	/* Building */
	@Override
	public final void prepareBody()
	{
		// headerBytes must exist before a PacketStream reads it, so prepareBody has to run before
		// the body is streamed.
		super.prepareBody();
		this.headerBytes = this.buildBody();
		return;
	}
	
	@Override
	public int getContentLength()
	{
		// Example: an XML part of 100, a trailer part of 20, a payload of 200, data of 400 and no
		// extra give 100+20+36+200+400 = 756.
		return(
			this.xmlPart.length+this.trailerPart.length+			// metadata
			36+														// header
			this.payloadBytes.length+								// payload
			this.dataBytes.length+									// data
			(this.hasExtra ? this.extraLength : 0)					// extra
		);
	}
	
	@Override
	public MultipartBody createBody()
	{
		return( new PacketStream(this) );
	}
	
	@Override
	public void reset()
	{
		super.reset();
		this.deviceInfo = null;
		this.userInfo = null;
		this.planInfo = null;
		this.payloadModel = null;
		this.dataModel = null;
		this.payloadBytes = null;
		this.dataBytes = null;
		this.extraBytes = null;
		this.extraLength = 0;
		this.hasExtra = false;
		this.headerBytes = null;
		return;
	}

	
	/* Building */
	protected byte[] buildBody()
	{
		// Header offsets: 0 minor, 2 major, 4 the size 36, 6 the constant 1 (V2 writes 2), 8
		// payload length, 12 lap count, 16 data length, 20 extra length, 24 an eight-byte plan
		// name, 32 extra flag. Together these fill exactly 36 bytes.
		ByteBuffer b = ByteBuffer.allocate( 36 );
		b.order( ByteOrder.LITTLE_ENDIAN );
		// The short casts keep only the low 16 bits of each version number.
		b.putShort( (short) this.deviceInfo.minor );
		b.putShort( (short) this.deviceInfo.major );
		b.putShort( (short) 36 );
		b.putShort( (short) 1 );
		b.putInt( this.payloadBytes.length );
		b.putInt( this.dataModel.laps.size() );
		b.putInt( this.dataBytes.length );
		b.putInt( this.extraLength );
		b.put( this.buildPlanName() );
		b.putInt( this.hasExtra ? 1 : 0 );
		return( b.array() );
	}

	protected final byte[] buildPlanName()
	{
		byte[] planName = new byte[8];
		// Pads with spaces (byte 32) to eight bytes and cuts longer names, e.g. "AB" becomes "AB"
		// plus six spaces. US-ASCII is a standard charset, so the catch only guards the checked
		// exception.
		Arrays.fill( planName, (byte)32 );
		try{
			byte[] bytes = this.planInfo.bootVersion.getBytes( "US-ASCII" );
			System.arraycopy( bytes, 0, planName, 0, (bytes.length < planName.length) ? bytes.length : planName.length );
		}
		catch( UnsupportedEncodingException e )
		{
			/* ignored */
		}
		return( planName );
	}
}
