/** Stand-in helper shared by the ad network stand-ins in stubs/: the networks' SDKs are not rebuilt here. */
package standin;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The plain view that stands in for a shown splash, full-screen or reward ad. */
public final class StandInAdView {
    private StandInAdView() {
    }

    /**
     * Adds, as the parent's last child and sized to fill it, a FrameLayout whose click runs
     * onClick. Its only child is a TextView showing buttonText; clicking that removes the
     * FrameLayout from the parent and then runs onButton (once).
     */
    public static FrameLayout add(ViewGroup parent, String buttonText, Runnable onClick, Runnable onButton) {
        FrameLayout adView = new FrameLayout(parent.getContext());
        adView.setOnClickListener(v -> onClick.run());
        TextView button = new TextView(parent.getContext());
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            if (adView.getParent() != null) {
                parent.removeView(adView);
                onButton.run();
            }
        });
        adView.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return adView;
    }

    /**
     * A full-screen ad: the view goes on the activity's android.R.id.content with a "关闭" (close)
     * button. Returns null when the activity has no content view.
     */
    public static FrameLayout show(Activity activity, Runnable onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content == null ? null : add(content, "关闭", onClick, onClose);
    }
}
