/** Stand-in helper for the CSJ ad SDK's full-screen ads: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Builds the plain view that stands in for a shown splash, full-screen or reward ad. */
final class StandInOverlay {
    private StandInOverlay() {
    }

    /**
     * Adds, as the parent's last child and sized to fill it, a FrameLayout whose click runs
     * onClick. Its only child is a TextView showing buttonText; clicking that removes the
     * FrameLayout from the parent and then runs onButton.
     */
    static FrameLayout add(ViewGroup parent, String buttonText, Runnable onClick, Runnable onButton) {
        FrameLayout overlay = new FrameLayout(parent.getContext());
        overlay.setOnClickListener(v -> onClick.run());
        TextView button = new TextView(parent.getContext());
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            parent.removeView(overlay);
            onButton.run();
        });
        overlay.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }
}
