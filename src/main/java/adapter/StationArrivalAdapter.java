/*
 * Drives the bus-stop arrival screen's RecyclerView, mixing four row kinds in one list: an
 * air-quality card at position 0, a sort and update-time bar at position 1, one arrival row per
 * bus, and a footer at the end. setArrivals pads the caller's list with three empty
 * StationArrivalInfo placeholders so that positions line up with getItemViewType, which
 * onCreateViewHolder turns into the matching binding and onBindViewHolder fills by holder class.
 * Click handlers cast the context back to BSRBusStationArrivalActivity to read the stop ID, reset
 * scrolling or re-query arrivals, and preferences supply the air data and sort order.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusInfoActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.model.StationArrivalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.AppPrefs;
import databinding.ItemStationAirBinding;
import databinding.ItemStationArrivalInfoBinding;
import databinding.ItemStationFooterBinding;
import databinding.ItemStationSortBinding;

public class StationArrivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to resolve fonts, colours and strings, and cast to BSRBusStationArrivalActivity inside
     * click handlers, so the adapter must be created with that activity as its context.
     */
    private Context context;
    private AppPrefs prefs;
    private CommonAppMgr appMgr;
    /**
     * After setArrivals has run, index 0, index 1 and the last index hold placeholder entries;
     * only the entries between them carry arrival data.
     */
    private ArrayList<StationArrivalInfo> arrivals;

    public StationArrivalAdapter (Context context, ArrayList<StationArrivalInfo> arrivals) {

        this.context = context;
        prefs = new AppPrefs(context);
        appMgr = (CommonAppMgr) context.getApplicationContext();

        // The list is stored as given, without placeholders, while getItemViewType still treats
        // positions 0, 1 and the last one as special rows.
        this.arrivals = arrivals;
    }

    /**
     * Each holder keeps its generated binding so the bind code reaches views without findViewById.
     */
    public static class ArrivalViewHolder extends RecyclerView.ViewHolder {

        public ItemStationArrivalInfoBinding binding;

        public ArrivalViewHolder(ItemStationArrivalInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public ItemStationFooterBinding binding;

        public FooterViewHolder(ItemStationFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class AirViewHolder extends RecyclerView.ViewHolder {

        public ItemStationAirBinding binding;

        public AirViewHolder(ItemStationAirBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {

        public ItemStationSortBinding binding;

        public SortViewHolder(ItemStationSortBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * True for the footer slot: with n real arrivals padded to n + 3 entries, that is index n + 2.
     */
    private boolean isLastItem(int pos) {

        return pos == arrivals.size() - 1;
    }

    /**
     * Mutates the caller's list in place: two placeholders go in front and one at the end, so 4
     * arrivals become 7 entries with the arrivals at indexes 2 to 5.
     */
    public void setArrivals(ArrayList<StationArrivalInfo> arrivals) {

        this.arrivals = arrivals;
        arrivals.add(0, new StationArrivalInfo());
        arrivals.add(1, new StationArrivalInfo());
        arrivals.add(new StationArrivalInfo());

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return arrivals.size();
    }

    /**
     * The index checks run before the last-item check, so in a padded list with no arrivals (size
     * 3) index 0 is air, 1 is sort and 2 is the footer; every other index yields 1, an arrival
     * row.
     */
    @Override
    public int getItemViewType(int pos) {

        if (pos == 0) {

            return 2;
        }
        else if (pos == 1) {

            return 4;
        }
        else if (isLastItem(pos)) {

            return 3;
        }

        return 1;
    }

    /**
     * Dispatches on the holder's runtime class, not the view type; because holders are recycled,
     * each branch sets every visibility and colour it touches in both its if and else paths.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ArrivalViewHolder) {

            ArrivalViewHolder h = (ArrivalViewHolder) holder;

            StationArrivalInfo info = arrivals.get(position);

            // These three values are captured by the click listener below and passed to the route
            // info screen.
            String stdId = info.getBrtStdid();
            String brtId = info.getBrtId();
            String routeClass = info.getBrtClass();

            String brtVianame = info.getBrtVianame();
            // The output of formatTime is used both for display and, further down, to decide the
            // arriving state from its text.
            String arrivalTime = appMgr.formatTime(info.getRTime());
            String viaStopname = info.getViaStopname();
            String rStop = info.getRStop();
            String busLow = info.getBusLow();

            h.binding.tvBusNo.setText(brtId);     //버스 번호
            h.binding.tvArrivalTime.setText(arrivalTime);  //도착 시간

            // An empty or null via name hides the direction line entirely rather than showing the
            // suffix on its own.
            if (!TextUtils.isEmpty(brtVianame)) {

                h.binding.tvDirection.setVisibility(View.VISIBLE);
                h.binding.tvDirection.setText(brtVianame + " 방면");
            }
            else {

                h.binding.tvDirection.setVisibility(View.GONE);
            }

            // The same font resource is looked up on every bind and applied below with a bold or
            // normal style flag.
            Typeface customFont = ResourcesCompat.getFont(context, R.font.notosans_kr_regular_hestia);

            // Any formatted time containing "도착" gets bold text and the arriving icon; all others
            // go back to normal weight with the icon hidden, so a reused row never keeps an old
            // highlight.
            if (arrivalTime.contains("도착")) {

                h.binding.tvArrivalTime.setTypeface(customFont, Typeface.BOLD);
                h.binding.ivArriving.setVisibility(View.VISIBLE);
            }
            else {

                h.binding.tvArrivalTime.setTypeface(customFont, Typeface.NORMAL);
                h.binding.ivArriving.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(viaStopname)) {

                h.binding.tvViaStop.setText(viaStopname);
                // rStop is inserted as it is, so "3" gives "[3번째 전]".
                h.binding.tvRemainStops.setText("[" + rStop + "번째 전]");
                h.binding.layoutViaStop.setVisibility(View.VISIBLE);
            }
            else {

                h.binding.layoutViaStop.setVisibility(View.GONE);
            }

            // Only the exact string "1" shows the low-floor icon.
            if (busLow.equals("1")) {

                h.binding.ivLowFloor.setVisibility(View.VISIBLE);
            }
            else {

                h.binding.ivLowFloor.setVisibility(View.GONE);
            }

            // Route number "1000" takes colorSHBg for bar, mark and text whatever its class, and
            // routeClass only chooses its label; other routes use colorJSBg when routeClass is "0"
            // and colorGSBg otherwise.
            if (brtId.equals("1000")) {

                h.binding.routeColorBar.setBackgroundResource(R.color.colorSHBg);
                h.binding.routeColorMark.setBackgroundResource(R.color.colorSHBg);

                h.binding.tvBusNo.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
                h.binding.tvRouteClass.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
                h.binding.tvDirection.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));

                if (routeClass.equals("0")) {

                    h.binding.tvRouteClass.setText("[본선]");
                }
                else {

                    h.binding.tvRouteClass.setText("[분선]");
                }
            }
            else {

                if (routeClass.equals("0")) {

                    h.binding.routeColorBar.setBackgroundResource(R.color.colorJSBg);
                    h.binding.routeColorMark.setBackgroundResource(R.color.colorJSBg);

                    h.binding.tvBusNo.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));
                    h.binding.tvRouteClass.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));
                    h.binding.tvDirection.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));

                    h.binding.tvRouteClass.setText("[본선]");
                }
                else {

                    h.binding.routeColorBar.setBackgroundResource(R.color.colorGSBg);
                    h.binding.routeColorMark.setBackgroundResource(R.color.colorGSBg);

                    h.binding.tvBusNo.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));
                    h.binding.tvRouteClass.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));
                    h.binding.tvDirection.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));

                    h.binding.tvRouteClass.setText("[분선]");
                }
            }

            // The listener is replaced on each bind, so a recycled row always opens the route for
            // the arrival it currently shows.
            h.binding.layoutItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Read at click time from the hosting activity rather than stored in the
                    // adapter.
                    String arsId = ((BSRBusStationArrivalActivity) context).getArsId();

                    Intent intent = new Intent(context, BSRBusInfoActivity.class);
                    intent.putExtra("brt_id", stdId);
                    intent.putExtra("brt_no", brtId);
                    intent.putExtra("busRouteType", routeClass);
                    intent.putExtra("arsId", arsId);
                    context.startActivity(intent);
                }
            });
        }
        else if (holder instanceof FooterViewHolder) {

            FooterViewHolder h = (FooterViewHolder) holder;

            // arrivals.size() counts the three placeholders, so the expand button appears only
            // with two or more real arrivals: 2 arrivals give size 5, which is above 4, while 1
            // arrival gives size 4.
            if (arrivals.size() > 4) {

                h.binding.btnExpand.setVisibility(View.VISIBLE);

                // The button hands off to the activity's resetScroll; the adapter itself changes
                // no data here.
                h.binding.btnExpand.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        ((BSRBusStationArrivalActivity) context).resetScroll();
                    }
                });
            }
            else {

                h.binding.btnExpand.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof AirViewHolder) {

            AirViewHolder h = (AirViewHolder) holder;

            // The air card is shown unless the air_info_use preference is stored as false.
            if (prefs.getBoolean("air_info_use", true)) {

                h.binding.layoutAir.setVisibility(View.VISIBLE);

                try {

                    Gson gson = new Gson();
                    String airData = prefs.getString("air_info", "");
                    Class<? extends HashMap> mapType = new HashMap().getClass();
                    // With a raw HashMap as the target, Gson returns JSON numbers as Double and
                    // strings as strings, so toString below gives text like "45.0" that
                    // parseDouble reads back.
                    Map<String,Object> map = gson.fromJson(airData, mapType);

                    // A missing key makes get return null and toString throw, an empty stored
                    // string makes fromJson return null, and a non-numeric value fails in
                    // parseDouble; each of these lands in the catch, which hides the whole card.
                    String checkTime = map.get("checkTime").toString();
                    String dataTime = map.get("dataTime").toString();
                    String pm10 = map.get("pm10").toString();
                    String pm25 = map.get("pm25").toString();
                    String o3 = map.get("o3").toString();

                    double mPM10 = Double.parseDouble(pm10);
                    double mPM25 = Double.parseDouble(pm25);
                    double mO3 = Double.parseDouble(o3);

                    h.binding.tvAirTime.setText(dataTime + " 현재" + " / 제공 한국환경공단");

                    // PM10 is graded by strict thresholds checked from the top: above 150, above
                    // 80, above 30, above 0; so exactly 80 falls to the normal grade, and 0 or a
                    // negative value shows the error grade on a white card.
                    if (mPM10 > 150) {

                        h.binding.tvPm10Grade.setText(R.string.air_very_bad);
                        h.binding.tvPm10Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm10Label.setTextColor(Color.WHITE);
                        h.binding.cardPm10.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirVeryBad));
                    }
                    else if (mPM10 > 80) {

                        h.binding.tvPm10Grade.setText(R.string.air_bad);
                        h.binding.tvPm10Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm10Label.setTextColor(Color.WHITE);
                        h.binding.cardPm10.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirBad));
                    }
                    else if (mPM10 > 30) {

                        h.binding.tvPm10Grade.setText(R.string.air_normal);
                        h.binding.tvPm10Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm10Label.setTextColor(Color.WHITE);
                        h.binding.cardPm10.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirNormal));
                    }
                    else if (mPM10 > 0) {

                        h.binding.tvPm10Grade.setText(R.string.air_good);
                        h.binding.tvPm10Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm10Label.setTextColor(Color.WHITE);
                        h.binding.cardPm10.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirGood));
                    }
                    else {

                        h.binding.tvPm10Grade.setText(R.string.air_error);
                        h.binding.tvPm10Grade.setTextColor(Color.RED);
                        h.binding.tvPm10Label.setTextColor(Color.DKGRAY);
                        h.binding.cardPm10.setCardBackgroundColor(Color.WHITE);
                    }

                    // PM2.5 uses the same ladder with cut-offs 75, 35 and 15; a value of 20 is
                    // above 15 but not above 35, so it shows the normal grade.
                    if (mPM25 > 75) {

                        h.binding.tvPm25Grade.setText(R.string.air_very_bad);
                        h.binding.tvPm25Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm25Label.setTextColor(Color.WHITE);
                        h.binding.cardPm25.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirVeryBad));
                    }
                    else if (mPM25 > 35) {

                        h.binding.tvPm25Grade.setText(R.string.air_bad);
                        h.binding.tvPm25Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm25Label.setTextColor(Color.WHITE);
                        h.binding.cardPm25.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirBad));
                    }
                    else if (mPM25 > 15) {

                        h.binding.tvPm25Grade.setText(R.string.air_normal);
                        h.binding.tvPm25Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm25Label.setTextColor(Color.WHITE);
                        h.binding.cardPm25.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirNormal));
                    }
                    else if (mPM25 > 0) {

                        h.binding.tvPm25Grade.setText(R.string.air_good);
                        h.binding.tvPm25Grade.setTextColor(Color.WHITE);
                        h.binding.tvPm25Label.setTextColor(Color.WHITE);
                        h.binding.cardPm25.setCardBackgroundColor(context.getResources().getColor(R.color.colorAirGood));
                    }
                    else {

                        h.binding.tvPm25Grade.setText(R.string.air_error);
                        h.binding.tvPm25Grade.setTextColor(Color.RED);
                        h.binding.tvPm25Label.setTextColor(Color.DKGRAY);
                        h.binding.cardPm25.setCardBackgroundColor(Color.WHITE);
                    }
                }
                catch (Exception e) {

                    e.printStackTrace();
                    h.binding.layoutAir.setVisibility(View.GONE);
                }
            }
            else {

                h.binding.layoutAir.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof SortViewHolder) {

            SortViewHolder h = (SortViewHolder) holder;

            // The update time is taken when this row is bound, using the given pattern, so it
            // changes only when the row is bound again.
            String currentTime = appMgr.formatDateTime("HH시 mm분 ss초");
            h.binding.tvUpdateTime.setText(currentTime);

            // Defaults to the route-order label; the stored value is the label text itself, which
            // the click handler compares against the same string resources.
            String sortOrder = prefs.getString("arrival_list_order", context.getString(R.string.text_sort_route));

            h.binding.tvSortOrder.setText(sortOrder);

            h.binding.btnSort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Toggles between the two labels using the value read at bind time; a stored
                    // value matching neither is left unchanged, yet the list is still refreshed.
                    if (sortOrder.equals(context.getString(R.string.text_sort_route))) {

                        prefs.putString("arrival_list_order", context.getString(R.string.text_sort_time));
                    }
                    else if (sortOrder.equals(context.getString(R.string.text_sort_time))) {

                        prefs.putString("arrival_list_order", context.getString(R.string.text_sort_route));
                    }

                    ((BSRBusStationArrivalActivity) context).refreshArrivalInfo();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Maps the view types from getItemViewType (1 arrival, 2 air, 4 sort, 3 footer) to their
        // layouts; any other type returns null.
        if (viewType == 1) {

            ItemStationArrivalInfoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_arrival_info, parent, false);

            return new ArrivalViewHolder(binding);
        }
        else if (viewType == 2) {

            ItemStationAirBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_air, parent, false);

            return new AirViewHolder(binding);
        }
        else if (viewType == 4) {

            ItemStationSortBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_sort, parent, false);

            return new SortViewHolder(binding);
        }
        else if (viewType == 3) {

            ItemStationFooterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_footer, parent, false);

            return new FooterViewHolder(binding);
        }

        return null;
    }
}
