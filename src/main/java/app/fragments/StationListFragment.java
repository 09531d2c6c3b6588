/*
 * Searches stations by keyword over HTTP and shows the results in a list, switching one status
 * area between four states: waiting, loading, no data and results. setupList, run from
 * onViewCreated, creates an empty adapter, shows the waiting state and passes the list to the host
 * activity. searchStations posts the keyword with Volley on a queue held in a static field. The
 * response is parsed with Gson into StationList objects for the adapter, while a null body, a
 * parse failure or a network error all end in the no-data state.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRMainActivity;
import com.galvedex.busrojeonju.model.StationList;
import com.galvedex.busrojeonju.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.AppLog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import adapter.StationListAdapter;

import databinding.FragmentStationListBinding;

public class StationListFragment extends Fragment {
    private View rootView;
    /**
     * Set in onCreateView; every view access goes through it, so it must exist before setupList or
     * showState runs.
     */
    private FragmentStationListBinding binding;

    private StationListAdapter adapter;

    /**
     * The host must be this activity type, or the cast throws ClassCastException.
     */
    private BSRMainActivity getMainActivity() {
        return (BSRMainActivity) getActivity();
    }

    private void setupList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.rvStationList.setLayoutManager(layoutManager);

        ArrayList<StationList> list = new ArrayList<>();
        adapter = new StationListAdapter(getActivity(), list);
        binding.rvStationList.setAdapter(adapter);

        showState(100); //Default 대기 UI
        // Gives the host activity the RecyclerView itself.
        getMainActivity().registerRecyclerView(binding.rvStationList);
    }

    /**
     * Maps a state code to visibility: 100 guide, 200 loading, 300 no data, 400 results list with
     * the status area hidden. Any other code changes nothing.
     */
    private void showState(int key) {
        if (key == 100) { //대기 UI
            binding.layoutStatus.setVisibility(View.VISIBLE);
            binding.layoutGuide.setVisibility(View.VISIBLE);
            binding.layoutLoading.setVisibility(View.GONE);
            binding.layoutNoData.setVisibility(View.GONE);
            binding.rvStationList.setVisibility(View.GONE);
        }
        else if (key == 200) { //데이터 조회 UI
            binding.layoutStatus.setVisibility(View.VISIBLE);
            binding.layoutGuide.setVisibility(View.GONE);
            binding.layoutLoading.setVisibility(View.VISIBLE);
            binding.layoutNoData.setVisibility(View.GONE);
            binding.rvStationList.setVisibility(View.GONE);
        }
        else if (key == 300) { // 데이터 없음 UI
            binding.layoutStatus.setVisibility(View.VISIBLE);
            binding.layoutGuide.setVisibility(View.GONE);
            binding.layoutLoading.setVisibility(View.GONE);
            binding.layoutNoData.setVisibility(View.VISIBLE);
            binding.rvStationList.setVisibility(View.GONE);
        }
        else if (key == 400) { //데이터 화면 UI
            binding.layoutStatus.setVisibility(View.GONE);
            binding.layoutGuide.setVisibility(View.GONE);
            binding.layoutLoading.setVisibility(View.GONE);
            binding.layoutNoData.setVisibility(View.GONE);
            binding.rvStationList.setVisibility(View.VISIBLE);
        }
    }

    // 정류장 검색 요청
    public void searchStations(final String searchWord) {
        // 통신 데이터 조회 시작
        showState(200);

        // The loading state is shown before the request is built and stays until a listener picks
        // another state.
        String url = NetworkUtil.getSearchStationUrl();

        AppLog.debug("test", String.format("requestStationById : %s", url));
        AppLog.debug("test", String.format("searchWord : %s", searchWord));

        StringRequest stationRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            AppLog.debug("test", String.format("requestStationList : %s", response));
                            try {
                                JsonElement element = new JsonParser().parse(response);
                                JsonObject result = element.getAsJsonObject();
                                // If the object has no resultList, this returns null and size()
                                // throws, which the catch turns into the no-data state.
                                JsonArray resultList = result.getAsJsonArray("resultList");

                                ArrayList<StationList> list = new ArrayList<>();
                                int size = resultList.size();

                                if (size > 0) {
                                    for (int i = 0; i < size; i++) {
                                        // Each array element is turned back into text and mapped
                                        // by Gson onto StationList.
                                        list.add(new Gson().fromJson(resultList.get(i).toString(), StationList.class));
                                    }

                                    // The adapter's items are replaced only when results exist;
                                    // with zero results the old items stay, hidden by state 300.
                                    adapter.setStations(list);
                                    // 데이터 있음 UI
                                    showState(400);
                                }

                                else {
                                    // 데이터 없음 UI
                                    showState(300);
                                }
                            }

                            catch (Exception e) {
                                e.printStackTrace();
                                // 데이터 없음 UI
                                showState(300);
                            }
                        }
                        else {
                            // 데이터 없음 UI
                            showState(300);
                            // The toast needs a Context, so it is shown only while the fragment is
                            // attached; the state change above runs either way.
                            if (isAdded())
                                Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors, including a timeout after the retry, show the no-data state without
            // a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                // 데이터 없음 UI
                showState(300);
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 whatever charset the response declares; any failure
                // becomes a ParseError, which Volley passes to the error listener.
                try {
                    String str = new String(response.data, "UTF-8");
                    return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));

                }catch(Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected Map<String, String> getParams() {
                // Sent as POST form fields: a fixed locale and the keyword exactly as passed in.
                Map<String, String> param = new HashMap<>();
                param.put("locale", "ko-kr");
                param.put("keyword", searchWord);

                return param;
            }
        };

        // Created on first use and kept in a static field, so later searches reuse the same queue.
        if (CommonAppMgr.requestQueue == null){
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getActivity());
        }

        // timeout 20sec
        stationRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        // With the retry policy above, the first attempt waits 20 s and the single retry 40 s,
        // since Volley grows the timeout by timeout × 1.0. Caching is off so every search reaches
        // the server.
        stationRequest.setShouldCache(false);
        // Volley delivers the result to the listeners above on the main thread, so they can change
        // views directly.
        CommonAppMgr.requestQueue.add(stationRequest);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so binding is already set.
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_station_list, container, false);

        rootView = binding.getRoot();
        return rootView;
    }
}
