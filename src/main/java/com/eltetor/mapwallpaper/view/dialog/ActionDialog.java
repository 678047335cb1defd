/*
 * Shows the two actions offered for one image path: setting it as the system wallpaper, or saving
 * a JPEG copy into a subfolder of the shared Pictures directory. The path travels through the
 * fragment arguments written by newInstance and read back in onCreate. Each action loads that path
 * as a Bitmap with Glide and does its work in the load callback. Toasts, system services and
 * broadcasts all go through mContext, which comes from BaseDialog.
 */
package com.eltetor.mapwallpaper.view.dialog;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.utils.VibrateUtil;
import com.eltetor.mapwallpaper.widget.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActionDialog extends BaseDialog {
    private static final String IMAGE_PATH = "image_path";

    private String mImagePath;
    private TextView mTvSet;
    private TextView mTvSave;

    /**
     * The path is kept in the arguments Bundle rather than only in a field because the framework
     * restores arguments when it recreates the fragment, and onCreate reads them back from there.
     */
    public static ActionDialog newInstance(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_PATH,imagePath);
        ActionDialog actionDialog = new ActionDialog();
        actionDialog.setArguments(bundle);
        return actionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the dialog is built without newInstance there are no arguments, so mImagePath stays
        // null and both actions hand null to Glide.
        if(getArguments() != null) {
            mImagePath = getArguments().getString(IMAGE_PATH);
        }
    }

    @Override
    public void setDialog(Dialog dialog) {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(View view) {
        mTvSet = view.findViewById(R.id.tv_set_wallpaper);
        mTvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the bitmap arrives, so from here on the only feedback
                // the user gets is the toasts.
                dismiss();
                Toast.makeText(mContext,"设置中...",Toast.LENGTH_SHORT).show();
                Glide.with(mContext)
                        .asBitmap()
                        .load(mImagePath)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try {
                                    // setBitmap declares IOException, and that is the only
                                    // exception caught here. When getSystemService returns null,
                                    // nothing happens after the first toast.
                                    WallpaperManager wallpaperManager = (WallpaperManager) mContext.getSystemService(Context.WALLPAPER_SERVICE);
                                    if (null != wallpaperManager) {
                                        wallpaperManager.setBitmap(resource);
                                        // A vibration plus a toast signals success; both are
                                        // reached only after setBitmap has returned.
                                        VibrateUtil.vibrate(mContext, 100);
                                        Toast.makeText(mContext, mContext.getString(R.string.set_wallpaper_success),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    Toast.makeText(mContext, mContext.getString(R.string.set_wallpaper_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        mTvSave = view.findViewById(R.id.tv_save);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(mImagePath)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // When the Pictures directory is null the callback returns with no
                                // toast, and the dialog stays open.
                                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                if (dir == null)
                                    return;
                                if (!dir.exists()) {
                                    // The results of mkdir and mkdirs are ignored. A directory
                                    // that could not be created shows up later as a
                                    // FileOutputStream exception, which the catch below reports as
                                    // a failed save.
                                    dir.mkdir();
                                }
                                File editDir = new File(dir.getAbsolutePath() + "/地球壁纸");
                                editDir.mkdirs();

                                // The name has the form MW-<current millis>.jpg. A clash happens
                                // only within the same millisecond, and in that case the delete
                                // below lets the new file replace the old one.
                                String filename = "MW-" + System.currentTimeMillis() + ".jpg";
                                File file = new File(editDir, filename);

                                if (file.exists()) {
                                    file.delete();
                                }
                                try {
                                    FileOutputStream out = new FileOutputStream(file);
                                    try {
                                        // Quality 100 is the top JPEG setting. The finally block
                                        // closes the stream even when compress or flush throws,
                                        // and that exception then falls through to the outer
                                        // catch.
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        out.flush();
                                    } finally {
                                        out.close();
                                    }

                                    // let the gallery pick up the new file
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent.setData(uri);
                                    // The scan broadcast is sent only after the stream has been
                                    // closed, so the scanner sees a complete file.
                                    mContext.sendBroadcast(intent);
                                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                                    // The dialog is dismissed only on success. After a failure it
                                    // stays open so the user can try again.
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_action;
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_center;
    }
}
