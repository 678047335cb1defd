/*
 * Lists the style files whose paths App.sStyleFilePaths holds. It reads that static list live for
 * both the count and each row, so it only shows styles once App has copied them. Each row shows
 * the file name without its extension, on a background parsed from the file's first line. A tap
 * hands the file's path to the listener.
 */
package com.eltetor.mapwallpaper.view.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.mapwallpaper.App;
import com.eltetor.mapwallpaper.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The map styles of App.sStyleFilePaths, each its name on a swatch of its colour.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String path = App.sStyleFilePaths.get(position);
        File file = new File(path);
        // The regex strips the last dot and what follows: dark.json gives dark, a.b.json gives
        // a.b, and a name without a dot stays as it is.
        holder.mTvName.setText(file.getName().replaceFirst("\\.[^.]*$", ""));
        // The file is read again on each bind, on the main thread; only its first line is used,
        // for example #FF0000.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            holder.mTvName.setBackgroundColor(Color.parseColor(reader.readLine().trim()));
        } catch (IOException | RuntimeException e) {
            holder.mTvName.setBackgroundColor(Color.LTGRAY);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return App.sStyleFilePaths.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, String path);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            // The root view of item_style must be the TextView itself.
            mTvName = (TextView) itemView;
        }
    }
}
