/*
 * Lets the user pick an interval for automatic wallpaper changes, then opens the system
 * live-wallpaper chooser preset to AutoChangeService. When the view is built it counts the entries
 * in a Pictures subfolder and shows that count. The button is enabled only if the count is above
 * zero. The chosen interval, in hours, is stored under "random_hour" through PreferencesUtils
 * before the chooser is started.
 */
package com.eltetor.mapwallpaper.view.dialog;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.service.AutoChangeService;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.utils.WallpaperUtils;
import com.eltetor.mapwallpaper.widget.BaseDialog;

import java.io.File;

public class AutoChangeDialog extends BaseDialog {
    private TextView mTvCount;
    private TextView mTvCancel;
    private TextView mTvSetting;
    private int mCount;
    private Spinner mSpinner;
    /**
     * Defaults to half an hour. This value is kept whenever the spinner position matches none of
     * the branches below.
     */
    private float mChangeHour = 0.5f;

    public static AutoChangeDialog newInstance() {
        return new AutoChangeDialog();
    }

    @Override
    public void setDialog(Dialog dialog) {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(View view) {
        mTvCount = view.findViewById(R.id.tv_current_save_picture);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvSetting = view.findViewById(R.id.tv_setting);
        mTvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Spinner positions 0 to 5 map to 0.5, 1, 2, 3, 6 and 12 hours; for example,
                // position 4 stores 6f. mSpinner is assigned at the end of initView, and this
                // handler can only run after that.
                int position = mSpinner.getSelectedItemPosition();
                if (position == 0) {
                    mChangeHour = 0.5f;
                } else if (position == 1) {
                    mChangeHour = 1f;
                } else if (position == 2) {
                    mChangeHour = 2f;
                } else if (position == 3) {
                    mChangeHour = 3f;
                } else if (position == 4) {
                    mChangeHour = 6f;
                } else if (position == 5) {
                    mChangeHour = 12f;
                }

                PreferencesUtils.setFloat("random_hour", mChangeHour);
                // Any exception thrown while starting the chooser, such as no activity handling
                // the action, produces the same toast as an unsupported device.
                try {
                    if (WallpaperUtils.isSupported(mContext)) {
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        ComponentName component = new ComponentName(mContext, AutoChangeService.class);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "不支持设置动态壁纸", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "不支持设置动态壁纸", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // getWallpaperCount has to run before the text is formatted because it sets mCount. The
        // string resource is a format string that takes that int.
        getWallpaperCount();
        String currentSavePicture = getString(R.string.current_save_picture);
        currentSavePicture = String.format(currentSavePicture, mCount);
        mTvCount.setText(currentSavePicture);
        // A count of zero or less disables the button, so an interval can be applied only when the
        // folder has at least one entry.
        if(mCount <= 0) {
            mTvSetting.setSelected(false);
            mTvSetting.setEnabled(false);
        } else {
            mTvSetting.setSelected(true);
            mTvSetting.setEnabled(true);
        }

        mSpinner = view.findViewById(R.id.spinner_change_hour);
        // Resetting to the first item makes the default choice half an hour, matching the initial
        // mChangeHour.
        mSpinner.setSelection(0);
    }

    /**
     * Sets mCount to the number of entries in the subfolder. It leaves mCount unchanged when the
     * Pictures directory is null or the subfolder is not a directory.
     */
    private void getWallpaperCount() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            return;
        if (!dir.exists()) {
            // mkdir creates only Pictures itself, never the subfolder, so while the subfolder is
            // absent the count stays 0.
            dir.mkdir();
        }
        File editDir = new File(dir.getAbsolutePath() + "/MW动态壁纸");
        if(editDir.isDirectory()) {
            // listFiles returns null on an I/O error, and then no picture is counted; the count
            // includes every entry, not only images.
            File[] files = editDir.listFiles();
            mCount = files == null ? 0 : files.length;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auto_change;
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_center;
    }
}
