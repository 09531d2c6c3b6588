/*
 * Feeds a list widget with favorite stations: each row reuses or inflates row_widget_config and
 * fills the station name and an ID formatted by the application object. The list is held by
 * reference, so callers replace it through setFavorites, which also triggers a redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.FavoriteItem;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FavoriteItem> favorites;
    /**
     * Obtained by casting the application context, so the app's Application class must be
     * CommonAppMgr or the constructor throws ClassCastException.
     */
    private CommonAppMgr appMgr;

    public FavoriteAdapter(Context context, ArrayList<FavoriteItem> favorites) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.favorites = favorites;

        appMgr = (CommonAppMgr) context.getApplicationContext();
    }

    public void setFavorites(ArrayList<FavoriteItem> favorites) {

        this.favorites = favorites;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return favorites.size();
    }

    @Override
    public Object getItem(int position) {

        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the ID, so an ID names a slot in the current list rather than a
        // particular favorite.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_widget_config, parent, false);
        }

        FavoriteItem f = favorites.get(position);

        TextView tvStName = convertView.findViewById(R.id.tv_station_name);
        TextView tvArsId = convertView.findViewById(R.id.tv_ars_id);

        tvStName.setText(f.stationName);
        tvArsId.setText(appMgr.formatStationId(f.arsId));

        return convertView;
    }
}
