/*
 * Searches bus routes by route number and shows the matches in a RecyclerView. onCreateView
 * inflates the data-binding layout, and onViewCreated sets up an empty list, shows the initial
 * state and hands the RecyclerView to the main activity. requestBusRoutes, called from outside
 * this fragment, shows the searching state, POSTs the route number through the queue shared in
 * CommonAppMgr, turns the JSON resultList into BusList objects for the adapter, and switches to
 * the list or to the no-result view.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRMainActivity;
import com.galvedex.busrojeonju.model.BusList;
import com.galvedex.busrojeonju.util.NetworkUtil;

import adapter.BusListAdapter;
import common.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import databinding.FragmentBusListBinding;

public class BusRouteListFragment extends Fragment {

    /**
     * Generated binding for fragment_bus_list; null until onCreateView, so setupList and showState
     * depend on it having run.
     */
    private FragmentBusListBinding binding;
    private View rootView;
    private BusListAdapter adapter;

    public BusRouteListFragment() {
    }

    /**
     * Assumes the host is a BSRMainActivity; the cast throws otherwise.
     */
    private BSRMainActivity getMainActivity() {
        return (BSRMainActivity) getActivity();
    }

    private void setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<BusList> busList = new ArrayList<>();
        adapter = new BusListAdapter(getActivity(), busList);
        binding.recyclerView.setAdapter(adapter);
        showState(100);

        // Registers the list with the main activity only after the adapter is attached.
        getMainActivity().registerRecyclerView(binding.recyclerView);
    }

    // 100: 초기, 200: 검색 중, 300: 결과 없음, 400: 목록 표시
    private void showState(int state) {
        // Unlike the station screen, states 100 to 300 also show statusLayout, and 100 has its own
        // initLayout; only 400 hides the whole status area.
        if (state == 100) {
            binding.statusLayout.setVisibility(View.VISIBLE);
            binding.initLayout.setVisibility(View.VISIBLE);
            binding.searchingLayout.setVisibility(View.GONE);
            binding.noResultLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
        } else if (state == 200) {
            binding.statusLayout.setVisibility(View.VISIBLE);
            binding.initLayout.setVisibility(View.GONE);
            binding.searchingLayout.setVisibility(View.VISIBLE);
            binding.noResultLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
        } else if (state == 300) {
            binding.statusLayout.setVisibility(View.VISIBLE);
            binding.initLayout.setVisibility(View.GONE);
            binding.searchingLayout.setVisibility(View.GONE);
            binding.noResultLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }  else if (state == 400) {
            binding.statusLayout.setVisibility(View.GONE);
            binding.initLayout.setVisibility(View.GONE);
            binding.searchingLayout.setVisibility(View.GONE);
            binding.noResultLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RouteNumber의 버스 목록을 가져온다.
     *
     * @param searchWord 노선 번호
     */
    public void requestBusRoutes(final String searchWord) {

        // Must be called after onViewCreated, because showState and the adapter come from the
        // binding and from setupList.
        showState(200);

        String url  = NetworkUtil.getSearchRouteUrl();
        AppLog.debug("test", "requestBusRouteList : " + url);
        AppLog.debug("test", "searchWord : " + searchWord);

        // A POST whose form fields come from getParams below; the body arrives as a UTF-8 string
        // from parseNetworkResponse.
        StringRequest req = new StringRequest(
                Request.Method.POST, url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    AppLog.debug("test", "requestBusRouteList : " + response);
                    ArrayList<BusList> modelList = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        // Expects a JSON object with a resultList array; a body that is not an
                        // object, or a missing key (getAsJsonArray returns null and size() then
                        // throws), ends in the catch below and the no-result state.
                        JsonObject jsonObj = jsonParser.parse(response).getAsJsonObject();
                        JsonArray jsonList = jsonObj.getAsJsonArray("resultList");

                        int modelCount = jsonList.size();
                        if (modelCount > 0) {

                            for (int i = 0;i < modelCount; i++) {
                                // Each element is turned back into text and mapped onto BusList by
                                // Gson.
                                BusList busList = new Gson().fromJson(jsonList.get(i).toString(), BusList.class);

                                modelList.add(busList);
                            }

                            adapter.updateBusList(modelList);
                            showState(400);

                        } else {
                            // Zero matches skip updateBusList, so the adapter keeps the previous
                            // search's rows behind the no-result view.
                            showState(300);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showState(300);

                    }
                } else {
                    showState(300);

                    // isAdded guards getString and the toast, because the reply can arrive after
                    // the fragment has left its activity.
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).
                                show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Network or timeout error. Like the null-body case, this also shows the
                        // server-error toast while the fragment is still on its screen.
                        showState(300);

                        if (isAdded())
                            Toast.makeText(getActivity(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).
                                    show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // brt_no carries the search word unchanged; locale and brt_low are the same in
                // every request.
                Map<String, String> params = new HashMap<>();
                params.put("locale", "ko-kr");
                params.put("brt_low", "0");
                params.put("brt_no", searchWord);

                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes as UTF-8 whatever charset the response headers name.
                try {
                    String jsonString = new String(response.data,
                            "UTF-8");
                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // Shares the static queue with the station screen; whichever sends first creates it.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getActivity());
        }

        // 60-second initial socket timeout, with Volley's default retry count and backoff.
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
        // Inflated against the container but not attached to it; the fragment manager adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bus_list, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }
}
