/*
 * Writes any value to a Parcel as an int type tag followed by its payload, and reads it back by
 * switching on that tag. writeObject and readObject must stay in step: every tag written needs a
 * case that reads the same payload fields in the same order. Null writes only tag 0. A value of a
 * type with no tag, such as short[], char[] or another object array, goes to the toString fallback
 * and comes back as a String. Parcelables carry their class name so the reader can find a class
 * loader.
 */
package com.epson.gps.common.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
	public static void writeObject(Parcel parcel, int flags, Object value) {
		if (value == null) {
			parcel.writeInt(0);
		} else if (value instanceof Parcelable) {
			parcel.writeInt(4097);
			// The class name must be written before the parcelable, because readObject reads it
			// first to load the class.
			parcel.writeString(value.getClass().getName());
			parcel.writeParcelable((Parcelable) value, flags);
		} else if (value instanceof Boolean) {
			parcel.writeInt(8193);
			parcel.writeInt((Boolean) value ? 1 : 0);
		} else if (value instanceof Byte) {
			parcel.writeInt(8194);
			parcel.writeByte((Byte) value);
		} else if (value instanceof Short) {
			parcel.writeInt(8195);
			// A Short is written as a full int and narrowed back to short by readObject.
			parcel.writeInt((Short) value);
		} else if (value instanceof Integer) {
			parcel.writeInt(8196);
			parcel.writeInt((Integer) value);
		} else if (value instanceof Long) {
			parcel.writeInt(8197);
			parcel.writeLong((Long) value);
		} else if (value instanceof Float) {
			parcel.writeInt(8198);
			parcel.writeFloat((Float) value);
		} else if (value instanceof Double) {
			parcel.writeInt(8199);
			parcel.writeDouble((Double) value);
		} else if (value instanceof boolean[]) {
			parcel.writeInt(12289);
			parcel.writeBooleanArray((boolean[]) value);
		} else if (value instanceof byte[]) {
			parcel.writeInt(12290);
			parcel.writeByteArray((byte[]) value);
		} else if (value instanceof int[]) {
			parcel.writeInt(12292);
			parcel.writeIntArray((int[]) value);
		} else if (value instanceof long[]) {
			parcel.writeInt(12293);
			parcel.writeLongArray((long[]) value);
		} else if (value instanceof float[]) {
			parcel.writeInt(12294);
			parcel.writeFloatArray((float[]) value);
		} else if (value instanceof double[]) {
			parcel.writeInt(12295);
			parcel.writeDoubleArray((double[]) value);
		} else if (value instanceof String[]) {
			parcel.writeInt(12296);
			parcel.writeStringArray((String[]) value);
		} else {
			// Only the text survives this path, so the value is read back as a String and not as
			// its original type.
			parcel.writeInt(8200);
			parcel.writeString(value.toString());
		}
	}

	public static Object readObject(Parcel parcel) {
		switch (parcel.readInt()) {
		case 0:
			return null;
		case 4097:
			String className = parcel.readString();
			try {
				// The class loader of the named class is passed on so readParcelable can create
				// that type.
				Class<?> c = Class.forName(className);
				return parcel.readParcelable(c.getClassLoader());
			} catch (ClassNotFoundException e) {
				// If the class cannot be loaded, null is returned, the same result as for a
				// written null.
				return null;
			}
		case 8193:
			return parcel.readInt() != 0;
		case 8194:
			return parcel.readByte();
		case 8195:
			return Short.valueOf((short) parcel.readInt());
		case 8196:
			return parcel.readInt();
		case 8197:
			return parcel.readLong();
		case 8198:
			return parcel.readFloat();
		case 8199:
			return parcel.readDouble();
		case 8200:
			return parcel.readString();
		case 12289:
			return parcel.createBooleanArray();
		case 12290:
			return parcel.createByteArray();
		case 12292:
			return parcel.createIntArray();
		case 12293:
			return parcel.createLongArray();
		case 12294:
			return parcel.createFloatArray();
		case 12295:
			return parcel.createDoubleArray();
		case 12296:
			return parcel.createStringArray();
		default:
			// Unknown tags give null.
			return null;
		}
	}
}
