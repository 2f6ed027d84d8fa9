// Stand-in for android-simple-tooltip's SimpleTooltip (douglasjunior), not served by the registry.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A tooltip: a layout shown in a popup next to an anchor view (below it for Gravity.BOTTOM,
 * above it for Gravity.TOP), on the given background colour. A modal tooltip, or one set to,
 * closes on a touch outside it.
 */
public class SimpleTooltip {

    private final PopupWindow popup;
    private final View anchorView;
    private final int gravity;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        View content = LayoutInflater.from(builder.context).inflate(builder.contentLayout, null);
        content.setBackgroundColor(builder.backgroundColor);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.modal || builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(v -> popup.dismiss());
        }
        popup.setFocusable(builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        if (builder.animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    public void show() {
        anchorView.post(() -> {
            if (anchorView.getWindowToken() == null) {
                return;
            }
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int yOffset = gravity == Gravity.TOP ? -(anchorView.getHeight() + content.getMeasuredHeight()) : 0;
            popup.showAsDropDown(anchorView, 0, yOffset);
        });
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Sets up a tooltip. */
    public static class Builder {

        private final Context context;
        private View anchorView;
        private int contentLayout;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private int arrowColor;
        private int backgroundColor;
        private boolean modal;
        private boolean transparentOverlay = true;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder contentView(int layoutId) {
            contentLayout = layoutId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** No arrow is drawn by this tooltip; the colour is kept. */
        public Builder arrowColor(int color) {
            arrowColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        /** No overlay is drawn over the screen by this tooltip; the flag is kept. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        /** A touch outside the tooltip closes it. */
        public Builder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        /** A touch on the tooltip closes it. */
        public Builder dismissOnInsideTouch(boolean dismiss) {
            dismissOnInsideTouch = dismiss;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
