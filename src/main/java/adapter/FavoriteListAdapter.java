/*
 * Shows saved favourites, each either a stop or a route, and lets the user reorder them by
 * dragging. A row's dataType picks which of the two cards in one layout is visible: ST shows the
 * stop card and BS the route card. The delete and memo buttons call back into the owning
 * FavoriteListFragment with the item's _ID, and taps open the arrival or route screen. Drag moves
 * arrive through onItemMove, which tells the fragment, swaps the two items' order numbers and
 * swaps their list positions. Stable ids taken from _ID let RecyclerView track rows across those
 * moves.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.FavoriteListFragment;
import helper.ItemTouchAdapter;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusInfoActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.model.FavoriteItem;

import java.util.ArrayList;
import java.util.Collections;

import databinding.ItemFavoriteListBinding;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.FavoriteViewHolder> implements ItemTouchAdapter{

    private Context context;
    private CommonAppMgr app;
    /**
     * Receives delete, memo and reorder requests. On a move, the adapter also updates its own
     * list.
     */
    private FavoriteListFragment listener;
    private ArrayList<FavoriteItem> favorites;   //즐겨찾기 목록


    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public ItemFavoriteListBinding binding;

        public FavoriteViewHolder(ItemFavoriteListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * 길게 누르면 동작하는 리스너
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Toast.makeText(context, "\ub4dc\ub798\uadf8\ud558\uc5ec \uc21c\uc11c\ub97c \ubcc0\uacbd\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
            // Returning true marks the long press as handled. One instance is shared by every
            // card.
            return true;
        }
    };


    public FavoriteListAdapter(Context context, FavoriteListFragment listener, ArrayList<FavoriteItem> favorites) {
        this.app = (CommonAppMgr)context.getApplicationContext();
        this.context = context;
        this.listener = listener;
        this.favorites = favorites;
        // Stable ids need getItemId to give a distinct value per row. Here that value is each
        // item's _ID.
        setHasStableIds(true);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ItemFavoriteListBinding favoriteListBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_favorite_list, parent, false);
        return new FavoriteViewHolder(favoriteListBinding);
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void updateFavorites(ArrayList<FavoriteItem> favorites) {
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder favoriteViewHolder, int i) {

        final FavoriteItem item = favorites.get(i);
        final String dataType = item.dataType;          //ST: 정류장, BS: 버스
        final int id = item._ID;                        //ID
        final String busRouteId = item.busRouteId;      //버스 노선 ID (정류장 ID)
        final String arsId = item.arsId;                //버스 노선 번호 (정류장 ARS번호)
        final String stationName = item.stationName;    //정류장 이름 (버스 정류장 이름)
        final String busRouteName = item.busRouteName;  //노선 번호
        final String busRouteType = item.busRouteType;  //노선 타입 (본선: 0)
        final String memoDesc = item.memoDesc;          //메모

        // A dataType other than ST or BS leaves both cards as the recycled holder had them and
        // sets no listeners.
        if(dataType.equals("ST")) {        // 정류장일 경우

            // 즐겨찾기 탭
            favoriteViewHolder.binding.stationCardLayout.setVisibility(View.VISIBLE);
            favoriteViewHolder.binding.busCardLayout.setVisibility(View.GONE);

            favoriteViewHolder.binding.stationNameView.setText(stationName);                  //정류장 이름
            favoriteViewHolder.binding.stationNumView.setText(app.formatStationId(arsId));    //정류장 번호
            // Background and memo colour are set on every bind, so reused rows do not carry
            // another row's styling.
            favoriteViewHolder.binding.stationBgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            favoriteViewHolder.binding.stationMemoView.setTextColor(Color.parseColor("#000000"));
            // An empty memo hides the memo view. memoDesc is compared by calling equals on it, so
            // a null memo throws.
            if(!memoDesc.equals("")) {
                favoriteViewHolder.binding.stationMemoView.setText(memoDesc);
                favoriteViewHolder.binding.stationMemoView.setVisibility(View.VISIBLE);
            } else {
                favoriteViewHolder.binding.stationMemoView.setVisibility(View.GONE);
            }

            // 정류장 정보보기를 클릭했을때
            favoriteViewHolder.binding.stationCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent stationArrivalItn = new Intent(context, BSRBusStationArrivalActivity.class);
                    stationArrivalItn.putExtra("busStopId", busRouteId);
                    stationArrivalItn.putExtra("arsId", arsId);
                    stationArrivalItn.putExtra("stName", stationName);
                    // Coordinates are read from the item at click time rather than captured at
                    // bind. Longitude goes under gpsX and latitude under gpsY.
                    stationArrivalItn.putExtra("gpsX", item.gpsLong);
                    stationArrivalItn.putExtra("gpsY", item.gpsLati);
                    context.startActivity(stationArrivalItn);
                }
            });

            // 길게 누르면 드래그 안내
            favoriteViewHolder.binding.stationCardLayout.setOnLongClickListener(longClickListener);

            // 삭제 버튼을 클릭했을때
            favoriteViewHolder.binding.stationDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id and a display name go to the fragment. Confirming and deleting
                    // are left to it.
                    listener.confirmDelete(id, stationName);
                }
            });

            // 메모버튼을 클릭했을때
            favoriteViewHolder.binding.stationMemoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the memo as it was at bind time, so the dialog starts from that text.
                    listener.showMemoDialog(id, memoDesc);
                }
            });


        } else if(dataType.equals("BS")){   // 버스일 경우

            // 즐겨찾기 탭
            favoriteViewHolder.binding.stationCardLayout.setVisibility(View.GONE);
            favoriteViewHolder.binding.busCardLayout.setVisibility(View.VISIBLE);

            favoriteViewHolder.binding.busNumView.setText(busRouteName);
            favoriteViewHolder.binding.busMemoView.setTextColor(Color.parseColor("#ffffff"));
            if(!memoDesc.equals("")) {
                favoriteViewHolder.binding.busMemoView.setText(memoDesc);
                favoriteViewHolder.binding.busMemoView.setVisibility(View.VISIBLE);
            } else {
                favoriteViewHolder.binding.busMemoView.setVisibility(View.GONE);
            }

            // 노선 타입 (본선 분선)
            if(busRouteName.equals("1000")) {           //1000번 노선은 별도 색상 표시
                favoriteViewHolder.binding.busCardLayout.setBackgroundResource(R.color.colorSHBg);
                // For route 1000, the card colour is fixed and only the label follows
                // busRouteType.
                if(busRouteType.equals("0")) {
                    favoriteViewHolder.binding.busRouteTypeView.setText("[\ubcf8\uc120]");
                } else {
                    favoriteViewHolder.binding.busRouteTypeView.setText("[\ubd84\uc120]");
                }
            } else {
                if(busRouteType.equals("0")) {          //본선일 경우
                    // Same colour rule as the route list: sub id "0" gets colorJSBg and anything
                    // else colorGSBg.
                    favoriteViewHolder.binding.busCardLayout.setBackgroundResource(R.color.colorJSBg);
                    favoriteViewHolder.binding.busRouteTypeView.setText("[\ubcf8\uc120]");
                } else {                                //분선일 경우
                    favoriteViewHolder.binding.busCardLayout.setBackgroundResource(R.color.colorGSBg);
                    favoriteViewHolder.binding.busRouteTypeView.setText("[\ubd84\uc120]");
                }
            }

            // 정류장 이름 (출발지 - 목적지)
            favoriteViewHolder.binding.busStEdView.setText(item.stationStEd);

            // 노선정보보기를 클릭했을때
            favoriteViewHolder.binding.busCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent busInfoIntent = new Intent(context, BSRBusInfoActivity.class);
                    busInfoIntent.putExtra("brt_id", busRouteId);
                    // The route number is read from the item at click time. The id and type were
                    // captured at bind.
                    busInfoIntent.putExtra("brt_no", item.busRouteName);
                    busInfoIntent.putExtra("busRouteType", busRouteType);
                    context.startActivity(busInfoIntent);
                }
            });

            // 길게 누르면 드래그 안내
            favoriteViewHolder.binding.busCardLayout.setOnLongClickListener(longClickListener);

            // 삭제 버튼을 클릭했을 때
            favoriteViewHolder.binding.busDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes use their route number as the display name in the delete prompt.
                    listener.confirmDelete(id, busRouteName);
                }
            });

            // 메모버튼을 클릭했을때
            favoriteViewHolder.binding.busMemoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showMemoDialog(id, memoDesc);
                }
            });
        }

    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        FavoriteItem fromItem = favorites.get(fromPosition);
        FavoriteItem toItem = favorites.get(toPosition);

        // The fragment is told before the order numbers change, so it receives both items with
        // their old orderNum values.
        listener.swapOrder(fromItem, toItem);

        // Swaps order numbers. For example, a fromItem with 3 and a toItem with 5 end up with 5
        // and 3. The list positions are then swapped to match, and notifyItemMoved animates the
        // row.
        int from_orderNum = fromItem.orderNum;
        fromItem.setOrderNum(toItem.orderNum);
        toItem.setOrderNum(from_orderNum);

        Collections.swap(favorites, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public long getItemId(int position) {
        // The int _ID widens to long. With stable ids, RecyclerView uses it to match holders to
        // items.
        return favorites.get(position)._ID;
    }

    @Override
    public int getItemCount() {
        // Counts every favourite, stops and routes alike.
        return favorites.size();
    }
}
