/*
 * Generic SafeList subtype with no added members; ItemGroup builds on it.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.common.util.SafeList;

public class BaseList<T> extends SafeList<T> {
}
