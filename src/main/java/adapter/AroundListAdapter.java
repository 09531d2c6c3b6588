/*
 * Shows nearby bus stops as cards, each with its name, a formatted stop number and its distance
 * from the user's position. The stop list and the user's coordinates are held in fields that
 * updateAroundList replaces together before redrawing, and onBindViewHolder reads both for every
 * row. Tapping a card opens the arrival screen for that stop. The map button opens the map screen
 * with that stop and the whole current list.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRAroundMapActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.model.AroundList;

import java.util.ArrayList;

public class AroundListAdapter extends RecyclerView.Adapter<AroundListAdapter.AroundViewHolder> {

    /**
     * Used to start activities from the click handlers. The constructor casts its application
     * context to CommonAppMgr, so any other application class makes construction throw
     * ClassCastException.
     */
    private Context context;
    private CommonAppMgr app;
    private ArrayList<AroundList> aroundList;
    /**
     * The user's position, used for every row's distance. Until updateAroundList runs, both hold
     * Java's default 0.0, and rows are measured from that point.
     */
    private double userLat;
    private double userLng;


    /**
     * Looks up the five child views of item_around_list once, so binding a row does not search the
     * layout again.
     */
    public static class AroundViewHolder extends RecyclerView.ViewHolder{

        public CardView cardView;
        public TextView stationNameView;
        public TextView nodeIdView;

        public TextView distanceView;
        public ImageButton mapButton;

        public AroundViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_card);
            stationNameView = itemView.findViewById(R.id.tv_station_name);
            nodeIdView = itemView.findViewById(R.id.tv_node_id);

            distanceView = itemView.findViewById(R.id.tv_dist);
            mapButton = itemView.findViewById(R.id.ib_st_map);
        }

    }


    public AroundListAdapter(Context context, ArrayList<AroundList> aroundList) {
        this.context = context;
        this.app = (CommonAppMgr)context.getApplicationContext();
        this.aroundList = aroundList;
    }

    @Override
    public AroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed to supply layout params, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View arounditem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_around_list, viewGroup, false);
        AroundViewHolder avh = new AroundViewHolder(arounditem);

        return avh;
    }

    /**
     * 데이터 새로고침
     * @param aroundList
     * @param userLat
     * @param userLng
     */
    public void updateAroundList(ArrayList<AroundList> aroundList, double userLat, double userLng) {
        // Replaces the list reference rather than its contents, then redraws every row, since no
        // finer change information is given.
        this.aroundList = aroundList;
        this.userLat = userLat;
        this.userLng = userLng;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AroundViewHolder aroundViewHolder, int i) {

        // Values are captured in finals on each bind, so the listeners made here keep this row's
        // stop even after the holder is reused for another row.
        final AroundList item = aroundList.get(i);
        final String nodeId = item.nodeid;          //정류장 ID
        final String stationName = item.nodenm;     //정류장 이름
        final String arsId = item.getNodeno();      //정류장 번호
        final String gpsLati = item.gpslati;        //정류장 위도
        final String gpsLong = item.gpslong;        //정류장 경도
        // Stop coordinates arrive as strings, and a non-numeric value makes Double.parseDouble
        // throw NumberFormatException out of binding. Whatever text getDistanceText returns gets a
        // trailing m.
        final String distance = app.getDistanceText(userLat, userLng, Double.parseDouble(item.gpslati), Double.parseDouble(item.gpslong)) + "m";

        aroundViewHolder.stationNameView.setText(stationName);         //정류장 이름
        aroundViewHolder.nodeIdView.setText(app.formatStationId(arsId));    //정류장 번호
        aroundViewHolder.distanceView.setText(distance);               //현재 위치에서의 거리

        // 정류장 정보보기를 클릭했을때
        aroundViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stationArrivalItn = new Intent(context, BSRBusStationArrivalActivity.class);
                stationArrivalItn.putExtra("busStopId", nodeId);
                stationArrivalItn.putExtra("arsId", arsId);
                stationArrivalItn.putExtra("stName", stationName);
                // Longitude travels as gpsX and latitude as gpsY.
                stationArrivalItn.putExtra("gpsX", gpsLong);
                stationArrivalItn.putExtra("gpsY", gpsLati);
                context.startActivity(stationArrivalItn);
            }
        });

        // 지도보기를 클릭했을때
        aroundViewHolder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aroundMapItn = new Intent(context, BSRAroundMapActivity.class);
                aroundMapItn.putExtra("stName", stationName);
                // Unlike the arrival intent, the map intent sends the stop number arsId under the
                // key nodeId, not the node id.
                aroundMapItn.putExtra("nodeId", arsId);
                aroundMapItn.putExtra("gpsX", gpsLong);
                aroundMapItn.putExtra("gpsY", gpsLati);
                // The whole current list is passed as an ArrayList extra, so the map screen gets
                // every nearby stop, not just the tapped one.
                aroundMapItn.putExtra("busStationList", aroundList);
                context.startActivity(aroundMapItn);
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return aroundList.size();
    }

}
