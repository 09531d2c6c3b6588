/*
 * Binds the tour fragment layout without view fields; only the root view from the base class is
 * reachable through it.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/fragment_tour.xml. */
public class FragmentTourBinding extends LayoutBinding {
  public FragmentTourBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
