/*
 * Shows the entries of Constant.sEarthBeanList in a two-column grid, anchored at the bottom of the
 * screen. Tapping an entry opens an ActionDialog for that entry's image path as a child of this
 * dialog. The adapter and the dialog share mEarthBeanList, so the data is copied into that list
 * once the adapter is attached, and the grid is then told to redraw.
 */
package com.eltetor.mapwallpaper.view.dialog;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.bean.EarthBean;
import com.eltetor.mapwallpaper.common.Constant;
import com.eltetor.mapwallpaper.utils.ScreenUtils;
import com.eltetor.mapwallpaper.view.adapter.EarthViewAdapter;
import com.eltetor.mapwallpaper.widget.BaseDialog;
import com.eltetor.mapwallpaper.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EarthViewDialog extends BaseDialog {
    private static final int PAGE_SIZE = 20;

    private ImageView mIvClose;
    private RecyclerView mRvList;
    private GridLayoutManager mGridLayoutManager;
    private EarthViewAdapter mEarthViewAdapter;

    /**
     * The adapter gets this same list instance, so filling it and notifying the adapter is how the
     * grid receives its rows.
     */
    private List<EarthBean> mEarthBeanList = new ArrayList<>();

    public static EarthViewDialog newInstance() {
        return new EarthViewDialog();
    }

    @Override
    public void setDialog(Dialog dialog) {
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRvList = view.findViewById(R.id.rv_list);
        mEarthViewAdapter = new EarthViewAdapter(mContext, mEarthBeanList);
        // The span count is 2, so ordinary items take half a row.
        mRvList.setLayoutManager(mGridLayoutManager = new GridLayoutManager(mContext, 2));
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the item after the last bean spans the full row
                if(position == mEarthBeanList.size()) {
                    // With 10 beans, for example, positions 0 to 9 fill five rows in pairs and
                    // position 10 takes a whole row by itself.
                    return 2;
                }
                return 1;
            }
        });
        // The spacing of 16 dp is converted to pixels, and the column count passed here has to
        // match the grid's span count of 2.
        mRvList.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dip2px(mContext,16), true));
        mRvList.setAdapter(mEarthViewAdapter);
        mEarthViewAdapter.setOnItemClickListener(new EarthViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String imagePath) {
                ActionDialog actionDialog = ActionDialog.newInstance(imagePath);
                // Using the child fragment manager makes the ActionDialog belong to this dialog;
                // it is tagged with its class's simple name.
                actionDialog.show(getChildFragmentManager(),actionDialog.getClass().getSimpleName());
            }
        });
        // addAll appends to the list, and notifyDataSetChanged makes the grid rebind every row
        // from the filled list.
        mEarthBeanList.addAll(Constant.sEarthBeanList);
        mEarthViewAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_earth_view;
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_bottom;
    }

}
