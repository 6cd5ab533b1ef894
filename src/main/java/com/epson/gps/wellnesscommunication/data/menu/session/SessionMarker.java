/*
 * Abstract class with no members or behaviour of its own.
 */
package com.epson.gps.wellnesscommunication.data.menu.session;

public abstract class SessionMarker {
}
