/*
 * Binds the station and bus search fragment with no view fields; the root view held by the base
 * class is the only access.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/fragment_search_station_bus.xml. */
public class FragmentSearchStationBusBinding extends LayoutBinding {
  public FragmentSearchStationBusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
