/*
 * Shows one bus route's stops with live bus positions, route details, a timetable dialog and a
 * slider for moving along the stop list. onCreate reads the route extras, builds the views, ad and
 * theme colours, then sends two POST requests through the shared Volley queue: one for stops and
 * bus positions, one for the timetable. The stop response is parsed with Gson, fills the route
 * header, has buses attached to stops by stop order, and is shown in the list, which then scrolls
 * to the stop given by arsId. The slider and the list follow each other: scrolling the list moves
 * the slider, and releasing the slider scrolls the list. Favourites are stored through FavoriteDao
 * under data type "BS".
 */
package com.galvedex.busrojeonju.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.florent37.androidslidr.Slidr;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.BusStationList;
import com.galvedex.busrojeonju.model.BusTimeTable;
import com.galvedex.busrojeonju.model.FavoriteItem;
import com.galvedex.busrojeonju.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.BusStationListAdapter;

import common.AppLog;
import common.TimeFormatter;

import dao.FavoriteDao;

import databinding.ActivityBsrBusInfoBinding;

import dialog.TimeTableDialog;

public class BSRBusInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Overwritten from the launching Intent in onCreate; routeId is the key sent in both requests
     * and the key used for favourites.
     */
    private String routeId = "";
    private String routeName = "";
    private String routeType = "";
    private String stationArsId = "";
    private ActivityBsrBusInfoBinding binding;
    /**
     * Stops from the last parsed station response, handed to the map screen; each load first
     * replaces it with an empty list, so until a response arrives the map receives no stops.
     */
    private ArrayList<BusStationList.ViaStopList> viaStopList;
    private BusStationListAdapter stationAdapter;
    /**
     * Stays null until the timetable response has parsed; the timetable button ignores taps while
     * it is null.
     */
    private BusTimeTable timeTable;
    /**
     * Kept from onCreateOptionsMenu so the app bar offset listener can toggle the first menu item;
     * it is null until the menu is created.
     */
    private Menu optionsMenu;
    private CommonAppMgr appMgr;
    private FavoriteDao favoriteManager;

    public String getRouteName() {
        return routeName;
    }

    public String getRouteType() {
        return routeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_bus_info);
        appMgr = (CommonAppMgr) getApplicationContext();
        appMgr.register(this);
        favoriteManager = appMgr.getFavoriteDao();
        // Each missing extra becomes "", but a missing arsId stays null so that no stop (not even
        // one without a number) is taken for it. getExtras() itself must not be null.
        routeId = getIntent().getExtras().getString("brt_id", "");
        routeName = getIntent().getExtras().getString("brt_no", "");
        routeType = getIntent().getExtras().getString("busRouteType", "");
        stationArsId = getIntent().getExtras().getString("arsId");
        // initViews has to run before the loads, because the response handlers use the adapter,
        // layout manager and slider it sets up.
        initViews();
        loadBannerAd();
        applyTheme(routeName, routeType);
        loadStations(true);
        loadBusTimeTable();
    }

    private void initViews() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.btnTimeTable.setOnClickListener(this);
        ArrayList<BusStationList.ViaStopList> items = new ArrayList<>();
        // Starts with an empty list; showViaStops later hands the parsed stops to this adapter.
        stationAdapter = new BusStationListAdapter(this, items, stationArsId);
        binding.recyclerView.setAdapter(stationAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Keeps the slider in step with the list; the slider's touch listener detaches and
        // re-attaches this same listener object.
        binding.recyclerView.addOnScrollListener(scrollListener);
        binding.btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFavorite();
            }
        });
        binding.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new station request, so the button is disabled for 2000 ms to
                // space out repeated taps.
                binding.btnRefresh.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.btnRefresh.setEnabled(true);
                    }
                }, 2000);
                // Passing false skips setupSlider, which adds a step and listeners to the slider,
                // so repeated refreshes do not add them again.
                loadStations(false);
            }
        });
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // Distance from the fully collapsed state: it is 0 when collapsed and negative
                // while expanded. With a scroll range of 600 and an offset of -450, viewPos is
                // -150.
                int viewPos = Math.abs(verticalOffset) - scrollRange;
                if (optionsMenu != null) {
                    // The first menu item is shown only within 200 px of full collapse: -150 shows
                    // it, while -250 (offset -350) hides it.
                    if (viewPos > -200) {
                        optionsMenu.getItem(0).setVisible(true);
                    } else {
                        optionsMenu.getItem(0).setVisible(false);
                    }
                }
            }
        });
        binding.slidr.setTextMin("기점");
        binding.slidr.setTextMax("종점");
        // Shows no thumb label until setupSlider replaces this formatter with one that returns
        // stop names.
        binding.slidr.setTextFormatter(new Slidr.TextFormatter() {
            @Override
            public String format(float v) {
                return "";
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
            // Because the slider's maximum is set to the stop count minus one, a list index maps
            // directly onto a slider value.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            binding.slidr.setCurrentValue(firstVisiblePosition);
        }
    };

    private void loadBannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        binding.adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size comes from appMgr and is set before loadAd, since an AdView needs both its unit
        // id and its size before it loads.
        adView.setAdSize(appMgr.getAdSize(this));
        adView.loadAd(adRequest);
    }

    private void saveFavorite() {
        // Whatever tvStartEnd shows right now: updateRouteInfo's "start ~ end" once the stations
        // have loaded, or the layout's own text before that.
        String routeStEd = binding.tvStartEnd.getText().toString();
        FavoriteItem item = new FavoriteItem();
        item.setBusRouteId(routeId);
        item.setBusRouteName(routeName);
        item.setBusRouteType(routeType);
        item.setStationStEd(routeStEd);
        // This type must match the "BS" passed to isFavorite in addFavorite, or the duplicate
        // check will not find the stored item.
        item.setDataType("BS");
        favoriteManager.insert(item);
    }

    private void applyTheme(String routeName, String type) {
        setTitle(routeName);
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // Route "1000" gets its own colour whatever its type; other routes use one colour for type
        // "0" and another for every other type.
        if (routeName.equals("1000")) {
            // setStatusBarColor exists only from API 21, so older devices keep the default status
            // bar and only the toolbar and app bar change colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorSHBg));
            }
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorSHBg));
            binding.appBar.setBackgroundResource(R.color.colorSHBg);
        } else {
            if (type.equals("0")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorJSBg));
                }
                binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorJSBg));
                binding.appBar.setBackgroundResource(R.color.colorJSBg);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorGSBg));
                }
                binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorGSBg));
                binding.appBar.setBackgroundResource(R.color.colorGSBg);
            }
        }
    }

    private void matchBusPositions(BusStationList stationsList) {
        ArrayList<BusStationList.ViaStopList> viaStops;
        ArrayList<BusStationList.BusPosList> busPositions;
        viaStops = stationsList.getViaStopList();
        busPositions = stationsList.getBusPosList();
        // With no buses reported, the loop is skipped and no stop gets position info.
        if (busPositions.size() > 0) {
            for (BusStationList.ViaStopList viaStop: viaStops) {
                for (BusStationList.BusPosList busPos: busPositions) {
                    // A stop takes the first bus whose latest stop order equals its own STOP_ORD,
                    // and the break ignores any later bus at the same order. Stops with no match
                    // are left as parsed.
                    if (viaStop.getSTOP_ORD().equals(busPos.getLATEST_STOP_ORD())) {
                        viaStop.setBusPosInfo(busPos);
                        break;
                    }
                }
            }
        }
    }

    private void updateRouteInfo(BusStationList stationsList) {
        BusStationList.RouteInfo routeInfo = stationsList.getRouteInfo();
        String minInterval = routeInfo.getBRT_MININTERVAL();
        String maxInterval = routeInfo.getBRT_MAXINTERVAL();
        binding.tvStartEnd.setText(routeInfo.getBRT_SNAME() + " ~ " + routeInfo.getBRT_ENAME());
        binding.tvFirstTime.setText(TimeFormatter.format(routeInfo.getBRT_FIRSTTIME()));
        binding.tvLastTime.setText(TimeFormatter.format(routeInfo.getBRT_LASTTIME()));
        // Both intervals present gives a range, for example "8" and "15" give "8~15분". If only one
        // is present it is shown alone, and with neither the text is "정보없음".
        if (!TextUtils.isEmpty(minInterval) && !TextUtils.isEmpty(maxInterval))
            binding.tvInterval.setText(routeInfo.getBRT_MININTERVAL() + "~" + routeInfo.getBRT_MAXINTERVAL() + "분");
        else if (!TextUtils.isEmpty(minInterval))
            binding.tvInterval.setText(routeInfo.getBRT_MININTERVAL() + "분");
        else if (!TextUtils.isEmpty(maxInterval))
            binding.tvInterval.setText(routeInfo.getBRT_MAXINTERVAL() + "분");
        else
            binding.tvInterval.setText("정보없음");
        // Only routeType "0" is labelled 본선; any other value, including "", is labelled 분선.
        if(routeType.equals("0")){
            binding.tvRouteType.setText("[본선]");
        }else{
            binding.tvRouteType.setText("[분선]");
        }
        ArrayList<BusStationList.BusPosList> busPositions = stationsList.getBusPosList();
        // The running-bus count is the size of the position list, not the number of stops that got
        // a match.
        binding.tvBusCount.setText("현재 "+ busPositions.size() + "대 운행중");
    }

    private void showViaStops(ArrayList<BusStationList.ViaStopList> viaStops) {
        stationAdapter.updateViaStops(viaStops);
        int len = viaStops.size();
        for (int i = 0; i < len; i++) {
            // Finds the first stop whose SERVICE_ID equals the arsId from the Intent; when arsId
            // is null, equals never matches and the list stays at the top.
            if (viaStops.get(i).getSERVICE_ID().equals(stationArsId)) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(binding.recyclerView.getLayoutManager());
                // Scrolls one row above the match so the previous stop stays visible; a match at
                // index 5 puts index 4 at the top.
                int targetPos = i - 1;
                layoutManager.scrollToPositionWithOffset(targetPos, 0);
                break;
            }
        }
        binding.progressBar.setVisibility(View.GONE);
    }

    private void setupSlider(ArrayList<BusStationList.ViaStopList> viaStops) {
        // A null or empty stop list leaves the slider as initViews configured it.
        if (viaStops != null && viaStops.size() > 0) {
            // Slider values run from 0 to the last index; 22 stops give a maximum of 21.
            final int len = viaStops.size() - 1;
            binding.slidr.setMax(len);
            if (len == binding.slidr.getMax()) {
                binding.slidr.addStep(new Slidr.Step("", len, Color.parseColor("#34b5ff"), Color.parseColor("#e21529")));
            } else {
                binding.slidr.addStep(new Slidr.Step("회차", len, Color.parseColor("#34b5ff"), Color.parseColor("#e21529")));
            }
            LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(binding.recyclerView.getLayoutManager());
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            binding.slidr.setCurrentValue(firstVisiblePosition);
            binding.slidr.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // While a finger is down the scroll listener is detached, so list scrolling
                    // cannot move the slider against the drag.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        binding.recyclerView.removeOnScrollListener(scrollListener);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // On release, the list is scrolled after 100 ms to the slider value
                        // truncated to an int, so 7.8 scrolls to index 7.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int position = (int) binding.slidr.getCurrentValue();
                                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(binding.recyclerView.getLayoutManager());
                                layoutManager.scrollToPositionWithOffset(position, 0);
                            }
                        }, 100);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Removing before adding keeps the listener from being registered
                                // twice, even if no ACTION_DOWN removed it. The 500 ms delay lets
                                // the scroll from the 100 ms step run before the slider is synced
                                // again.
                                binding.recyclerView.removeOnScrollListener(scrollListener);
                                binding.recyclerView.addOnScrollListener(scrollListener);
                            }
                        }, 500);
                    }
                    // Returning false lets the slider go on handling the touch itself.
                    return false;
                }
            });
            binding.slidr.setTextFormatter(new Slidr.TextFormatter() {
                @Override
                public String format(float value) {
                    // Rounds, then clamps into the list's range before naming the stop: with 22
                    // stops, 21.6 rounds to 22 and is clamped to 21.
                    int pos = Math.round(value);
                    int count = viaStops.size();
                    if (pos < 0) pos = 0;
                    else if (pos >= count) pos = count - 1;
                    return viaStops.get(pos).getSTOP_NAME();
                }
            });
        }
    }

    public void scrollToTop() {
        binding.appBar.setExpanded(true);
        binding.recyclerView.smoothScrollToPosition(0);
    }

    private void addFavorite() {
        // Saves only when no "BS" favourite with this routeId exists; otherwise it just reports
        // that the route is already a favourite.
        boolean exists = favoriteManager.isFavorite("BS", routeId);
        if (!exists) {
            saveFavorite();
            Snackbar.make(binding.coordinator, getString(R.string.msg_add_favorite), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            Snackbar.make(binding.coordinator, getString(R.string.msg_already_favorite), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    private void showTimeTable(BusTimeTable timeTable) {
        Dialog dialog = new TimeTableDialog(this, timeTable);
        dialog.show();
        // The layout is set after show() so the shown dialog window fills the screen width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_time_table:
                // Taps before the timetable has loaded, or after its parsing failed, do nothing.
                if (timeTable != null)
                    showTimeTable(timeTable);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bsr_bus_info, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_favorite:
                addFavorite();
                return true;

            case R.id.action_go_main:
                appMgr.goMain();
                return true;

            case R.id.action_map_station:
                // Sends the stops as a Serializable list under "busStationList" and the route
                // number under "brt_no".
                if (viaStopList != null) {
                    Bundle bundle = new Bundle(); // 번들 객체 생성
                    Intent intent = new Intent(this, BSRStationListMapActivity.class);
                    intent.putExtra("brt_no", routeName); //노선정보 전송
                    bundle.putSerializable("busStationList", viaStopList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadBusTimeTable() {
        binding.progressBar.setVisibility(View.VISIBLE);
        String url = NetworkUtil.getRouteTimeTableUrl();
        viaStopList = new ArrayList<>();
        AppLog.debug("test", "requestBusTimeTableList : " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    AppLog.debug("test", "requestBusTimeTableList : " + response);
                    try {
                        // The timetable is read from the response's "result" object. A body that
                        // is not a JSON object, or that lacks "result", throws and is caught
                        // below.
                        JsonElement jsonObj = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("result");
                        Gson gson = new Gson();
                        timeTable = gson.fromJson(jsonObj.toString(), BusTimeTable.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On success the progress bar is left as it is, because the station load
                        // hides it in showViaStops.
                        binding.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.debug("test", "error : " + error.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = "";
                try {
                    // The body is always decoded as UTF-8, not with the charset named in the
                    // response headers.
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these into the POST body; routeId is read when the request
                // is sent, not when it is built.
                Map<String, String> params = new HashMap();
                params.put("locale", "ko-kr");
                params.put("routeId", routeId);
                return params;
            }
        };
        // One static queue is created lazily with the application context and shared by both
        // loads.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // A 60-second timeout with one retry and a backoff multiplier of 1.0, so the retry also
        // waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Caching is off, so every load and refresh fetches fresh positions from the server.
        stringRequest.setShouldCache(false);
        CommonAppMgr.requestQueue.add(stringRequest);
    }

    public void loadStations(boolean isFirstLoad) {
        binding.progressBar.setVisibility(View.VISIBLE);
        viaStopList = new ArrayList<>();
        String url = NetworkUtil.getRouteStationListUrl();
        AppLog.debug("test", "requestStationByRoute : " + url);
        AppLog.debug("test", "mBrtId : " + routeId);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    AppLog.debug("test", "requestStationByRoute : " + response);
                    try {
                        // Unlike the timetable, the station list is the whole top-level JSON
                        // object, with no "result" wrapper.
                        JsonElement jsonObj = new JsonParser().parse(response).getAsJsonObject();
                        Gson gson = new Gson();
                        BusStationList stationsList = gson.fromJson(jsonObj.toString(), BusStationList.class);
                        viaStopList = stationsList.getViaStopList();
                        // Bus positions are matched onto the stops before showViaStops, so the
                        // adapter receives stops that already carry their bus info.
                        updateRouteInfo(stationsList);
                        matchBusPositions(stationsList);
                        showViaStops(viaStopList);
                        // the slider is only set up on the first load
                        if (isFirstLoad)
                            setupSlider(viaStopList);
                    } catch (Exception e) {
                        // Any failure here, including missing fields that cause a
                        // NullPointerException, only logs the error and hides the progress bar,
                        // leaving the previous list on screen.
                        e.printStackTrace();
                        binding.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.debug("test", "error : " + error.getMessage());
                // On a network or timeout error the user is told to try again later; the list
                // keeps its earlier contents.
                Toast.makeText(getApplicationContext(), "정보를 가져올 수 없습니다.\n잠시 후 이용해주세요.", Toast.LENGTH_LONG).show();
                binding.progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = "";
                try {
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("locale", "ko-kr");
                params.put("routeId", routeId);
                return params;
            }
        };
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The station request waits up to 30 seconds, half of the timetable's timeout, with the
        // same single retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        CommonAppMgr.requestQueue.add(stringRequest);
    }
}
