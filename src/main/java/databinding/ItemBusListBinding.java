/*
 * Holds one bus route row's views: the item layout, two colour views, and the route type, bus
 * number, route name, first time and last time texts. One instance is made per inflated row, so a
 * recycling adapter can rebind data without repeating lookups.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_bus_list.xml. */
public class ItemBusListBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final View colorBarView;

  @NonNull
  public final View colorLineView;

  @NonNull
  public final TextView routeTypeView;

  @NonNull
  public final TextView busNumView;

  @NonNull
  public final TextView routeNameView;

  @NonNull
  public final TextView firstTimeView;

  @NonNull
  public final TextView lastTimeView;

  /**
   * Each id is resolved once against this row's own root, so rows never share views.
   */
  public ItemBusListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    itemLayout = root.findViewById(R.id.item_layout);
    colorBarView = root.findViewById(R.id.color_bar_view);
    colorLineView = root.findViewById(R.id.color_line_view);
    routeTypeView = root.findViewById(R.id.route_type_view);
    busNumView = root.findViewById(R.id.bus_num_view);
    routeNameView = root.findViewById(R.id.route_name_view);
    firstTimeView = root.findViewById(R.id.first_time_view);
    lastTimeView = root.findViewById(R.id.last_time_view);
  }
}
