/*
 * Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch), a call to AMap's web service:
 * it searches the places of Places whose name holds the query, a page at a time, and answers on
 * the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query mQuery;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : Places.ALL) {
            if (place.getTitle().contains(mQuery.mQueryString)) {
                found.add(place);
            }
        }
        int from = Math.min(found.size(), mQuery.mPageNum * mQuery.mPageSize);
        int to = Math.min(found.size(), from + mQuery.mPageSize);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always answers CODE_AMAP_SUCCESS here; AMap's service also answers error codes.
                mListener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mQueryString;
        private int mPageSize = 20;
        private int mPageNum;

        /** The table is small: the category and the city do not narrow it. */
        public Query(String query, String category, String city) {
            mQueryString = query;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }
}
