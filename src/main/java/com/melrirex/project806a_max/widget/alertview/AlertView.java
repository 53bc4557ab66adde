/*
 * Builds a plain Dialog in code: a vertical column with title and message text, an empty container
 * that addExtView fills, and a row of equal-width buttons. The constructor lays out everything at
 * once, so later addExtView calls only append inside the middle container. show, dismiss and
 * isShowing pass straight through to the dialog. Every button hands the AlertView itself and its
 * own position to the single listener.
 */
package com.melrirex.project806a_max.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框：标题、消息、扩展视图，以及取消、刷新和其它按钮。
 * A button press only reports its position (cancel -1, refresh -2, destructive then other buttons
 * from 0); the owner dismisses the dialog when it means to.
 */
public class AlertView {

    public enum Style {
        Alert
    }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    public static final int CANCEL_POSITION = -1;
    public static final int REFRESH_POSITION = -2;

    private final Dialog dialog;
    private final LinearLayout extView;

    /**
     * A null title or message adds no text view. A null cancel or refresh label adds no button,
     * and null arrays add no buttons.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, String refresh, OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title comes before the message, and each gets its own padding in pixels.
        for (String text : new String[]{title, msg}) {
            if (text == null) continue;
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setPadding(32, 24, 32, 8);
            root.addView(textView);
        }
        extView = new LinearLayout(context);
        extView.setOrientation(LinearLayout.VERTICAL);
        root.addView(extView);

        // Destructive names and other names are merged into one list so their positions run on
        // without a gap. Example: destructive {"Delete"} and others {"Sure","Later"} give Delete
        // 0, Sure 1 and Later 2, placed after Cancel and Refresh in the row.
        List<String> names = new ArrayList<>();
        if (destructive != null) for (String name : destructive) names.add(name);
        if (others != null) for (String name : others) names.add(name);
        LinearLayout buttons = new LinearLayout(context);
        addButton(buttons, cancel, CANCEL_POSITION, onItemClickListener);
        addButton(buttons, refresh, REFRESH_POSITION, onItemClickListener);
        for (int i = 0; i < names.size(); i++) {
            addButton(buttons, names.get(i), i, onItemClickListener);
        }
        root.addView(buttons);
        dialog.setContentView(root);
    }

    private void addButton(LinearLayout parent, String text, int position, OnItemClickListener listener) {
        // A null label in either array makes no button, but its index is still used up. The
        // buttons after it keep their positions and are not renumbered.
        if (text == null) return;
        Button button = new Button(parent.getContext());
        button.setText(text);
        // The click does not dismiss the dialog. With a null listener the button does nothing.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(this, position);
        });
        // A zero width with weight 1 gives every button an equal share of the row.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Returns this, so the call can be chained before show().
     */
    public AlertView addExtView(View view) {
        extView.addView(view);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
