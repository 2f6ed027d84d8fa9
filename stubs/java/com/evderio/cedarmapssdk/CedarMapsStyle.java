// Stand-in for the CedarMaps SDK's CedarMapsStyle, not served by the registry.
package com.evderio.cedarmapssdk;

/**
 * The map styles, each with the name of its style sheet.
 */
public enum CedarMapsStyle {

    VECTOR_LIGHT("cedarmaps.light"),
    VECTOR_DARK("cedarmaps.dark");

    final String url;

    CedarMapsStyle(String url) {
        this.url = url;
    }
}
