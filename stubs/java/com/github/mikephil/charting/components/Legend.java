// Stand-in for MPAndroidChart's Legend, not served by the registry.
package com.github.mikephil.charting.components;

/**
 * The chart's legend (this chart draws none).
 */
public class Legend extends ComponentBase {
}
