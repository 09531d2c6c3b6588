/*
 * Holds one arrival row's views: a route colour bar and mark, bus number, route class, direction
 * and arrival time texts, an arriving icon, a via-stop group with its text, remaining stops and a
 * low-floor icon. One instance per row lets an adapter rebind arrivals without searching the tree
 * again.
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

/** Binding for layout/item_station_arrival_info.xml. */
public class ItemStationArrivalInfoBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final View routeColorBar;

  @NonNull
  public final View routeColorMark;

  @NonNull
  public final TextView tvBusNo;

  @NonNull
  public final TextView tvRouteClass;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvArrivalTime;

  @NonNull
  public final ImageView ivArriving;

  @NonNull
  public final LinearLayout layoutViaStop;

  @NonNull
  public final TextView tvViaStop;

  @NonNull
  public final TextView tvRemainStops;

  @NonNull
  public final ImageView ivLowFloor;

  /**
   * layoutViaStop and tvViaStop are found separately, so the via-stop group can be hidden as a
   * whole while its text is still set through its own field.
   */
  public ItemStationArrivalInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutItem = root.findViewById(R.id.layout_item);
    routeColorBar = root.findViewById(R.id.route_color_bar);
    routeColorMark = root.findViewById(R.id.route_color_mark);
    tvBusNo = root.findViewById(R.id.tv_bus_no);
    tvRouteClass = root.findViewById(R.id.tv_route_class);
    tvDirection = root.findViewById(R.id.tv_direction);
    tvArrivalTime = root.findViewById(R.id.tv_arrival_time);
    ivArriving = root.findViewById(R.id.iv_arriving);
    layoutViaStop = root.findViewById(R.id.layout_via_stop);
    tvViaStop = root.findViewById(R.id.tv_via_stop);
    tvRemainStops = root.findViewById(R.id.tv_remain_stops);
    ivLowFloor = root.findViewById(R.id.iv_low_floor);
  }
}
