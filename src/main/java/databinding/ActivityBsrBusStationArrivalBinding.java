/*
 * Keeps typed references to the views of the bus station arrival screen, each found once by id
 * under the inflated root, so activity code never has to search the view tree again. The base
 * constructor attaches this binding to the root before any lookup runs.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.galvedex.busrojeonju.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/** Binding for layout/activity_bsr_bus_station_arrival.xml. */
public class ActivityBsrBusStationArrivalBinding extends LayoutBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView tvStationId;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final Button btnFavorite;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final FrameLayout adContainer;

  public ActivityBsrBusStationArrivalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // Fields are final, so each is assigned exactly once, here.
    appBar = root.findViewById(R.id.app_bar);
    collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
    tvStationId = root.findViewById(R.id.tv_station_id);
    toolbar = root.findViewById(R.id.toolbar);
    recyclerView = root.findViewById(R.id.recycler_view);
    progress = root.findViewById(R.id.progress);
    layoutEmpty = root.findViewById(R.id.layout_empty);
    btnFavorite = root.findViewById(R.id.btn_favorite);
    btnRefresh = root.findViewById(R.id.btn_refresh);
    adContainer = root.findViewById(R.id.ad_container);
  }
}
