/*
 * Holds the views of one row in a route's station list: station name and number, a direction icon,
 * and a bus icon area with the plate number and two extra bus icons. Creating it per row lets an
 * adapter reuse the found views each time the row is rebound.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_bus_station_list.xml. */
public class ItemBusStationListBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout stationRowLayout;

  @NonNull
  public final TextView stationNameView;

  @NonNull
  public final TextView stationNumView;

  @NonNull
  public final ImageView directionIconView;

  @NonNull
  public final LinearLayout busIconLayout;

  @NonNull
  public final ImageView busIconView;

  @NonNull
  public final TextView plateNumView;

  @NonNull
  public final ImageView lowBusIconView;

  @NonNull
  public final ImageView altBusIconView;

  /**
   * busIconView, the plate text and the low and alt icons are looked up from root directly, not
   * from busIconLayout, so they resolve wherever they sit in the row.
   */
  public ItemBusStationListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    stationRowLayout = root.findViewById(R.id.station_row_layout);
    stationNameView = root.findViewById(R.id.station_name_view);
    stationNumView = root.findViewById(R.id.station_num_view);
    directionIconView = root.findViewById(R.id.direction_icon_view);
    busIconLayout = root.findViewById(R.id.bus_icon_layout);
    busIconView = root.findViewById(R.id.bus_icon_view);
    plateNumView = root.findViewById(R.id.plate_num_view);
    lowBusIconView = root.findViewById(R.id.low_bus_icon_view);
    altBusIconView = root.findViewById(R.id.alt_bus_icon_view);
  }
}
