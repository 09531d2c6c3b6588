/*
 * Holds the views of one favorites row, which carries both a station card and a bus card in the
 * same layout. Each card has its own identifying texts, a memo text, a memo button and a delete
 * button, so whichever card an adapter fills, its views are already found.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_favorite_list.xml. */
public class ItemFavoriteListBinding extends LayoutBinding {
  @NonNull
  public final CardView stationCardLayout;

  @NonNull
  public final LinearLayout stationBgLayout;

  @NonNull
  public final TextView stationNameView;

  @NonNull
  public final TextView stationNumView;

  @NonNull
  public final TextView stationMemoView;

  @NonNull
  public final Button stationMemoButton;

  @NonNull
  public final Button stationDeleteButton;

  @NonNull
  public final LinearLayout busCardLayout;

  @NonNull
  public final TextView busNumView;

  @NonNull
  public final TextView busRouteTypeView;

  @NonNull
  public final TextView busStEdView;

  @NonNull
  public final TextView busMemoView;

  @NonNull
  public final Button busMemoButton;

  @NonNull
  public final Button busDeleteButton;

  /**
   * Lookups for both cards run for every row, whether or not the row ends up showing one of them;
   * any id absent from the layout leaves its field null.
   */
  public ItemFavoriteListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    stationCardLayout = root.findViewById(R.id.station_card_layout);
    stationBgLayout = root.findViewById(R.id.station_bg_layout);
    stationNameView = root.findViewById(R.id.station_name_view);
    stationNumView = root.findViewById(R.id.station_num_view);
    stationMemoView = root.findViewById(R.id.station_memo_view);
    stationMemoButton = root.findViewById(R.id.station_memo_button);
    stationDeleteButton = root.findViewById(R.id.station_delete_button);
    // From here on the fields belong to the bus card; their ids start with bus_, while the station
    // card's start with station_.
    busCardLayout = root.findViewById(R.id.bus_card_layout);
    busNumView = root.findViewById(R.id.bus_num_view);
    busRouteTypeView = root.findViewById(R.id.bus_route_type_view);
    busStEdView = root.findViewById(R.id.bus_st_ed_view);
    busMemoView = root.findViewById(R.id.bus_memo_view);
    busMemoButton = root.findViewById(R.id.bus_memo_button);
    busDeleteButton = root.findViewById(R.id.bus_delete_button);
  }
}
