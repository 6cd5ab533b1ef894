package com.epson.gps.common.app.dialog;

/**
 * Builder of {@link AlertFragment}.
 */
public final class AlertFragmentBuilder extends BaseBuilder<AlertFragment> {
}
