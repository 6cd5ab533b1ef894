/*
 * Empty final class with no fields or methods.
 */
package com.epson.gps.wellnesscommunication.menu;

public final class MenuHelper {}
