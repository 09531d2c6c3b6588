/*
 * Shows the stops of one bus route in order, followed by a single footer row that reloads the
 * list. The item count is the stop count plus one. getItemViewType marks the last position as the
 * footer (type 2) and every other position as a stop (type 1), and onCreateViewHolder builds the
 * matching holder. A stop row highlights the stop whose service id matches the one given at
 * construction, and shows a bus badge when the stop carries a bus position. Tapping a stop opens
 * the arrival screen unless its service id is blank or "0". The bus icon and the reload button
 * both cast the context to BSRBusInfoActivity, so those paths need that activity as host.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusInfoActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.model.BusStationList;

import java.util.ArrayList;

import databinding.ItemStationFooterBinding;
import databinding.ItemBusStationListBinding;

public class BusStationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CommonAppMgr app;
    /**
     * Service id of the stop to highlight. Each row calls equals on its own id, so a null here
     * matches no row.
     */
    private String selectedServiceId;
    private ArrayList<BusStationList.ViaStopList> viaStops;   //노선도 목록

    public static class StationViewHolder extends RecyclerView.ViewHolder{

        public ItemBusStationListBinding binding;

        public StationViewHolder(ItemBusStationListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder{
        public ItemStationFooterBinding binding;
        public FooterViewHolder(ItemStationFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public BusStationListAdapter(Context context, ArrayList<BusStationList.ViaStopList> viaStops, String selectedServiceId) {
        this.context = context;
        this.app = (CommonAppMgr)context.getApplicationContext();
        this.viaStops = viaStops;
        this.selectedServiceId = selectedServiceId;
    }

    /**
     * The footer sits one past the last stop. With an empty list, position 0 is the footer and
     * only the reload row shows.
     */
    private boolean isFooter(int position){
        return position == viaStops.size();
    }

    /**
     * Replaces the stop list and redraws. The footer stays because getItemCount always adds one.
     */
    public void updateViaStops(ArrayList<BusStationList.ViaStopList> viaStops) {
        this.viaStops = viaStops;
        notifyDataSetChanged();
    }

    // 아이템의 개수를 리턴한다.
    @Override
    public int getItemCount() {
        // ViaStops의 크기 + 1을 해야함. (맨 마지막에 재 조회할 수 있는 footer view를 생성하기 때문)
        return viaStops.size() + 1;
    }

    // 각 아이템의 뷰 타입을 설정한다.
    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 must match the checks in onCreateViewHolder.
        if(isFooter(position))
            return 2;
        else
            return 1;
    }

    // 지정된 위치에 있는 데이터를 참조해서 ViewHolder 안에 있는 View를 수정한다.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        if(holder instanceof StationViewHolder) {
            final StationViewHolder stationViewHolder = (StationViewHolder) holder;

            // Only stop positions reach this branch, because the footer position gets a
            // FooterViewHolder, so i always lies within viaStops.
            final BusStationList.ViaStopList item = viaStops.get(i);
            BusStationList.BusPosList busPosInfo = item.getBusPosInfo();
            final String busStopId = item.getSTOP_ID();         //정류장 ID
            final String stationName = item.getSTOP_NAME();     //정류장 이름
            final String serviceId = item.getSERVICE_ID();      //정류장 번호
            final String gpsX = item.getLNG();                  //정류장 경도
            final String gpsY = item.getLAT();                  //정류장 위도

            stationViewHolder.binding.stationNameView.setText(stationName);
            // Both the highlight and the plain style are set explicitly, so a recycled row does
            // not keep another stop's red arrow or tinted background.
            if(serviceId.equals(selectedServiceId)) {
                stationViewHolder.binding.directionIconView.setBackgroundResource(R.drawable.icon_red_arrow);
                stationViewHolder.binding.stationRowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSelStBg));
            } else {
                stationViewHolder.binding.directionIconView.setBackgroundResource(R.drawable.icon_direction_arrow);
                stationViewHolder.binding.stationRowLayout.setBackgroundColor(Color.WHITE);
            }

            // 버스 아이콘 설정
            if (busPosInfo != null) {
                // Both values are trimmed, so a plate of only spaces counts as empty and shows the
                // direction arrow instead of a badge. A null from either getter throws here.
                String busNum = busPosInfo.getPLATE_NO().trim();
                String busLowFloor = busPosInfo.getLOW_FLAG().trim();

                if(!TextUtils.isEmpty(busNum)) {
                    stationViewHolder.binding.busIconLayout.setVisibility(View.VISIBLE);
                    stationViewHolder.binding.directionIconView.setVisibility(View.GONE);
                    // Plates longer than five characters keep only what follows the first five.
                    // For example, a 9-character plate shows its last 4. Plates of five characters
                    // or fewer show whole.
                    if(busNum.length() > 5) {
                        busNum = busNum.substring(5, busNum.length());
                    }
                    stationViewHolder.binding.plateNumView.setText(busNum);

                    // 저상버스 구분
                    if(busLowFloor.equals("1")) {
                        stationViewHolder.binding.lowBusIconView.setVisibility(View.VISIBLE);
                    } else {
                        stationViewHolder.binding.lowBusIconView.setVisibility(View.GONE);
                    }

                    if(busLowFloor.equals("2")) {
                        stationViewHolder.binding.altBusIconView.setVisibility(View.VISIBLE);
                    } else {
                        stationViewHolder.binding.altBusIconView.setVisibility(View.GONE);
                    }

                } else {
                    stationViewHolder.binding.busIconLayout.setVisibility(View.GONE);
                    stationViewHolder.binding.directionIconView.setVisibility(View.VISIBLE);
                }

                // Route number and type come from the host activity, not from the row, so every
                // bus badge in the list uses the same icon.
                final String routeName = ((BSRBusInfoActivity)context).getRouteName();
                final String routeType = ((BSRBusInfoActivity)context).getRouteType();

                // Icon suffix rule: route number "1000" gives 6, otherwise routeType "0" gives 3, and
                // anything else gives 4. The suffix selects drawable icon_bus_arr_<suffix>.
                String iconName = "";
                if(routeName.equals("1000")) {
                    iconName = "6";
                } else if(routeType.equals("0")) {
                    iconName = "3";
                } else {
                    iconName = "4";
                }

                // The drawable is looked up by name at run time. If the lookup or
                // setBackgroundResource throws, the catch falls back to icon_bus_arr_0.
                try {
                    int arrIconId = context.getResources().getIdentifier("icon_bus_arr_"+iconName, "drawable", context.getPackageName());
                    stationViewHolder.binding.busIconView.setBackgroundResource(arrIconId);
                } catch(Exception e) {
                    e.printStackTrace();
                    int arrIconId = context.getResources().getIdentifier("icon_bus_arr_0", "drawable", context.getPackageName());
                    stationViewHolder.binding.busIconView.setBackgroundResource(arrIconId);
                }
            } else {
                // 버스가 없는 노선도
                stationViewHolder.binding.busIconLayout.setVisibility(View.GONE);
                stationViewHolder.binding.directionIconView.setVisibility(View.VISIBLE);
            }

            // Blank and "0" service ids both show a toast instead of opening the arrival screen. A
            // blank id shows a fixed label in place of a number, while "0" still goes through
            // formatStationId.
            if(serviceId.trim().equals("")) {
                stationViewHolder.binding.stationNumView.setText("\ubbf8\uc815\ucc28");
                // Click listeners are replaced on every bind, so a reused row never acts for the
                // stop it showed before.
                stationViewHolder.binding.stationRowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            else if(serviceId.trim().equals("0")) {
                stationViewHolder.binding.stationNumView.setText(app.formatStationId(serviceId));
                stationViewHolder.binding.stationRowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                stationViewHolder.binding.stationNumView.setText(app.formatStationId(serviceId));
                stationViewHolder.binding.stationRowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same extra keys as the nearby-stop and favourite adapters. The
                        // untrimmed service id is sent as arsId.
                        Intent stationArrivalItn = new Intent(context, BSRBusStationArrivalActivity.class);
                        stationArrivalItn.putExtra("busStopId", busStopId);
                        stationArrivalItn.putExtra("arsId", serviceId);
                        stationArrivalItn.putExtra("stName", stationName);
                        stationArrivalItn.putExtra("gpsX", gpsX);
                        stationArrivalItn.putExtra("gpsY", gpsY);
                        context.startActivity(stationArrivalItn);
                    }
                });
            }

        } else if(holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // Visibility is set on each bind. A click calls loadStations(false) on the host
            // activity.
            footerViewHolder.binding.reloadButton.setVisibility(View.VISIBLE);
            footerViewHolder.binding.reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BSRBusInfoActivity)context).loadStations(false);
                }
            });
        }

    }

    // 뷰 타입에 맞는 뷰홀더를 생성한다.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // i is the view type from getItemViewType: 1 builds a stop row and 2 the footer.
        if(i == 1) {
            ItemBusStationListBinding busListBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_bus_station_list, parent, false);
            return new StationViewHolder(busListBinding);
        } else if(i == 2) {
            ItemStationFooterBinding footerItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_footer, parent, false);
            return new FooterViewHolder(footerItemBinding);
        }

        return null;
    }
}
