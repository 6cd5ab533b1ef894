package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

/**
 * Empty interface that declares no members.
 */
public interface LogUploadMarker
{
}
