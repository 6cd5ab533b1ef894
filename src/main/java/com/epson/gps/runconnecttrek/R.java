package com.epson.gps.runconnecttrek;

public final class R {
}
