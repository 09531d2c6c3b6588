/*
 * Binds the included air quality block: a summary layout, the data time and the PM10, PM2.5 and
 * ozone texts. FragmentWeatherBinding builds it around the include's root, so every lookup here
 * stays within that block.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/include_air_info.xml. */
public class IncludeAirInfoBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutAirSummary;

  @NonNull
  public final TextView tvDataTime;

  @NonNull
  public final TextView tvPm10;

  @NonNull
  public final TextView tvPm25;

  @NonNull
  public final TextView tvO3;

  /**
   * root here is the included view, not the fragment's root.
   */
  public IncludeAirInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutAirSummary = root.findViewById(R.id.layout_air_summary);
    tvDataTime = root.findViewById(R.id.tv_data_time);
    tvPm10 = root.findViewById(R.id.tv_pm10);
    tvPm25 = root.findViewById(R.id.tv_pm25);
    tvO3 = root.findViewById(R.id.tv_o3);
  }
}
