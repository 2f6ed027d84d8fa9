/*
 * Maps SlidingUpPanelLayout.PanelState ordinals to switch case numbers: EXPANDED to 1 and
 * COLLAPSED to 2.
 */
package ir.rensazo.gymShowAthlete.Activities;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

abstract class SlidingPanelStateMap {
    static final int[] $SwitchMap$com$sothree$slidinguppanel$SlidingUpPanelLayout$PanelState = new int[SlidingUpPanelLayout.PanelState.values().length];

    static {
        try {
            $SwitchMap$com$sothree$slidinguppanel$SlidingUpPanelLayout$PanelState[SlidingUpPanelLayout.PanelState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sothree$slidinguppanel$SlidingUpPanelLayout$PanelState[SlidingUpPanelLayout.PanelState.COLLAPSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
