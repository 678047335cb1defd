/*
 * Shows a centered donation dialog whose layout and style ids come from getLayoutId and
 * getStyleId; the donate button opens the Alipay client only when it is installed, otherwise a
 * toast appears and the dialog stays open.
 */
package com.eltetor.mapwallpaper.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.widget.BaseDialog;

import moe.feng.alipay.zerosdk.AlipayZeroSdk;

/**
 * Dialog offering a donation through the Alipay client; its layout and centered style come from
 * getLayoutId and getStyleId.
 */
public class CoffeeDialog extends BaseDialog {
    /**
     * Views resolved from dialog_coffee in initView; they stay null until it runs.
     */
    private TextView mTvCancel, mTvDonate, mTvIntro;

    @Override
    public void setDialog(Dialog dialog) {
        // Asks for center gravity; the dialog argument is not used here.
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(View v) {
        mTvCancel = v.findViewById(R.id.tv_cancel);
        mTvDonate = v.findViewById(R.id.tv_alipay);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The install check decides the path, so dismissal, launch and the preference flag
                // happen only together.
                if (AlipayZeroSdk.hasInstalledAlipayClient(getContext())) {
                    dismiss();
                    AlipayZeroSdk.startAlipayClient(getActivity(), "YOUR_ALIPAY_PAYMENT_CODE");
                    // Written only after a launch attempt, so a missing client never sets this
                    // flag.
                    PreferencesUtils.setBoolean("has_click_the_button", true);
                } else {
                    // Without Alipay only a short toast is shown, leaving the dialog open for
                    // cancel.
                    Toast.makeText(getContext(), "请先下载支付宝", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mTvIntro = v.findViewById(R.id.tv_intro);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coffee;
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_center;
    }

}
