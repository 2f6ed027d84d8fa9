// Stand-in for natasa progressviews' ProgressLineOrientation, not served by the registry.
package com.natasa.progressviews.utils;

/**
 * Which way a line progress bar fills.
 */
public enum ProgressLineOrientation { HORIZONTAL, VERTICAL }
