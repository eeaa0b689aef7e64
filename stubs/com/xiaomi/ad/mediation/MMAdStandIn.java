package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Stand-in for the Xiaomi mediation ad SDK, not the vendor's code: what its loaders share. A load
 * is answered later on the main looper; a well-formed position id (32 hexadecimal characters) is
 * filled with a plain creative made from the request, any other id gets a load error. Image URLs
 * point at http://localhost/, where nothing answers.
 */
public final class MMAdStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MMAdStandIn() {
    }

    public static void answer(final String posId, final Runnable onFilled, final Consumer<MMAdError> onError) {
        MAIN.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                onError.accept(new MMAdError(1, "position id is blank"));
            } else if (!posId.matches("[0-9a-fA-F]{32}")) {
                onError.accept(new MMAdError(2, "position id is not 32 hexadecimal characters: " + posId));
            } else {
                onFilled.run();
            }
        });
    }

    public static String title(String posId) {
        return "Ad " + posId;
    }

    public static String imageUrl(String posId, String name) {
        return "http://localhost/" + posId + "/" + name + ".png";
    }

    /**
     * A vertical panel holding the creative's title; a tap on the title runs onClick, when given.
     */
    public static LinearLayout panel(Context context, String posId, final Runnable onClick) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView creative = new TextView(context);
        creative.setText(title(posId));
        if (onClick != null) {
            creative.setOnClickListener(v -> onClick.run());
        }
        panel.addView(creative);
        return panel;
    }

    /**
     * A button carrying its word as text and content description, added to the parent.
     */
    public static void control(ViewGroup parent, String word, final Runnable action) {
        Button button = new Button(parent.getContext());
        button.setText(word);
        button.setContentDescription(word);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    public static Dialog fullScreen(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    public static void detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
