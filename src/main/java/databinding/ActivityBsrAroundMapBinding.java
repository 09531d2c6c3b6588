/*
 * Looks up the around-map screen's map container, zoom control and included header once, in the
 * constructor, and exposes them as fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/activity_bsr_around_map.xml. */
public class ActivityBsrAroundMapBinding extends LayoutBinding {
  @NonNull
  public final FrameLayout fmMap;

  @NonNull
  public final com.naver.maps.map.widget.ZoomControlView mapControlView;

  @NonNull
  public final IncludeHeaderMapBinding header;

  public ActivityBsrAroundMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    fmMap = root.findViewById(R.id.fm_map);
    mapControlView = root.findViewById(R.id.map_control_view);
    // The included header gets its own binding over the view with id header, sharing the same
    // binding component.
    header = new IncludeHeaderMapBinding(bindingComponent, root.findViewById(R.id.header));
  }
}
