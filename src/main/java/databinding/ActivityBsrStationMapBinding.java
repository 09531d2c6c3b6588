/*
 * Binds the station map layout without view fields, leaving the root view from the base class as
 * the only handle.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/activity_bsr_station_map.xml. */
public class ActivityBsrStationMapBinding extends LayoutBinding {
  public ActivityBsrStationMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
