/*
 * Binds the station list fragment: a status layout, separate guide, loading and no-data layouts,
 * and the recycler view listing stations, all found once by id in the inflated root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.galvedex.busrojeonju.R;

/** Binding for layout/fragment_station_list.xml. */
public class FragmentStationListBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutGuide;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final RecyclerView rvStationList;

  /**
   * Lookups start at root and cover its whole subtree, so the state layouts are found whether or
   * not they sit inside layoutStatus.
   */
  public FragmentStationListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutStatus = root.findViewById(R.id.layout_status);
    layoutGuide = root.findViewById(R.id.layout_guide);
    layoutLoading = root.findViewById(R.id.layout_loading);
    layoutNoData = root.findViewById(R.id.layout_no_data);
    rvStationList = root.findViewById(R.id.rv_station_list);
  }
}
