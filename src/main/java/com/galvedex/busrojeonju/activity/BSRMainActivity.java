/*
 * Builds the main screen's five-page pager, keeps a list of recent keywords in prefs as a JSON
 * array, and sends each search to one of two fragments. Pressing the button or the keyboard's
 * search action runs search(). It records the keyword and hides the recent list and the keyboard.
 * It then queries the bus-route fragment if that tab is current; otherwise it jumps to the
 * stations tab. openSearch() and removeKeyword() are public entry points that take a recent
 * keyword. At start the screen asks for location permission and opens a guide screen if it is
 * refused.
 */
package com.galvedex.busrojeonju.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import adapter.MainPagerAdapter;
import adapter.RecentSearchAdapter;
import app.fragments.AroundStationFragment;
import app.fragments.BusRouteListFragment;
import app.fragments.FavoriteListFragment;
import app.fragments.StationListFragment;
import app.fragments.WeatherFragment;
import common.AppPrefs;
import databinding.ActivityBsrMainBinding;

/**
 * The main screen: five tabs (favourites, stations, buses, nearby, weather) under a search box
 * whose keyword searches the stations tab or, while it is shown, the buses tab.
 */
public class BSRMainActivity extends AppCompatActivity {

    /**
     * Pager positions that match the order in which onCreate adds the fragments; reordering that
     * list breaks search routing.
     */
    private static final int TAB_STATIONS = 1;
    private static final int TAB_BUSES = 2;
    /**
     * The number of recent keywords kept; older ones are dropped from the end.
     */
    private static final int MAX_RECENT = 10;
    private static final int REQUEST_LOCATION = 1000;

    private ActivityBsrMainBinding binding;
    private CommonAppMgr appMgr;
    private AppPrefs prefs;
    /**
     * Held directly because search() calls into these two pages whether or not they are on screen.
     */
    private StationListFragment stationFragment;
    private BusRouteListFragment busRouteFragment;
    /**
     * True between onPause and onResume; other classes read it through isMainPaused().
     */
    private boolean mainPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_main);
        appMgr = (CommonAppMgr) getApplicationContext();
        prefs = new AppPrefs(this);

        stationFragment = new StationListFragment();
        busRouteFragment = new BusRouteListFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FavoriteListFragment());
        fragments.add(stationFragment);
        fragments.add(busRouteFragment);
        fragments.add(new AroundStationFragment());
        fragments.add(new WeatherFragment());
        // With five pages, a limit of four keeps every page created rather than destroying distant
        // ones.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        binding.viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), fragments));
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.btnSearch.setOnClickListener(v -> search(binding.etSearch.getText().toString()));
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action triggers a search; other actions return false and
            // get default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(v.getText().toString());
            return true;
        });
        // Gaining focus shows the recent list and losing focus hides it.
        binding.etSearch.setOnFocusChangeListener((v, hasFocus) -> showRecentSearches(hasFocus));

        askLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainPaused = true;
        // Stored as the hour string from getCurrentTime().
        prefs.putString("main_pause_time", appMgr.getCurrentTime());
    }

    public boolean isMainPaused() {
        return mainPaused;
    }

    /** Dragging a result list hides the keyboard. */
    public void registerRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the start of a user drag hides the keyboard; programmatic scrolls do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    appMgr.hideKeyboard(binding.etSearch);
                }
            }
        });
    }

    /** Searches a recent keyword again. */
    public void openSearch(String keyword) {
        // Setting the text first keeps the search box in step with the keyword being searched.
        binding.etSearch.setText(keyword);
        search(keyword);
    }

    public void removeKeyword(String keyword) {
        ArrayList<String> keywords = loadKeywords();
        // Removes the first equal entry; the list on screen is not rebuilt here.
        keywords.remove(keyword);
        prefs.putString("recent_keywords", new Gson().toJson(keywords));
    }

    private void search(String text) {
        String keyword = text.trim();
        // Blank or all-space input is ignored and leaves the recent list untouched.
        if (keyword.isEmpty()) return;

        ArrayList<String> keywords = loadKeywords();
        // An existing keyword moves to the front instead of being duplicated: with ["a","b","c"],
        // searching "b" gives ["b","a","c"]. When 10 entries are held, a new keyword makes 11, and
        // the oldest, at index 10, is removed.
        keywords.remove(keyword);
        keywords.add(0, keyword);
        while (keywords.size() > MAX_RECENT) keywords.remove(MAX_RECENT);
        prefs.putString("recent_keywords", new Gson().toJson(keywords));

        // Clearing focus also fires the focus listener with false; the explicit hide below covers
        // the case where the box had no focus.
        binding.etSearch.clearFocus();
        showRecentSearches(false);
        appMgr.hideKeyboard(binding.etSearch);

        // A search stays on the bus tab when that tab is current; from any other tab, including
        // favourites, nearby and weather, it goes to stations.
        if (binding.viewPager.getCurrentItem() == TAB_BUSES) {
            busRouteFragment.requestBusRoutes(keyword);
        } else {
            binding.viewPager.setCurrentItem(TAB_STATIONS);
            stationFragment.searchStations(keyword);
        }
    }

    private ArrayList<String> loadKeywords() {
        // Defaults to an empty JSON array when nothing is stored.
        ArrayList<String> keywords = new Gson().fromJson(prefs.getString("recent_keywords", "[]"),
                new TypeToken<ArrayList<String>>() {}.getType());
        // Gson returns null for a stored JSON null, so this falls back to an empty list.
        return keywords != null ? keywords : new ArrayList<>();
    }

    private void showRecentSearches(boolean show) {
        ArrayList<String> keywords = loadKeywords();
        // Stays hidden when asked to show with no keywords, so an empty panel never appears.
        if (show && !keywords.isEmpty()) {
            // A new adapter is made each time, so the panel reflects the currently stored list.
            binding.lvRecent.setAdapter(new RecentSearchAdapter(this, keywords));
            binding.lvRecent.setVisibility(View.VISIBLE);
        } else {
            binding.lvRecent.setVisibility(View.GONE);
        }
    }

    private void askLocationPermission() {
        // Only fine location is checked, but both fine and coarse location are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            startActivity(new Intent(this, BSRLocationGuideActivity.class));
        }
    }
}
