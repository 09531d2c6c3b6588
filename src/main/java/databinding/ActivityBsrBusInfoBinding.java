/*
 * Gives the bus-info screen typed, final references to its views, from the coordinator and app bar
 * down to the list, buttons and ad container, so callers use fields instead of calling
 * findViewById. All lookups happen once, in the constructor, against the root view passed in, and
 * nothing is bound to data.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.galvedex.busrojeonju.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/** Binding for layout/activity_bsr_bus_info.xml. */
public class ActivityBsrBusInfoBinding extends LayoutBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView tvStartEnd;

  @NonNull
  public final TextView tvFirstTime;

  @NonNull
  public final TextView tvLastTime;

  @NonNull
  public final TextView tvInterval;

  @NonNull
  public final TextView tvRouteType;

  @NonNull
  public final TextView tvBusCount;

  @NonNull
  public final Button btnTimeTable;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The only field whose type comes from an outside view library; it is fully qualified in the
   * declaration rather than imported.
   */
  @NonNull
  public final com.github.florent37.androidslidr.Slidr slidr;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button btnFavorite;

  @NonNull
  public final Button btnRefresh;

  /**
   * Typed as a plain FrameLayout container; this binding puts nothing into it.
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * Every lookup runs against root, so root must be the inflated activity_bsr_bus_info layout; the
   * parent constructor receives the same component and root first.
   */
  public ActivityBsrBusInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // The assignments follow the field order, and every id comes from the app package's R class.
    coordinator = root.findViewById(R.id.coordinator);
    appBar = root.findViewById(R.id.app_bar);
    collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
    tvStartEnd = root.findViewById(R.id.tv_start_end);
    tvFirstTime = root.findViewById(R.id.tv_first_time);
    tvLastTime = root.findViewById(R.id.tv_last_time);
    tvInterval = root.findViewById(R.id.tv_interval);
    tvRouteType = root.findViewById(R.id.tv_route_type);
    tvBusCount = root.findViewById(R.id.tv_bus_count);
    btnTimeTable = root.findViewById(R.id.btn_time_table);
    toolbar = root.findViewById(R.id.toolbar);
    slidr = root.findViewById(R.id.slidr);
    recyclerView = root.findViewById(R.id.recycler_view);
    progressBar = root.findViewById(R.id.progress_bar);
    btnFavorite = root.findViewById(R.id.btn_favorite);
    btnRefresh = root.findViewById(R.id.btn_refresh);
    adContainer = root.findViewById(R.id.ad_container);
  }
}
