// Stand-in for MPAndroidChart's Description, not served by the registry.
package com.github.mikephil.charting.components;

/**
 * The chart's description text (this chart draws none).
 */
public class Description extends ComponentBase {
}
