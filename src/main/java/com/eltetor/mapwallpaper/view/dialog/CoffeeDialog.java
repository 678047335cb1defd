/*
 * Offers a cancel button and a donate button. Donate checks through AlipayZeroSdk that the payment
 * client is installed. If it is, the dialog closes, the client is started with a fixed code
 * string, and a "has_click_the_button" flag is stored. Otherwise only a toast is shown and the
 * dialog stays open. It has no newInstance and is built with its constructor.
 */
package com.eltetor.mapwallpaper.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.widget.BaseDialog;

import moe.feng.alipay.zerosdk.AlipayZeroSdk;

public class CoffeeDialog extends BaseDialog {
    private TextView mTvCancel;
    private TextView mTvDonate;
    private TextView mTvIntro;

    @Override
    public void setDialog(Dialog dialog) {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(View view) {
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvDonate = view.findViewById(R.id.tv_alipay);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlipayZeroSdk.hasInstalledAlipayClient(getContext())) {
                    dismiss();
                    AlipayZeroSdk.startAlipayClient(getActivity(), "YOUR_ALIPAY_QR_CODE");
                    // The flag is written only on the installed branch, and only after the launch
                    // call has returned.
                    PreferencesUtils.setBoolean("has_click_the_button", true);
                } else {
                    Toast.makeText(getContext(), "请先下载支付宝", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTvIntro = view.findViewById(R.id.tv_intro);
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
