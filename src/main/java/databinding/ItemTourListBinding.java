/*
 * Binds a tour list row with no view fields, so the row is reached only through the root kept by
 * the base class.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/item_tour_list.xml. */
public class ItemTourListBinding extends LayoutBinding {
  public ItemTourListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
