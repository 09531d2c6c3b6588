/*
 * Holds the sort header's views: the update time text, the current sort order text and the sort
 * button, found by id in the header's inflated root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_station_sort.xml. */
public class ItemStationSortBinding extends LayoutBinding {
  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvSortOrder;

  @NonNull
  public final Button btnSort;

  /**
   * Each id is resolved once; later updates write straight to these fields.
   */
  public ItemStationSortBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    tvUpdateTime = root.findViewById(R.id.tv_update_time);
    tvSortOrder = root.findViewById(R.id.tv_sort_order);
    btnSort = root.findViewById(R.id.btn_sort);
  }
}
