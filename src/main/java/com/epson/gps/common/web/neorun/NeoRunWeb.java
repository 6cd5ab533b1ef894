/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.epson.gps.common.web.neorun;

public final class NeoRunWeb {
}
