/*
 * Binds the station list map layout with no view fields; only the root, tagged by the base
 * constructor, is reachable through it.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/activity_bsr_station_list_map.xml. */
public class ActivityBsrStationListMapBinding extends LayoutBinding {
  public ActivityBsrStationListMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
