/*
 * Binds the weather fragment: an included air quality block wrapped in its own binding, separate
 * progress bars for air and weather, and the weather recycler view.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.galvedex.busrojeonju.R;

/** Binding for layout/fragment_weather.xml. */
public class FragmentWeatherBinding extends LayoutBinding {
  @NonNull
  public final IncludeAirInfoBinding layoutAirInfo;

  @NonNull
  public final ProgressBar progressAir;

  @NonNull
  public final ProgressBar progressWeather;

  @NonNull
  public final RecyclerView rvWeather;

  public FragmentWeatherBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // The include's root is found by id and handed to a nested binding, which looks up its
    // children only inside that subtree and tags that root itself.
    layoutAirInfo = new IncludeAirInfoBinding(bindingComponent, root.findViewById(R.id.layout_air_info));
    progressAir = root.findViewById(R.id.progress_air);
    progressWeather = root.findViewById(R.id.progress_weather);
    rvWeather = root.findViewById(R.id.rv_weather);
  }
}
