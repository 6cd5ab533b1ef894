package com.epson.gps.common.app.dialog;

/**
 * Builder of {@link ProgressFragment}.
 *
 */
public final class ProgressFragmentBuilder
    extends BaseBuilder<ProgressFragment> {

}
