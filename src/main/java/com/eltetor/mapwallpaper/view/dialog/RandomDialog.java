/*
 * A single-button dialog that does not close on a touch outside it. The start button closes it and
 * passes the click to the listener registered through setOnClickListener, if there is one.
 */
package com.eltetor.mapwallpaper.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.widget.BaseDialog;

public class RandomDialog extends BaseDialog {
    private TextView mTvStart;
    private OnClickListener mOnClickListener;

    public static RandomDialog newInstance() {
        return new RandomDialog();
    }

    @Override
    public void setDialog(Dialog dialog) {
        // This blocks only touches outside the dialog; other ways of cancelling are left as they
        // are.
        dialog.setCanceledOnTouchOutside(false);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(View view) {
        mTvStart = view.findViewById(R.id.tv_start);
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener acts after
                // closing has begun.
                dismiss();
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Each call replaces the previous listener. Passing null means the button only closes the
     * dialog.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_random;
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_center;
    }

}
