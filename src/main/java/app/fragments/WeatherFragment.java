/*
 * Shows air-quality grades and a weather forecast read from preferences, starting loaders to
 * refresh both and redrawing when broadcasts announce new data. onViewCreated sets up the app
 * object and prefs, shows spinners in place of both sections, registers the receiver and starts a
 * refresh; onResume refreshes again when the stored pause time differs from the current time. The
 * receiver handles two actions on their own: one reveals the air summary and binds the "air_info"
 * entry, the other reveals the forecast list and binds "weather_info".
 */
package app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.ForecastData;
import com.galvedex.busrojeonju.util.FirebaseWeatherUtil;

import java.util.HashMap;

import adapter.WeatherForecastAdapter;

import databinding.FragmentWeatherBinding;

import common.AirQualityLoader;
import common.AppPrefs;

public class WeatherFragment extends Fragment {
    private FragmentWeatherBinding binding;

    /**
     * One Gson instance shared by both bind methods.
     */
    private Gson gson = new Gson();
    /**
     * Replaced by a new instance on each refresh, as is the air loader below.
     */
    private FirebaseWeatherUtil weatherUtil;
    private AirQualityLoader airQualityLoader;

    private View rootView;
    private CommonAppMgr appManager;
    private AppPrefs prefs;

    /**
     * Builds a new loader on the current activity and starts it; the view is updated later through
     * the air-info broadcast, not here.
     */
    private void startAirQualityLoad() {
        airQualityLoader = new AirQualityLoader(getActivity());
        airQualityLoader.load();
    }

    /**
     * Starts air and weather loading together; neither call touches the views.
     */
    private void refreshData() {
        startAirQualityLoad();
        startWeatherUtil();
    }

    private void startWeatherUtil() {
        weatherUtil = new FirebaseWeatherUtil(getActivity());
        weatherUtil.refreshIfOutdated();
    }

    /**
     * INVISIBLE rather than GONE keeps each section's space reserved while its spinner shows.
     */
    private void showLoadingState() {
        binding.layoutAirInfo.layoutAirSummary.setVisibility(View.INVISIBLE);
        binding.rvWeather.setVisibility(View.INVISIBLE);

        binding.progressAir.setVisibility(View.VISIBLE);
        binding.progressWeather.setVisibility(View.VISIBLE);
    }

    // 미세먼지 정보 화면 세팅
    private void bindAirInfo() {
        // Any failure, such as an empty or missing "air_info" entry, a missing key or a
        // non-numeric value, is caught and leaves the air views as they were.
        try {
            // 미세먼지 정보 가져오기
            String json = prefs.getString("air_info", "");

            // prefs 정보 불러와 map 객체 만들기
            HashMap data = new HashMap<>();
            // Gson reads JSON numbers into a raw map as Double, so toString gives text like
            // "35.0", which parseDouble still accepts; an empty string yields null and the next
            // line throws.
            data = gson.fromJson(json, data.getClass());

            // checkTime 값이 없으면 예외로 중단
            data.get("checkTime").toString();
            // Every field is required; a missing one throws NullPointerException here.
            String dataTime = data.get("dataTime").toString();
            String pm10 = data.get("pm10").toString();
            String pm25 = data.get("pm25").toString();
            String o3 = data.get("o3").toString();

            // Text that isn't a number throws NumberFormatException, also caught below.
            double pm10Val = Double.parseDouble(pm10);
            double pm25Val = Double.parseDouble(pm25);
            double o3Val = Double.parseDouble(o3);

            // 측정 시간
            binding.layoutAirInfo.tvDataTime.setText(dataTime + " 현재 / 제공 한국환경공단");

            // 미세먼지 농도 표시
            if (pm10Val > 150) { // 매우나쁨
                // PM10 bounds are exclusive: above 150 very bad, above 80 bad, above 30 normal,
                // above 0 good, so exactly 80 is normal and 0 or below gets the error grade. For
                // example 95 lands in the second branch, showing the bad label on orange.
                binding.layoutAirInfo.tvPm10.setText(R.string.air_very_bad);
                binding.layoutAirInfo.tvPm10.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm10.setBackgroundResource(R.drawable.bg_round_rect_red);
            } else if (pm10Val > 80) { // 나쁨
                binding.layoutAirInfo.tvPm10.setText(R.string.air_bad);
                binding.layoutAirInfo.tvPm10.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm10.setBackgroundResource(R.drawable.bg_round_rect_orange);
            } else if (pm10Val > 30) { // 보통
                binding.layoutAirInfo.tvPm10.setText(R.string.air_normal);
                binding.layoutAirInfo.tvPm10.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm10.setBackgroundResource(R.drawable.bg_round_rect_green);
            } else if (pm10Val > 0) { // 좋음
                binding.layoutAirInfo.tvPm10.setText(R.string.air_good);
                binding.layoutAirInfo.tvPm10.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm10.setBackgroundResource(R.drawable.bg_round_rect_blue);
            } else { // 오류
                binding.layoutAirInfo.tvPm10.setText(R.string.air_error);
                binding.layoutAirInfo.tvPm10.setTextColor(Color.RED);
                binding.layoutAirInfo.tvPm10.setBackgroundColor(Color.WHITE);
            }

            // 초미세먼지 농도 표시
            if (pm25Val > 75) { // 매우나쁨
                // PM2.5 uses the same scheme with bounds 75, 35 and 15; for example 35 is normal
                // and 36 is bad.
                binding.layoutAirInfo.tvPm25.setText(R.string.air_very_bad);
                binding.layoutAirInfo.tvPm25.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm25.setBackgroundResource(R.drawable.bg_round_rect_red);
            } else if (pm25Val > 35) { //나쁨
                binding.layoutAirInfo.tvPm25.setText(R.string.air_bad);
                binding.layoutAirInfo.tvPm25.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm25.setBackgroundResource(R.drawable.bg_round_rect_orange);
            } else if (pm25Val > 15) { //보통
                binding.layoutAirInfo.tvPm25.setText(R.string.air_normal);
                binding.layoutAirInfo.tvPm25.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm25.setBackgroundResource(R.drawable.bg_round_rect_green);
            } else if (pm25Val > 0) { //좋음
                binding.layoutAirInfo.tvPm25.setText(R.string.air_good);
                binding.layoutAirInfo.tvPm25.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvPm25.setBackgroundResource(R.drawable.bg_round_rect_blue);
            } else { //오류
                binding.layoutAirInfo.tvPm25.setText(R.string.air_error);
                binding.layoutAirInfo.tvPm25.setTextColor(Color.RED);
                binding.layoutAirInfo.tvPm25.setBackgroundColor(Color.WHITE);
            }

            // 오존 농도 표시
            if (o3Val > 0.15) { //매우나쁨
                // Ozone uses bounds 0.15, 0.09 and 0.03; like the others, the error grade shows
                // red text on white instead of a colored background.
                binding.layoutAirInfo.tvO3.setText(R.string.air_very_bad);
                binding.layoutAirInfo.tvO3.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvO3.setBackgroundResource(R.drawable.bg_round_rect_red);
            } else if (o3Val > 0.09) { //나쁨
                binding.layoutAirInfo.tvO3.setText(R.string.air_bad);
                binding.layoutAirInfo.tvO3.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvO3.setBackgroundResource(R.drawable.bg_round_rect_orange);
            } else if (o3Val > 0.03) { //보통
                binding.layoutAirInfo.tvO3.setText(R.string.air_normal);
                binding.layoutAirInfo.tvO3.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvO3.setBackgroundResource(R.drawable.bg_round_rect_green);
            } else if (o3Val > 0) { //좋음
                binding.layoutAirInfo.tvO3.setText(R.string.air_good);
                binding.layoutAirInfo.tvO3.setTextColor(Color.WHITE);
                binding.layoutAirInfo.tvO3.setBackgroundResource(R.drawable.bg_round_rect_blue);
            } else { //오류
                binding.layoutAirInfo.tvO3.setText(R.string.air_error);
                binding.layoutAirInfo.tvO3.setTextColor(Color.RED);
                binding.layoutAirInfo.tvO3.setBackgroundColor(Color.WHITE);
            }

            // 레이아웃 - 미세먼지 정보 진단 결과 표시
            String pm10Txt = binding.layoutAirInfo.tvPm10.getText().toString();
            String pm25Txt = binding.layoutAirInfo.tvPm25.getText().toString();
            String o3Txt = binding.layoutAirInfo.tvO3.getText().toString();

            // The summary color comes from the labels now displayed, compared with these literal
            // words, so it matches only when the grade string resources hold exactly this text.
            // Priority runs very bad, bad, error, then all good; for example good, normal, good is
            // not all good and falls through to green.
            if (pm10Txt.equals("매우나쁨") || pm25Txt.equals("매우나쁨") || o3Txt.equals("매우나쁨")) {
                // 미세먼지 3개중 하나라도 매우나쁨이면 빨강
                binding.layoutAirInfo.layoutAirSummary.setBackgroundResource(R.drawable.bg_round_rect_air_red);
            } else if (pm10Txt.equals("나쁨") || pm25Txt.equals("나쁨") || o3Txt.equals("나쁨")) {
                // 미세먼지 3개중 하나라도 나쁨이면 주황
                binding.layoutAirInfo.layoutAirSummary.setBackgroundResource(R.drawable.bg_round_rect_air_orange);
            } else if (pm10Txt.equals("오류") || pm25Txt.equals("오류") || o3Txt.equals("오류")) {
                // 서버 오류
                binding.layoutAirInfo.layoutAirSummary.setBackgroundResource(R.drawable.bg_round_rect_air_grey);
            } else if (pm10Txt.equals("좋음") && pm25Txt.equals("좋음") && o3Txt.equals("좋음")) {
                // 미세먼지 3개가 모두 좋음이면 파랑
                binding.layoutAirInfo.layoutAirSummary.setBackgroundResource(R.drawable.bg_round_rect_air_blue);
            } else {
                // 나머지 보통으로 판단
                binding.layoutAirInfo.layoutAirSummary.setBackgroundResource(R.drawable.bg_round_rect_air_green);
            }
        }

        catch (Exception e) {
            // The trace is printed and the method returns with no fallback display.
            e.printStackTrace();
        }
    }

    // [날씨정보] 날씨정보 화면 세팅
    private void bindWeatherInfo() {
        // Unlike bindAirInfo, nothing here is caught, so an empty or malformed entry throws out of
        // the receiver's onReceive.
        String json = prefs.getString("weather_info", "");

        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        ForecastData data = gson.fromJson(jsonObject, ForecastData.class);

        // A new adapter and layout manager are set on every broadcast, replacing the previous
        // list.
        WeatherForecastAdapter adapter = new WeatherForecastAdapter(getActivity(), data.getList());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        binding.rvWeather.setLayoutManager(layoutManager);
        binding.rvWeather.setNestedScrollingEnabled(false); //스크롤 부드럽게
        binding.rvWeather.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the "main_pause_time" preference differs from the app's current time
        // text; on first display this comes after the refresh onViewCreated already started and
        // can start another.
        if (!prefs.getString("main_pause_time", "").equals(appManager.getCurrentTime())) {
            refreshData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both must be set here, since onResume reads prefs and the app object.
        appManager = (CommonAppMgr) getActivity().getApplicationContext();
        prefs = new AppPrefs(getActivity());

        // Each spinner stays until the broadcast for its section arrives.
        showLoadingState();
        // The receiver is registered before loading starts, so any broadcast sent once loading
        // begins finds it listening.
        registerRefreshReceiver();
        refreshData();
    }

    public void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvedex.busrojeonjuaction_refresh_air_info");
        filter.addAction("com.galvedex.busrojeonjuaction_refresh_weather_info");
        // Paired with unregisterReceiver in onDestroyView(); both use the same refreshReceiver instance.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_weather, container, false);
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same activity and receiver instance as the registration; a view created again
        // registers anew in onViewCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Touches binding, so it must only run between onViewCreated and onDestroyView, which the
     * register and unregister calls bound.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action reveals only its own section, so air and weather data can arrive in
            // either order.
            if (action.equals("com.galvedex.busrojeonjuaction_refresh_air_info")) {
                binding.layoutAirInfo.layoutAirSummary.setVisibility(View.VISIBLE);
                binding.progressAir.setVisibility(View.GONE);
                bindAirInfo();
            }
            else if (action.equals("com.galvedex.busrojeonjuaction_refresh_weather_info")) {
                binding.rvWeather.setVisibility(View.VISIBLE);
                binding.progressWeather.setVisibility(View.GONE);
                bindWeatherInfo();
            }
        }
    };
}
