package com.epson.gps.runconnecttrek.support;

/**
 * Empty placeholder class.
 */
public final class Placeholder {

}
