/*
 * Lists bus routes in data-bound rows, showing each route's number, its start and end stop names,
 * and its first and last departure times. Each row is coloured by two fields. Route number "1000"
 * gets its own colour whatever its sub id; otherwise, sub id "0" gets one colour and any other
 * value another. A time that is empty or just ":" hides its view. Tapping a row opens the route
 * info screen with the route id, number and sub id.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusInfoActivity;
import com.galvedex.busrojeonju.model.BusList;

import java.util.ArrayList;

import databinding.ItemBusListBinding;
import common.TimeFormatter;

public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.BusViewHolder> {

    private Context context;
    private ArrayList<BusList> busList;   //버스 노선 목록

    /**
     * Keeps the generated binding, so onBindViewHolder reaches child views as fields instead of
     * calling findViewById.
     */
    public static class BusViewHolder extends RecyclerView.ViewHolder{
        public ItemBusListBinding binding;

        public BusViewHolder(ItemBusListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public BusListAdapter(Context context, ArrayList<BusList> busList) {
        this.context = context;
        this.busList = busList;
    }

    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The parent is passed only for layout params. Attaching is left to RecyclerView.
        ItemBusListBinding busListBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_bus_list, parent, false);
        return new BusViewHolder(busListBinding);
    }

    public void updateBusList(ArrayList<BusList> busList) {
        // Swaps in the new list reference and redraws every row.
        this.busList = busList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BusViewHolder busViewHolder, int i) {

        BusList item = busList.get(i);
        final String routeId = item.getBRT_STDID();         // 노선 ID
        final String brt_no = item.getBRT_NO();                         // 노선 번호
        final String routeType = item.getBRT_SUBID();                   // 노선 구분 (0: 본선)
        final String busStation = item.getBRT_SNAME();      //정류장 이름
        final String routeEname = item.getBRT_ENAME();      //라우팅 정류장 이름
        final String firstTime = item.getBRT_FIRSTTIME();   //첫차시간
        final String lastTime = item.getBRT_LASTTIME();     //막찻시간

        // brt_no and routeType are compared by calling equals on the model value, so a null number
        // or sub id throws NullPointerException here.
        if(brt_no.equals("1000")) {
            // 1000번 노선은 별도 색상 적용
            busViewHolder.binding.colorBarView.setBackgroundResource(R.color.colorSHBg);
            busViewHolder.binding.colorLineView.setBackgroundResource(R.color.colorSHBg);
            busViewHolder.binding.routeTypeView.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));
            busViewHolder.binding.busNumView.setTextColor(ContextCompat.getColor(context, R.color.colorSHBg));

            // For route 1000, only the label follows routeType: "0" gets the first bracketed label
            // and any other value the second. The colour stays colorSHBg either way.
            if(routeType.equals("0")) {
                busViewHolder.binding.routeTypeView.setText("[\ubcf8\uc120]");
            } else {
                busViewHolder.binding.routeTypeView.setText("[\ubd84\uc120]");
            }
        } else {
            // Every branch sets the label and all four colours. This matters because holders are
            // reused, and a view left unset would keep the previous route's colour.
            if(routeType.equals("0")) {     //본선인경우
                busViewHolder.binding.routeTypeView.setText("[\ubcf8\uc120]");
                busViewHolder.binding.colorBarView.setBackgroundResource(R.color.colorJSBg);
                busViewHolder.binding.colorLineView.setBackgroundResource(R.color.colorJSBg);
                busViewHolder.binding.routeTypeView.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));
                busViewHolder.binding.busNumView.setTextColor(ContextCompat.getColor(context, R.color.colorJSBg));
            } else {                        //분선인경우
                busViewHolder.binding.routeTypeView.setText("[\ubd84\uc120]");
                busViewHolder.binding.colorBarView.setBackgroundResource(R.color.colorGSBg);
                busViewHolder.binding.colorLineView.setBackgroundResource(R.color.colorGSBg);
                busViewHolder.binding.routeTypeView.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));
                busViewHolder.binding.busNumView.setTextColor(ContextCompat.getColor(context, R.color.colorGSBg));
            }
        }

        busViewHolder.binding.busNumView.setText(brt_no);
        // Joins the start stop name and the end name with a separator. A null name would appear as
        // the text null through string concatenation.
        busViewHolder.binding.routeNameView.setText(busStation + " \u25b7\u25b7 " + routeEname);

        // 첫차시간
        if(TextUtils.isEmpty(firstTime) || firstTime.equals(":")) {
            // Null, an empty string or a bare ":" counts as no time, so the view is hidden instead
            // of being passed to TimeFormatter.
            busViewHolder.binding.firstTimeView.setVisibility(View.GONE);
        } else {
            busViewHolder.binding.firstTimeView.setText("\uccab\ucc28 : " + TimeFormatter.format(firstTime));
            // VISIBLE is set again because a recycled holder may still be GONE from an earlier row
            // without a time.
            busViewHolder.binding.firstTimeView.setVisibility(View.VISIBLE);
        }

        // 막차시간
        if(TextUtils.isEmpty(lastTime) || lastTime.equals(":")) {
            busViewHolder.binding.lastTimeView.setVisibility(View.GONE);
        } else {
            // Same rule as the first time: only a non-empty value other than ":" is formatted and
            // shown.
            busViewHolder.binding.lastTimeView.setText("\ub9c9\ucc28 : " + TimeFormatter.format(lastTime));
            busViewHolder.binding.lastTimeView.setVisibility(View.VISIBLE);
        }

        // 목록을 클릭했을때
        busViewHolder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route id, number and sub id go under brt_id, brt_no and busRouteType.
                // FavoriteListAdapter launches the same screen with the same keys.
                Intent busInfoIntent = new Intent(context, BSRBusInfoActivity.class);
                busInfoIntent.putExtra("brt_id", routeId);
                busInfoIntent.putExtra("brt_no", brt_no);
                busInfoIntent.putExtra("busRouteType", routeType);
                context.startActivity(busInfoIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts only routes. This list has no footer row.
        return busList.size();
    }
}
