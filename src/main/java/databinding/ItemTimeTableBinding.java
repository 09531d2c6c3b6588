/*
 * Binds a time table row layout with no view fields; the row's root from the base class is all it
 * exposes.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/item_time_table.xml. */
public class ItemTimeTableBinding extends LayoutBinding {
  public ItemTimeTableBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
