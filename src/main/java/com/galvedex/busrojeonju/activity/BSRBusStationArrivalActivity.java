/*
 * Shows live bus arrivals for one stop. onCreate reads the stop fields from the launching Intent,
 * builds the views, loads a banner ad, then requests arrivals and fills the header.
 * requestArrivalInfo sends a Volley GET through the shared CommonAppMgr.requestQueue, turns each
 * list element of the XML reply into a StationArrivalInfo, can sort them by arrival time and hands
 * them to StationArrivalAdapter. The stop fields set in onCreate are shared by the favorite
 * button, the map menu item and every later refresh. The refresh button reruns the same request,
 * plus an air-quality load when that preference allows it.
 */
package com.galvedex.busrojeonju.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.FavoriteItem;
import com.galvedex.busrojeonju.model.StationArrivalInfo;

import adapter.StationArrivalAdapter;

import common.AppLog;
import common.AppPrefs;
import common.AirQualityLoader;

import databinding.ActivityBsrBusStationArrivalBinding;

import dao.FavoriteDao;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BSRBusStationArrivalActivity extends AppCompatActivity {

    private ActivityBsrBusStationArrivalBinding binding;
    private CommonAppMgr app;
    private AppPrefs prefs;
    private FavoriteDao favoriteRepository;
    private StationArrivalAdapter stationAdapter;
    /**
     * getStringExtra yields null for a missing extra, so after onCreate busStopId, arsId and
     * stationName may be null, while gpsX and gpsY fall back to "0" through getString's default.
     */
    private String busStopId = "", arsId = "", stationName = "", gpsY = "", gpsX = "";
    private AirQualityLoader airQualityLoader;

    /* -------------------- 라이프사이클 -------------------- */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_bus_station_arrival);

        app = (CommonAppMgr) getApplicationContext();
        app.register(this);
        prefs = new AppPrefs(this);
        favoriteRepository = app.getFavoriteDao();

        busStopId   = getIntent().getStringExtra("busStopId");
        arsId       = getIntent().getStringExtra("arsId");
        stationName = getIntent().getStringExtra("stName");
        gpsY        = getIntent().getExtras().getString("gpsY", "0");
        gpsX        = getIntent().getExtras().getString("gpsX", "0");

        // setupViews must run before refreshArrivalInfo so that the adapter exists when the
        // asynchronous response arrives.
        setupViews();
        loadBannerAd();
        refreshArrivalInfo();
        showStationHeader(arsId, stationName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.menu_bsr_bus_station, m);
        return super.onCreateOptionsMenu(m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem it) {
        int id = it.getItemId();
        if (id == android.R.id.home) { finish(); return true; }
        if (id == R.id.action_go_main) { app.goMain(); return true; }
        // Passes the same five stop fields under the same extra keys this activity reads, so the
        // map screen receives the stop exactly as it arrived here.
        if (id == R.id.action_map_station) {
            Intent i = new Intent(this, BSRStationMapActivity.class);
            i.putExtra("stName", stationName);
            i.putExtra("arsId", arsId);
            i.putExtra("busStopId", busStopId);
            i.putExtra("gpsX", gpsX);
            i.putExtra("gpsY", gpsY);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(it);
    }

    /* -------------------- UI 초기화 -------------------- */
    private void setupViews() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and each successful response replaces it through
        // setArrivals.
        ArrayList<StationArrivalInfo> arrivals = new ArrayList<>();
        stationAdapter = new StationArrivalAdapter(this, arrivals);
        binding.recyclerView.setAdapter(stationAdapter);
        stationAdapter.setArrivals(arrivals);

        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        binding.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        binding.btnFavorite.setOnClickListener(v -> {
            // With no arsId the click does nothing; otherwise the isFavorite check on type "ST"
            // and arsId stops the same stop from being inserted twice.
            if (arsId != null && !arsId.equals("")) {
                if (!favoriteRepository.isFavorite("ST", arsId)) {
                    addFavorite();
                    Snackbar.make(v, getString(R.string.msg_add_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    Snackbar.make(v, getString(R.string.msg_already_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // 갱신
        binding.btnRefresh.setOnClickListener(v -> {
            // Disabling the button for 2000 ms allows at most one tap-triggered request per two
            // seconds; the re-enable is posted to the Handler of the thread running the click,
            // which is the UI thread.
            binding.btnRefresh.setEnabled(false);
            new Handler().postDelayed(() -> binding.btnRefresh.setEnabled(true), 2000);
            refreshArrivalInfo();
        });
    }


    /* -------------------- 배너 -------------------- */
    private void loadBannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        binding.adContainer.addView(adView);
        AdRequest req = new AdRequest.Builder().build();
        adView.setAdSize(app.getAdSize(this));
        adView.loadAd(req);
    }

    /* -------------------- 즐겨찾기 -------------------- */
    private void addFavorite() {
        FavoriteItem fi = new FavoriteItem();
        // busStopId is stored in the busRouteId field, gpsY as latitude and gpsX as longitude; the
        // type "ST" matches the key the favorite button passes to isFavorite.
        fi.setBusRouteId(busStopId);
        fi.setArsId(arsId);
        fi.setStationName(stationName);
        fi.setGpsLati(gpsY);
        fi.setGpsLong(gpsX);
        fi.setDataType("ST");
        favoriteRepository.insert(fi);
    }

    /* -------------------- 헤더 -------------------- */
    private void showStationHeader(String arsId, String stationName) {
        // Without an arsId the header shows a fixed placeholder instead of calling
        // formatStationId.
        if (arsId != null && !arsId.equals("")) {
            binding.tvStationId.setText("정류소 ID : " + app.formatStationId(arsId));
        } else {
            binding.tvStationId.setText("정류소 ID : 00-000");
        }
        setTitle(stationName);
    }

    /* -------------------- 도착정보 -------------------- */
    public String getArsId() { return arsId; }

    public void refreshArrivalInfo() {
        requestArrivalInfo(busStopId);
        // The air-quality load runs unless the "air_info_use" preference is false, and each
        // refresh replaces the field with a new AirQualityLoader.
        if (prefs.getBoolean("air_info_use", true)) {
            airQualityLoader = new AirQualityLoader(this);
            airQualityLoader.load();
        }
    }

    /**
     * Expands the collapsing app bar and scrolls the list back to the first arrival.
     */
    public void resetScroll() {
        binding.appBar.setExpanded(true);
        binding.recyclerView.smoothScrollToPosition(0);
    }

    /** XML 파서 + Adapter 갱신 */
    public void requestArrivalInfo(final String busStopId) {
        HashMap<String, String> querys = new HashMap<>();
        // stopStdid carries the stop id passed in and lKey is sent empty; buildUrl turns the path
        // and these pairs into the request URL.
        querys.put("stopStdid", busStopId);
        querys.put("lKey", "");
        final String url = app.buildUrl(this,"/bus_location_low_busstop_infomation_common.do", querys);

        AppLog.debug("test", "requestArrInfoById : " + url);
        AppLog.debug("test", "bstopid : " + busStopId);

        // Hidden again one second after onResponse runs, or at once on an error.
        binding.progress.setVisibility(View.VISIBLE);

        final Request<String> r = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override public void onResponse(String xml) {
                        // A null body skips parsing and shows the server-error toast instead.
                        if (xml != null) {
                            AppLog.error("test", "requestArrInfoById : " + xml);
                            ArrayList<StationArrivalInfo> arrivalInfos = new ArrayList<>();

                            try {
                                InputSource is = new InputSource(new StringReader(xml));
                                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document doc = builder.parse(is);
                                XPath xpath = XPathFactory.newInstance().newXPath();
                                // "//list" selects every element named list at any depth. Each
                                // becomes one StationArrivalInfo: child elements are matched by
                                // exact name, unknown names are ignored, and absent ones stay
                                // unset.
                                NodeList entries = (NodeList) xpath.evaluate("//list", doc, XPathConstants.NODESET);

                                int length = entries.getLength();
                                // When there are no list elements, the empty-state layout is shown
                                // and the adapter keeps whatever list it showed before.
                                if (length > 0) {
                                    for (int i = 0; i < length; i++) {
                                        NodeList children = entries.item(i).getChildNodes();
                                        StationArrivalInfo info = new StationArrivalInfo();
                                        int len = children.getLength();
                                        for (int j = 0; j < len; j++) {
                                            if (children.item(j).getNodeName().equals("brtStdid")) {
                                                info.setBrtStdid(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("brtId")) {
                                                info.setBrtId(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("brtClass")) {
                                                info.setBrtClass(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("brtDirection")) {
                                                info.setBrtDirection(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("brtVianame")) {
                                                info.setBrtVianame(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("busLow")) {
                                                info.setBusLow(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("viaStopname")) {
                                                info.setViaStopname(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("RStop")) {
                                                info.setRStop(children.item(j).getTextContent());
                                            } else if (children.item(j).getNodeName().equals("RTime")) {
                                                info.setRTime(children.item(j).getTextContent());
                                            }
                                        }
                                        arrivalInfos.add(info);
                                    }

                                    // Server order is kept unless the stored "arrival_list_order"
                                    // equals the time-sort label; when the preference is unset it
                                    // defaults to the route-sort label.
                                    String sortOrder = prefs.getString("arrival_list_order", getString(R.string.text_sort_route));
                                    if (sortOrder.equals(getString(R.string.text_sort_time))) {
                                        Collections.sort(arrivalInfos, new Comparator<StationArrivalInfo>() {
                                            @Override public int compare(StationArrivalInfo arrivalInfo1, StationArrivalInfo arrivalInfo2) {
                                                // Orders by RTime as an ascending integer, and an
                                                // empty value becomes 1000000 so it sorts last. For
                                                // example, "120", "", "45" become 45, 120, then the
                                                // empty one. A non-integer value makes parseInt
                                                // throw, which the catch below absorbs, leaving the
                                                // previous list on screen.
                                                String arrivalSec1 = arrivalInfo1.getRTime();
                                                String arrivalSec2 = arrivalInfo2.getRTime();
                                                // 도착시간이 비어 있으면 맨 뒤로 정렬
                                                if (TextUtils.isEmpty(arrivalSec1)) arrivalSec1 = "1000000";
                                                if (TextUtils.isEmpty(arrivalSec2)) arrivalSec2 = "1000000";
                                                int s1 = Integer.parseInt(arrivalSec1);
                                                int s2 = Integer.parseInt(arrivalSec2);
                                                if (s1 < s2) return -1;
                                                else if (s1 == s2) return 0;
                                                else return 1;
                                            }
                                        });
                                    }

                                    stationAdapter.setArrivals(arrivalInfos);
                                    binding.layoutEmpty.setVisibility(View.GONE);

                                } else {
                                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                binding.progress.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                },
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        AppLog.debug("test", "error : " + error.getMessage());
                        binding.progress.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // Decodes the body as UTF-8 whatever charset the headers declare, and attaches the
            // parsed cache headers to the result.
            @Override protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // The queue is a static field on CommonAppMgr, created on first use from the application
        // context rather than from this activity.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The request has a 30 s initial timeout and one retry. DefaultRetryPolicy adds timeout ×
        // multiplier on a retry, so with 1.0 the retry waits up to 60 s. Caching is off, so each
        // refresh goes to the server.
        r.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.f));
        r.setShouldCache(false);
        CommonAppMgr.requestQueue.add(r);
    }
}
