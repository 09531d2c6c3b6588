/*
 * Finds bus stops near the device: location fixes from the GPS and network providers trigger a GET
 * request, and the XML reply becomes the list shown in a RecyclerView. onCreateView loads the
 * application object and preferences and inflates rootView, onViewCreated then wires the views,
 * and onResume may start location updates, so the fields are set in that order before any fix
 * arrives. Each fix passes through locationListener to requestStationsByPosition, whose Volley
 * callbacks fill the adapter and pick a view state with showState. onPause removes the listener,
 * and a swipe-to-refresh registers it again.
 */
package app.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRMainActivity;
import com.galvedex.busrojeonju.model.AroundList;

import adapter.AroundListAdapter;
import common.AppLog;
import common.AppPrefs;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AroundStationFragment extends Fragment  {

    /**
     * Layout inflated in onCreateView; initViews finds every child view in it, so it must be set
     * before initViews runs.
     */
    private View rootView;

    private RecyclerView recyclerView;
    private LinearLayout searchingLayout, noResultLayout;
    private SwipeRefreshLayout swipeRefresh;

    private AroundListAdapter adapter;

    /**
     * Fetched on the first startLocationUpdates call and reused afterwards; it stays null until
     * then, which is why stopLocationUpdates checks it.
     */
    private LocationManager locationManager;

    /**
     * The application context cast to CommonAppMgr; it supplies the current time string for
     * onResume and builds the request URL.
     */
    private CommonAppMgr appManager;
    private AppPrefs preferences;

    public AroundStationFragment() {
    }

    /**
     * Starts updates only when the stored "location_use" flag is true (false when it was never
     * stored) and the main activity reports it is not paused; the cast throws if the host is not a
     * BSRMainActivity.
     */
    private void startLocationIfEnabled() {
        boolean locationEnabled = preferences.getBoolean("location_use", false);
        boolean mainPause = ((BSRMainActivity)getActivity()).isMainPaused();

        if (locationEnabled && !mainPause)
            startLocationUpdates();
    }

    /**
     * Finds the child views, gives the RecyclerView an empty list, and makes a pull gesture start
     * location updates again; the request callbacks later replace the list through the adapter.
     */
    private void initViews() {

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_wrapper);

        searchingLayout = rootView.findViewById(R.id.ll_searching);
        noResultLayout = rootView.findViewById(R.id.ll_no_result);
        recyclerView = rootView.findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<AroundList> aroundList = new ArrayList<>();
        adapter = new AroundListAdapter(getActivity(), aroundList);
        recyclerView.setAdapter(adapter);

        // A pull does not send a request itself; it only registers the listener again, and a new
        // list follows the next fix that reaches onLocationChanged.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLocationUpdates();
            }
        });
    }

    // 100: 초기, 200: 검색 중, 300: 결과 없음, 400: 목록 표시
    private void showState(int state) {
        // Each known state makes at most one of the three views visible; any other value leaves
        // visibility as it was.
        if (state == 100) {
            searchingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (state == 200) {
            searchingLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (state == 300) {
            searchingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else  if (state == 400) {
            searchingLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener stops fixes, and with them new station requests, while the
        // fragment is paused.
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Location restarts only when the stored "main_pause_time" differs from
        // appManager.getCurrentTime().
        String mainPauseTime = preferences.getString("main_pause_time", "");
        String nowTime = appManager.getCurrentTime();
        if (!mainPauseTime.equals(nowTime)) {
            startLocationIfEnabled();
        }
    }

    /**
     * Shows the refresh spinner, then registers the same locationListener with both the GPS and
     * the network provider, so fixes from either source end up in requestStationsByPosition. Needs
     * the views from initViews and an attached activity.
     */
    public void startLocationUpdates() {
        try {
            // The spinner change is posted to the view's message queue, so it runs after the
            // current UI work rather than inside this call.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });

            // Looked up once, then shared with later calls and with stopLocationUpdates.
            if (locationManager == null)
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // Both providers feed one listener, so a single movement can produce two fixes and
            // therefore two requests.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    30000L,  // minimum time 30 seconds
                    30.0F,    // minimum distance 30 meters
                    locationListener
            );

            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    30000L,  // minimum time 30 seconds
                    30.0F,    // minimum distance 30 meters
                    locationListener
            );

        } catch (SecurityException e1) {
            // Thrown when location permission is not granted: the no-result state is shown and the
            // spinner posted above is cleared after it.
            e1.printStackTrace();
            showState(300);
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e2) {
            // Any other failure is only logged; the view state and the spinner are left as they
            // are.
            e2.printStackTrace();
        }
    }

    /**
     * Uses only latitude and longitude from each fix; the status and provider callbacks do
     * nothing, so every delivered fix sends a new request.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            requestStationsByPosition(latitude, longitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void stopLocationUpdates() {
        try {
            // Null means updates were never started, so there is nothing to remove.
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * 좌표기반으로 정류소 정보 가져오기
     * @param lat 위도
     * @param lng 경도
     */
    public void requestStationsByPosition(final double lat, final double lng) {

        // Coordinates are sent as Java's default double text, e.g. 35.8242 gives "35.8242".
        Map<String, String> innerParams = new HashMap<>();
        innerParams.put("gpsLati", "" + lat);
        innerParams.put("gpsLong", "" + lng);

        // The service path and the two coordinate parameters go to appManager.buildRequestUrl,
        // which returns the full GET URL.
        String requestUrl = appManager.buildRequestUrl(
                getActivity(),
                "/BusSttnInfoInqireService/getCrdntPrxmtSttnList",
                innerParams);

        // Holds the stations that pass the citycode filter; it is created for each request and
        // captured by its listener, so separate requests never share it.
        final ArrayList<AroundList> tempStationList = new ArrayList<>();

        AppLog.debug("test", "requestStationByPos : " + requestUrl);

        // The listener receives the body decoded by parseNetworkResponse below; every branch calls
        // showState and then falls through to clearing the spinner at the end.
        StringRequest req = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            try {
                                // The whole body is parsed into a DOM, and the XPath //item then
                                // selects every item element at any depth.
                                InputSource source = new InputSource(new StringReader(response));
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document document = db.parse(source);
                                XPath xpath = XPathFactory.newInstance().newXPath();

                                NodeList nodes = (NodeList) xpath.evaluate("//item",
                                        document, XPathConstants.NODESET);
                                int nodeListLength = nodes.getLength();
                                // With no items the adapter is not updated, so the previous list
                                // stays in it while the no-result view hides it.
                                if (nodeListLength > 0) {
                                    for (int i = 0; i < nodeListLength; i++) {
                                        Node node = nodes.item(i);
                                        // Each direct child of an item is matched by tag name;
                                        // whitespace text nodes and unknown tags fall through
                                        // every branch and are skipped.
                                        NodeList childList = node.getChildNodes();
                                        AroundList stationElement = new AroundList();
                                        int childListLength = childList.getLength();
                                        for (int j = 0; j < childListLength; j++) {
                                            Node listNode = childList.item(j);

                                            if (listNode.getNodeName().equals("citycode")) {
                                                String citycode = listNode.getTextContent();
                                                stationElement.setCitycode(citycode);
                                            } else if (listNode.getNodeName().equals("gpslati")) {
                                                String gpslati = listNode.getTextContent();
                                                stationElement.setGpslati(gpslati);
                                            } else if (listNode.getNodeName().equals("gpslong")) {
                                                String gpslong = listNode.getTextContent();
                                                stationElement.setGpslong(gpslong);
                                            } else if (listNode.getNodeName().equals("nodeid")) {
                                                // The id is uppercased and every "JUB" removed, e.g.
                                                // "jub305001" becomes "305001".
                                                String nodeid = listNode.getTextContent().toUpperCase().replace("JUB","");
                                                stationElement.setNodeid(nodeid);
                                            } else if (listNode.getNodeName().equals("nodenm")) {
                                                String nodenm = listNode.getTextContent();
                                                stationElement.setNodenm(nodenm);
                                            } else if (listNode.getNodeName().equals("nodeno")) {
                                                String nodeno = listNode.getTextContent();
                                                stationElement.setNodeno(nodeno);
                                            }
                                        }

                                        // Only items whose citycode text equals "35010" are kept;
                                        // all others are parsed and then dropped.
                                        if(stationElement.getCitycode().equals(
                                                "35010")) {
                                            tempStationList.add(stationElement);
                                        }
                                    }

                                    // Reached whenever at least one item exists. If none passed
                                    // the citycode filter, the no-result state is shown.
                                    adapter.updateAroundList(tempStationList, lat, lng);
                                    showState(tempStationList.size() > 0 ? 400 : 300);

                                } else {
                                    showState(300);

                                }

                            } catch (ParserConfigurationException e1) {
                                // Each parse or XPath failure, and any other exception thrown
                                // while building the list, ends in the same no-result state
                                // without touching the adapter.
                                e1.printStackTrace();
                                showState(300);

                            } catch (SAXException e2) {
                                e2.printStackTrace();
                                showState(300);

                            } catch (IOException e3) {
                                e3.printStackTrace();
                                showState(300);

                            } catch (XPathExpressionException e4) {
                                e4.printStackTrace();
                                showState(300);

                            } catch (Exception e5) {
                                e5.printStackTrace();
                                showState(300);

                            }
                        } else {
                            showState(300);

                            // isAdded guards getString, which needs an attached fragment; the
                            // reply can arrive after the user has left the screen.
                            if (isAdded())
                                Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).
                                        show();
                        }

                        // Runs after every branch of the success listener and clears the spinner
                        // that startLocationUpdates turned on.
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the null-body case, a network or timeout error shows no toast,
                        // only the no-result view.
                        showState(300);

                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String xmlString = new String(response.data,
                            "UTF-8");
                    return Response.success(xmlString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // One request queue is shared through a static field and created by whichever screen sends
        // a request first.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getActivity());
        }

        // 60000 ms initial timeout, combined with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 60000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(retryPolicy);
        req.setShouldCache(false);  //응답을 캐시하지 않음
        CommonAppMgr.requestQueue.add(req);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Must run before onResume, which reads both fields; the application object is assumed to
        // be a CommonAppMgr.
        appManager = (CommonAppMgr) getActivity().getApplicationContext();
        preferences = new AppPrefs(getActivity());

        rootView = inflater.inflate(R.layout.fragment_around_list, null);

        return rootView;
    }
}
