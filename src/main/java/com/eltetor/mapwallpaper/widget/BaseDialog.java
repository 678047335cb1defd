/*
 * Fixes the order of a dialog's set-up, so subclasses only fill in hooks. onCreate applies the
 * subclass theme with no title before the dialog exists, as setStyle needs. onCreateView inflates
 * the layout and hands it to initView. onStart, when the dialog and its window exist, calls
 * setDialog. setGravity reads the dialog's window, so it belongs in setDialog or later.
 */
package com.eltetor.mapwallpaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of every dialog: the subclass names its theme and layout, binds its views in initView and
 * places its window in setDialog.
 */
public abstract class BaseDialog extends DialogFragment {
    protected Context mContext;

    public abstract int getLayoutId();

    public abstract int getStyleId();

    public abstract void initView(View view);

    public abstract void setDialog(Dialog dialog);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses; onAttach runs before any of the hooks, so it is set by then.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getStyleId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialog(getDialog());
    }

    /**
     * Places the dialog's window; a dialog at the bottom spans the width.
     */
    public void setGravity(int gravity) {
        // Any gravity other than BOTTOM keeps the window's current layout size.
        Window window = getDialog().getWindow();
        window.setGravity(gravity);
        // At the bottom, the window takes the full width and its content's height.
        if (gravity == Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
