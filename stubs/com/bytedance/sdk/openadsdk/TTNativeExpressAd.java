/** Stand-in for the CSJ ad SDK's express (SDK-rendered) ad: the CSJ ad network SDK is not rebuilt here. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class TTNativeExpressAd {
    /** Interaction type reported with show and click. */
    private static final int INTERACTION_TYPE = 1;
    private static final int ERROR_NO_CONTEXT = 40001;

    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a plain View sized from the express size (dp; a size of 0 or less wraps content) and
     * reports onRenderSuccess with that size. If the view then has a parent, the show is
     * reported. Clicking the view reports a click.
     */
    public void render() {
        if (listener == null) {
            return;
        }
        if (context == null) {
            listener.onRenderFail(null, "no context to render with", ERROR_NO_CONTEXT);
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        View rendered = new View(context);
        rendered.setLayoutParams(new ViewGroup.LayoutParams(px(widthDp, density), px(heightDp, density)));
        rendered.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, INTERACTION_TYPE);
            }
        });
        view = rendered;
        listener.onRenderSuccess(rendered, widthDp, heightDp);
        if (rendered.getParent() != null && listener != null) {
            listener.onAdShow(rendered, INTERACTION_TYPE);
        }
    }

    /** Drops the rendered view, whose clicks no longer report anything. */
    public void destroy() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
        listener = null;
    }

    private static int px(float dp, float density) {
        return dp > 0 ? Math.round(dp * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
