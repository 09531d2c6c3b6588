/*
 * Binds the bus list fragment: a status layout with separate initial, searching and no-result
 * layouts, plus the recycler view for results, each found by id in the inflated root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.galvedex.busrojeonju.R;

/** Binding for layout/fragment_bus_list.xml. */
public class FragmentBusListBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final LinearLayout initLayout;

  @NonNull
  public final LinearLayout searchingLayout;

  @NonNull
  public final LinearLayout noResultLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentBusListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // The three state layouts are looked up on their own rather than through statusLayout, so each
    // can be shown or hidden directly.
    statusLayout = root.findViewById(R.id.status_layout);
    initLayout = root.findViewById(R.id.init_layout);
    searchingLayout = root.findViewById(R.id.searching_layout);
    noResultLayout = root.findViewById(R.id.no_result_layout);
    recyclerView = root.findViewById(R.id.recycler_view);
  }
}
