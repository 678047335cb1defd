/*
 * Hosts a full-screen map whose current view becomes a wallpaper. The user picks a map style and
 * moves the camera by location fix, place search or random jump, then screenshots the map to set
 * it as wallpaper, save it or share it. onCreate wires the views and listeners, restores the last
 * chosen style, starts parsing the city list on a background thread and requests permissions.
 * Location starts only once storage and coarse location are both granted. The needPositioning flag
 * is shared by the location button, onLocationChanged and onRegeocodeSearched to decide when a fix
 * moves the camera and who may write the address label, and every camera stop starts a
 * reverse-geocode that refreshes that label.
 */
package com.eltetor.mapwallpaper.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.eltetor.mapwallpaper.App;
import com.eltetor.mapwallpaper.R;
import com.eltetor.mapwallpaper.bean.AddressBean;
import com.eltetor.mapwallpaper.bean.ProvinceBean;
import com.eltetor.mapwallpaper.utils.FileUtils;
import com.eltetor.mapwallpaper.utils.PreferencesUtils;
import com.eltetor.mapwallpaper.utils.VibrateUtil;
import com.eltetor.mapwallpaper.view.adapter.StyleAdapter;
import com.eltetor.mapwallpaper.view.dialog.AutoChangeDialog;
import com.eltetor.mapwallpaper.view.dialog.CoffeeDialog;
import com.eltetor.mapwallpaper.view.dialog.EarthViewDialog;
import com.eltetor.mapwallpaper.view.dialog.RandomDialog;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own listener for location fixes, POI search results, camera movements,
 * reverse-geocode results and the clicks of four views: the close icon and the set-wallpaper,
 * custom and live-wallpaper buttons. Other buttons use anonymous listeners set in onCreate.
 */
public class MainActivity extends AppCompatActivity implements AMapLocationListener, View.OnClickListener, PoiSearch.OnPoiSearchListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    private FloatingActionMenu mFamUse;
    private FloatingActionMenu mFamMenu;
    private FloatingActionButton mFabCoffee;
    private FloatingActionButton mFabLocation;
    private FloatingActionButton mFabRandom;
    private NestedScrollView mBsbView;
    /**
     * Controls the style-picker sheet. The style button expands it, and the close icon, the Earth
     * View button and Back collapse it.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private FloatingSearchView mFloatingSearchView;
    /**
     * Replaced by a new instance on each non-empty query change; every instance reports back to
     * this activity's onPoiSearched.
     */
    private PoiSearch mPoiSearch;
    /**
     * Created only by startLocation, so it stays null if permissions are refused; onDestroy checks
     * for that.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private com.github.clans.fab.FloatingActionButton mFabSetWallpaper;
    private com.github.clans.fab.FloatingActionButton mFabSave;
    private com.github.clans.fab.FloatingActionButton mFabShare;
    private com.github.clans.fab.FloatingActionButton mFabPersonality;
    private com.github.clans.fab.FloatingActionButton mFabLiveWallpaper;
    private com.github.clans.fab.FloatingActionButton mFabStyle;
    private com.github.clans.fab.FloatingActionButton mFabEarthView;
    private RecyclerView mRvList;
    private ImageView mIvClose;
    private TextView mTvInfo;
    /**
     * True until the first successful fix is applied, and set back to true by the location button.
     * While it is true, the next fix recenters the camera at zoom 17 and writes the fix address,
     * and reverse-geocode results are kept out of the label.
     */
    private boolean needPositioning = true;
    /**
     * Last successful fix, refreshed on every fix with error code 0; both keep their default 0.0
     * until one arrives.
     */
    private double mLatitude, mLongitude;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION = 1;
    private static final String TAG = "MainActivity";
    /**
     * Reverse-geocodes the camera target after each camera stop; results arrive in
     * onRegeocodeSearched.
     */
    private GeocodeSearch mGeocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBar();

        mMapView = findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);// 必须要写
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        /*自定义地图*/
        mAMap.showBuildings(false);  //是否显示建筑物的3D效果
        mAMap.showMapText(false);    //是否隐藏文字
        mAMap.setOnCameraChangeListener(this);//监听
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//禁用缩放按钮
        mUiSettings.setCompassEnabled(false);    //禁用指南针
        mUiSettings.setScaleControlsEnabled(false);//禁用比例尺
        mUiSettings.setMyLocationButtonEnabled(false);//禁用定位按钮
        mUiSettings.setLogoBottomMargin(-100);      // 隐藏logo

        mFamUse = findViewById(R.id.menu_use);
        // Tapping outside either menu closes it.
        mFamUse.setClosedOnTouchOutside(true);

        mFamMenu = findViewById(R.id.menu_style);
        mFamMenu.setClosedOnTouchOutside(true);

        mBsbView = findViewById(R.id.nsv_bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(mBsbView);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mFabStyle = findViewById(R.id.fab_style);
        mFabStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the menu without animation before the sheet expands.
                mFamMenu.close(false);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mFabEarthView = findViewById(R.id.fab_earth_view);
        mFabEarthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFamMenu.close(false);
                // Collapses the sheet first so it is not left expanded while the dialog shows.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                EarthViewDialog dialog = EarthViewDialog.newInstance();
                dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            }
        });
        mFabCoffee = findViewById(R.id.fab_coffee);
        mFabCoffee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoffeeDialog dialog = new CoffeeDialog();
                dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            }
        });
        mFabLocation = findViewById(R.id.fab_location);
        mFabLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-arms needPositioning so the next fix recenters at zoom 17 and rewrites the
                // label. The move below uses the last stored fix right away, keeping the current
                // zoom, tilt and bearing.
                needPositioning = true;

                //原有的属性不变
                float zoom = mAMap.getCameraPosition().zoom;
                float tilt = mAMap.getCameraPosition().tilt;
                float bearing = mAMap.getCameraPosition().bearing;

                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mLatitude, mLongitude), zoom, tilt, bearing));
                mAMap.moveCamera(cameraUpdate);
            }
        });

        mFabRandom = findViewById(R.id.fab_random);
        mFabRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否显示过随机的介绍页面
                boolean hasIntro = PreferencesUtils.getBoolean("show_random_intro", false);
                // The intro flag is set only when the dialog's own click listener fires, which
                // also runs the first random jump. Closing the dialog any other way leaves the
                // flag false, so the intro shows again next time.
                if (!hasIntro) {
                    RandomDialog randomDialog = RandomDialog.newInstance();
                    randomDialog.show(getSupportFragmentManager(), randomDialog.getClass().getSimpleName());
                    randomDialog.setOnClickListener(new RandomDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesUtils.setBoolean("show_random_intro", true);
                            randomWallpaper();
                        }
                    });
                } else {
                    randomWallpaper();
                }
            }
        });

        mFabSave = findViewById(R.id.fab_save);
        mFabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFamUse.close(true);
                // false only saves and shows a toast; the share button passes true, which also
                // opens a share chooser.
                saveImage(false);
            }
        });

        mFabShare = findViewById(R.id.fab_share);
        mFabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFamUse.close(true);
                saveImage(true);
            }
        });

        mFabSetWallpaper = findViewById(R.id.fab_set_wallpaper);
        // These three buttons go through the activity's onClick switch by view id.
        mFabSetWallpaper.setOnClickListener(this);

        mFabPersonality = findViewById(R.id.fab_custom);
        mFabPersonality.setOnClickListener(this);

        mFabLiveWallpaper = findViewById(R.id.fab_live_wallpaper);
        mFabLiveWallpaper.setOnClickListener(this);

        mRvList = findViewById(R.id.rv_list);

        final StyleAdapter styleAdapter = new StyleAdapter();
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvList.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(new StyleAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String path) {
                // A path whose file is missing is ignored: no style change, no saved preference
                // and no count increment.
                File file = new File(path);
                if (file.exists()) {
                    mAMap.setCustomMapStylePath(file.getAbsolutePath());
                    mAMap.setMapCustomEnable(true);
                    // The absolute path is stored so the post in onCreate can reapply it on the
                    // next start.
                    PreferencesUtils.setString("select_style_path", file.getAbsolutePath());

                    int donateCount = PreferencesUtils.getInt("show_donate_count");

                    // The count is checked before it is incremented, so the dialog appears when
                    // the stored count is 9, 18, 27 and so on, until "has_click_the_button" is
                    // true. Example: a stored 17 shows nothing and saves 18; the next click reads
                    // 18, 18 % 9 == 0, so the dialog shows and 19 is saved.
                    if (donateCount >= 9 && donateCount % 9 == 0 && !PreferencesUtils.getBoolean("has_click_the_button")) {
                        // Shown 400 ms after the style has been applied.
                        mMapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CoffeeDialog dialog = new CoffeeDialog();
                                dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
                            }
                        }, 400);
                    }
                    PreferencesUtils.setInt("show_donate_count", ++donateCount);
                }
            }
        });

        mTvInfo = findViewById(R.id.tv_info);


        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        // Posted to the map view's queue so the saved style is applied after onCreate returns. A
        // saved path whose file no longer exists is skipped, and the default style stays.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                String stylePath = PreferencesUtils.getString("select_style_path");
                if (!TextUtils.isEmpty(stylePath)) {
                    File file = new File(stylePath);
                    if (file.exists()) {
                        mAMap.setCustomMapStylePath(file.getAbsolutePath());
                        mAMap.setMapCustomEnable(true);
                    }
                }
            }
        });

        initSearchView();

        // Runs on a background thread; randomWallpaper may be called before it finishes and then
        // falls back to the coordinate box.
        generateData();

        // Location starts from here only when both permissions are already held; otherwise
        // onRequestPermissionsResult starts it.
        requestPermissions();
    }

    /**
     * 随机墙纸
     */
    private void randomWallpaper() {
        //获取随机样式
        int minStylePosition = 0;
        // Math.random() lies in [0,1), so with 5 style paths, 0 + r * 5 truncates to an index from
        // 0 to 4, each equally likely.
        int maxStylePosition = App.sStyleFilePaths.size() - 1;

        int randomStylePosition = (int) (minStylePosition + Math.random() * (maxStylePosition - minStylePosition + 1));
        String styleFilePath = App.sStyleFilePaths.get(randomStylePosition);

        //随机缩放级别
        int minZoomLevel = 3;
        int maxZoomLevel = 17;
        // The same pattern gives an integer zoom from 3 to 17 inclusive: r = 0.5 gives 3 + 7.5 =
        // 10.5, cast to 10.
        int randomZoomLevel = (int) (minZoomLevel + Math.random() * (maxZoomLevel - minZoomLevel + 1));
        double randomLat;
        double randomLon;

        //获取随机经纬度，如果没有解析数据默认中国
        synchronized (App.sCityBeanList) {
            // Runs under the lock that generateData holds while refilling, so the size check and
            // the get below see one consistent list.
            if (App.sCityBeanList.size() <= 0) {
                // Example with nextDouble returning 0.25 both times: latitude 3.86 + 0.25 × 49.69
                // = 16.2825 and longitude 73.66 + 0.25 × 61.39 = 89.0075.
                randomLat = 3.86 + new Random().nextDouble() * (53.55 - 3.86);
                randomLon = 73.66 + new Random().nextDouble() * (135.05 - 73.66);
            } else {
                int minCityPosition = 0;
                int maxCityPosition = App.sCityBeanList.size() - 1;
                // Picks one city uniformly at random and uses its getLat and getLog values.
                int randomCityPosition = (int) (minCityPosition + Math.random() * (maxCityPosition - minCityPosition + 1));
                randomLat = App.sCityBeanList.get(randomCityPosition).getLat();
                randomLon = App.sCityBeanList.get(randomCityPosition).getLog();
            }
        }

        //设置 2 位小数
        DecimalFormat df = new DecimalFormat("#.00");
        // Rounds through a two-decimal string: 16.2825 formats as "16.28" and parses back as
        // 16.28, and 89.0075 becomes 89.01.
        randomLat = Double.parseDouble(df.format(randomLat));
        randomLon = Double.parseDouble(df.format(randomLon));

        //更新地图
        mAMap.setCustomMapStylePath(styleFilePath); //设置随机样式
        mAMap.setMapCustomEnable(true);
        // The random style is both applied and saved, so it survives a restart just like a picked
        // one.
        PreferencesUtils.setString("select_style_path", styleFilePath);

        float zoom = mAMap.getCameraPosition().zoom;
        float tilt = mAMap.getCameraPosition().tilt;
        float bearing = mAMap.getCameraPosition().bearing;

        // The random zoom replaces the current one while tilt and bearing are kept. The camera
        // stop then starts a reverse-geocode for the new spot.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(randomLat, randomLon), randomZoomLevel, tilt, bearing));
        mAMap.moveCamera(cameraUpdate);
        VibrateUtil.vibrate(MainActivity.this, 20);
    }

    /**
     * 解析json文件
     */
    private void generateData() {
        // The list is cleared and refilled off the main thread under its lock, which randomWallpaper
        // also holds while it reads. If the parse returns null, the loop throws on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String cityJson = FileUtils.getJson(MainActivity.this, "city.json");
                // The anonymous TypeToken subclass carries the generic List<ProvinceBean> type, so
                // Gson builds ProvinceBean elements.
                List<ProvinceBean> provinceBeans = gson.fromJson(cityJson, new TypeToken<List<ProvinceBean>>() {
                }.getType());
                synchronized (App.sCityBeanList) {
                    App.sCityBeanList.clear();
                    // Flattens the provinces into one list of their children.
                    for (ProvinceBean bean : provinceBeans) {
                        App.sCityBeanList.addAll(bean.getChildren());
                    }
                }
            }
        }).start();

    }

    /**
     * 搜索栏
     */
    private void initSearchView() {
        mFloatingSearchView = findViewById(R.id.floating_search_view);

        mFloatingSearchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // Old suggestions are cleared on every change, including when the text becomes
                // empty, in which case no search starts.
                mFloatingSearchView.clearSuggestions();
                if (!TextUtils.isEmpty(newQuery)) {
                    mFloatingSearchView.showProgress();
                    // Empty type and city strings leave the search unrestricted by category and
                    // city; only the first page of 10 results is requested.
                    PoiSearch.Query query = new PoiSearch.Query(newQuery, "", "");
                    query.setPageSize(10);
                    query.setPageNum(0);
                    // Each text change starts a new asynchronous search, and results from all of
                    // them land in onPoiSearched.
                    mPoiSearch = new PoiSearch(MainActivity.this, query);
                    mPoiSearch.setOnPoiSearchListener(MainActivity.this);//设置数据返回的监听器
                    mPoiSearch.searchPOIAsyn();
                }
            }
        });

        mFloatingSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // Clears suggestions, focus and text before moving, so the bar collapses.
                mFloatingSearchView.clearSuggestions();
                mFloatingSearchView.clearSearchFocus();
                mFloatingSearchView.clearQuery();

                // The cast holds because onPoiSearched puts only AddressBean items into the
                // suggestion list.
                AddressBean addressBean = (AddressBean) searchSuggestion;

                //原有的属性不变
                float zoom = mAMap.getCameraPosition().zoom;
                float tilt = mAMap.getCameraPosition().tilt;
                float bearing = mAMap.getCameraPosition().bearing;

                // Moves to the chosen place while keeping the current zoom, tilt and bearing.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(addressBean.getLatitude(), addressBean.getLongitude()), zoom, tilt, bearing));
                mAMap.moveCamera(cameraUpdate);
            }

            @Override
            public void onSearchAction(String s) {
            }
        });

        mFloatingSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int itemPosition) {
                AddressBean addressBean = (AddressBean) item;
                leftIcon.setVisibility(View.GONE);
                textView.setTextColor(Color.parseColor("#212121"));
                // 查询词按字面匹配，不作为正则表达式
                String text = addressBean.getBody().replaceFirst(Pattern.quote(mFloatingSearchView.getQuery()), Matcher.quoteReplacement("<b>" + mFloatingSearchView.getQuery() + "</b>"));
                textView.setText(Html.fromHtml(text));
                textView.setTextSize(17);
            }
        });

    }

    /**
     * Takes a map screenshot asynchronously. In the callback it writes the image as a JPEG into a
     * subfolder of the public Pictures directory, then shows a toast or opens a share chooser
     * depending on isShare. Writing there relies on the storage permission requested at startup.
     */
    private void saveImage(final boolean isShare) {
        //对地图进行截屏
        mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                // A null bitmap ends the callback silently, with no toast.
                if (bitmap == null) {
                    return;
                }
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    return;
                }
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream below throws and the failure toast shows.
                File file = new File(dir.getAbsolutePath() + "/MW动态壁纸");
                file.mkdirs();
                // The millisecond timestamp makes name clashes unlikely, and any existing file
                // with the same name is deleted first.
                String filename = "MW-" + System.currentTimeMillis() + ".jpg";
                File imgFile = new File(file, filename);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    try {
                        // Quality 100. The finally block closes the stream even if compress or
                        // flush throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    // Tells the media scanner about the new file so gallery apps list it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(imgFile));
                    sendBroadcast(intent);
                    if (isShare) {
                        // Shares through a FileProvider content URI under this authority, which
                        // has to match the provider declared in the manifest. The read grant below
                        // lets the receiving app open the file.
                        Uri uri = FileProvider.getUriForFile(MainActivity.this, "com.eltetor.mapwallpaper.fileProvider", imgFile);

                        Intent shareIntent = new Intent();
                        shareIntent.setType("image/jpeg");
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "分享"));
                    } else {
                        Toast.makeText(MainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure in opening, writing or sharing ends here with a failure toast
                    // that matches the mode.
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, isShare ? "分享失败" : "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }
        });

    }

    /**
     * 状态栏和导航栏背景透明
     */
    private void setBar() {
        // On API 21 and above, content is laid out under transparent status and navigation bars;
        // below 21, only the action bar is hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;   //内容延伸到状态栏和导航栏下方
            decorView.setSystemUiVisibility(option);

            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //如果没有写SD卡权限
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //如果没有获取粗略精度上的定位权限
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!permissions.isEmpty()) {// 请求权限方法
            // Only the missing permissions are requested; the answer comes back in
            // onRequestPermissionsResult with this request code.
            String[] p = permissions.toArray(new String[permissions.size()]);//将List转为数组
            ActivityCompat.requestPermissions(MainActivity.this, p, PERMISSION);
        } else {
            startLocation();
        }

    }

    /**
     * 开启定位
     */
    private void startLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5 * 1000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and released after the map; it is null when location
        // never started.
        mMapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on every focus gain, because the system can clear these flags while focus
            // is elsewhere, such as under a dialog.
            hideSystemUI();
        }
    }

    /**
     * 沉浸式布局
     */
    @TargetApi(19)
    private void hideSystemUI() {
        // Same layout flags as setBar, plus IMMERSIVE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to receive the activity's resume, pause, save-state and destroy calls,
        // as forwarded here and in onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION) {
            // An empty result, such as from an interrupted request, does nothing: location is not
            // started and the activity stays open.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // A single denial shows a toast naming that permission and closes the
                    // activity; location starts only when every requested permission was granted.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, permissions[i] + "请授予相关权限，否则无法正常使用软件", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                startLocation();
            }
        }
    }

    /**
     * Receives fixes every 5 seconds as set in startLocation. Each successful fix updates the
     * stored coordinates, but the camera moves and the label is written only while needPositioning
     * is true.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                mLatitude = aMapLocation.getLatitude();//获取纬度
                mLongitude = aMapLocation.getLongitude();//获取经度
                if (needPositioning) {
                    // Uses a fixed zoom of 17 with tilt and bearing reset to 0, unlike the other
                    // camera moves, which keep the current values.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 17, 0, 0));
                    mAMap.moveCamera(cameraUpdate);

                    // Cleared, so later fixes only update mLatitude and mLongitude until the
                    // location button re-arms it.
                    needPositioning = false;

                    StringBuilder sb = new StringBuilder();
                    sb.append(aMapLocation.getProvince());
                    // The city is appended only when it differs from the province, so a place
                    // whose city name equals its province name is not named twice.
                    if (!aMapLocation.getProvince().equals(aMapLocation.getCity())) {
                        sb.append(aMapLocation.getCity());
                    }
                    sb.append(aMapLocation.getDistrict()).append(aMapLocation.getStreet());
                    //相关信息
                    mTvInfo.setVisibility(View.VISIBLE);
                    mTvInfo.setText(sb.toString());
                }
            } else {
                //定位失败,errCode,errInfo
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        } else {
            // A null fix hides the label, while a fix with an error code only logs and leaves the
            // label as it is.
            mTvInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an expanded sheet is collapsed first, then a focused search
        // bar loses focus, and only then does the default action run.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (mFloatingSearchView.isSearchBarFocused()) {
            mFloatingSearchView.setSearchFocused(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_custom:
                // This button only closes the menu.
                mFamUse.close(true);
                break;
            case R.id.iv_close:
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.fab_set_wallpaper:
                // The menu closes only after the wallpaper is set; on an IOException it stays open
                // and the failure toast shows.
                mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        if (bitmap == null) {   //截屏内部失败会出现
                            return;
                        }
                        WallpaperManager wpm;
                        try {
                            wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
                            if (wpm != null) {
                                wpm.setBitmap(bitmap);
                                VibrateUtil.vibrate(MainActivity.this, 100);
                                Toast.makeText(MainActivity.this, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                                mFamUse.close(true);
                            }
                        } catch (IOException e) {
                            Toast.makeText(MainActivity.this, getString(R.string.set_wallpaper_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {

                    }
                });
                break;
            case R.id.fab_live_wallpaper:
                mFamUse.close(true);
                AutoChangeDialog dialog = AutoChangeDialog.newInstance();
                dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
                break;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Progress is hidden first, whatever the outcome.
        mFloatingSearchView.hideProgress();
        // A failed search may deliver a null result; then, as with no POIs, the previous
        // suggestions stay as they are.
        List<PoiItem> pois = poiResult == null ? null : poiResult.getPois();
        if (pois != null && pois.size() > 0) {
            List<SearchSuggestion> suggestions = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (PoiItem poiItem : pois) {
                AddressBean info = new AddressBean();
                sb.append(poiItem.getProvinceName());
                // The city is appended only when it differs from the province name.
                if (!poiItem.getProvinceName().equals(poiItem.getCityName())) {
                    sb.append(poiItem.getCityName());
                }
                sb.append(poiItem.getAdName());
                sb.append(poiItem.getSnippet());
                info.setAddressInfo(sb.toString());
                info.setLatitude(poiItem.getLatLonPoint().getLatitude());
                info.setLongitude(poiItem.getLatLonPoint().getLongitude());
                suggestions.add(info);
                // The builder is reused across items and emptied after each one.
                sb.delete(0, sb.length());
            }
            // Replaces the shown suggestions with this batch of at most 10.
            mFloatingSearchView.swapSuggestions(suggestions);
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Fires after every camera stop, including the moves made by code for location, search and
        // random jumps.
        LatLng target = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        // 200 is the search radius in metres, and the point is given in AMAP coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Non-success codes are ignored, leaving the label as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

                StringBuilder sb = new StringBuilder();
                sb.append(regeocodeAddress.getProvince());
                if (!regeocodeAddress.getProvince().equals(regeocodeAddress.getCity())) {
                    sb.append(regeocodeAddress.getCity());
                }
                sb.append(regeocodeAddress.getDistrict());

                //相关信息
                if (!TextUtils.isEmpty(regeocodeAddress.getFormatAddress())) {
                    // While needPositioning is true, geocoded text is held back and the label is
                    // left to the next fix. An empty formatted address hides the label in either
                    // case.
                    if (!needPositioning) {
                        mTvInfo.setVisibility(View.VISIBLE);
                        mTvInfo.setText(regeocodeAddress.getFormatAddress());
                    }

                } else {
                    mTvInfo.setVisibility(View.GONE);
                }


            } else {
                mTvInfo.setVisibility(View.GONE);
            }
        }
    }
}
