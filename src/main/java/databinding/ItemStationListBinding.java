/*
 * Holds one station row's views: the row layout, the station name, tvArsId and direction texts,
 * and a map button, each looked up once by id under this row's root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_station_list.xml. */
public class ItemStationListBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutStation;

  @NonNull
  public final TextView tvStationName;

  @NonNull
  public final TextView tvArsId;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final Button btnMap;

  /**
   * The row layout and the map button are separate fields, so a click on one can be handled apart
   * from the other.
   */
  public ItemStationListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutStation = root.findViewById(R.id.layout_station);
    tvStationName = root.findViewById(R.id.tv_station_name);
    tvArsId = root.findViewById(R.id.tv_ars_id);
    tvDirection = root.findViewById(R.id.tv_direction);
    btnMap = root.findViewById(R.id.btn_map);
  }
}
