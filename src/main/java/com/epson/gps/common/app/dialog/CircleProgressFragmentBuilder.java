package com.epson.gps.common.app.dialog;

/**
 * Builder of {@link CircleProgressFragment}.
 *
 */
public final class CircleProgressFragmentBuilder
    extends BaseBuilder<CircleProgressFragment> {

}
