/*
 * Binds bus stop search results to a RecyclerView, one row per StationList with the stop name, a
 * formatted stop number and a direction line. Each row has two tap targets: the row opens the
 * arrival screen for that stop and the map button opens the stop on a map, both receiving the same
 * stop ID, ARS number, name and coordinates. setStations swaps the backing list and redraws
 * everything.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.activity.BSRStationMapActivity;
import com.galvedex.busrojeonju.model.StationList;

import java.util.ArrayList;

import databinding.ItemStationListBinding;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {

    private Context context;
    private CommonAppMgr appMgr;
    private ArrayList<StationList> stations;

    public StationListAdapter(Context context, ArrayList<StationList> stations) {

        this.context = context;
        // Cast from the application context, so the app's Application class must be CommonAppMgr.
        appMgr = (CommonAppMgr) context.getApplicationContext();

        this.stations = stations;
    }

    public static class StationViewHolder extends RecyclerView.ViewHolder {

        public ItemStationListBinding binding;

        public StationViewHolder(ItemStationListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setStations(ArrayList<StationList> stations) {

        this.stations = stations;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return stations.size();
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {

        StationList list = stations.get(position);

        String stopId = list.getSTOP_ID();
        String stopName = list.getSTOP_NAME();
        String serviceId = list.getSERVICE_ID();
        String lat = list.getLAT();
        String lng = list.getLNG();
        // Full-width commas "，" in the direction text are turned into an ASCII comma and a space,
        // so "A，B" shows as "A, B".
        String toStopName = list.getTO_STOPNAME().replace("，", ", ");

        holder.binding.tvStationName.setText(stopName);
        holder.binding.tvArsId.setText(appMgr.formatStationId(serviceId));
        // An empty direction clears the text explicitly, so a recycled row does not keep the
        // previous stop's direction.
        if (!TextUtils.isEmpty(toStopName)) {

            holder.binding.tvDirection.setText(toStopName + " 방면");
        }
        else {

            holder.binding.tvDirection.setText("");
        }

        // The listeners are set again on each bind and capture this row's values, so a recycled
        // row never acts on an earlier stop.
        holder.binding.layoutStation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A service ID of "0" blocks the arrival screen and shows a toast instead; any
                // other value, including an empty one, opens it.
                if (!serviceId.equals("0")) {

                    Intent intent = new Intent(context, BSRBusStationArrivalActivity.class);
                    intent.putExtra("busStopId", stopId);
                    intent.putExtra("arsId", serviceId);
                    intent.putExtra("stName", stopName);
                    // Longitude goes out as gpsX and latitude as gpsY; the map intent below uses
                    // the same keys and the same assignment.
                    intent.putExtra("gpsX", lng);
                    intent.putExtra("gpsY", lat);
                    context.startActivity(intent);
                }
                else {

                    Toast.makeText(context, context.getString(R.string.toast_msg_no_station_data), Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.binding.btnMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The map button skips the "0" check, so stops without arrival data can still be
                // shown on the map.
                Intent intent = new Intent(context, BSRStationMapActivity.class);
                intent.putExtra("stName", stopName);
                intent.putExtra("arsId", serviceId);
                intent.putExtra("busStopId", stopId);
                intent.putExtra("gpsX", lng);
                intent.putExtra("gpsY", lat);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemStationListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_station_list, parent, false);

        return new StationViewHolder(binding);
    }
}
