/*
 * Holds one weather row's views: date, an icon and description, temperature, wind, humidity and
 * pressure texts, and a divider, each found once by id under the row's root so an adapter can
 * rebind without new lookups.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_weather_list.xml. */
public class ItemWeatherListBinding extends LayoutBinding {
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvWind;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvPressure;

  @NonNull
  public final View divider;

  /**
   * divider is kept as a plain View, so only View methods such as setVisibility are available
   * through it.
   */
  public ItemWeatherListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    tvDate = root.findViewById(R.id.tv_date);
    ivWeather = root.findViewById(R.id.iv_weather);
    tvWeather = root.findViewById(R.id.tv_weather);
    tvTemp = root.findViewById(R.id.tv_temp);
    tvWind = root.findViewById(R.id.tv_wind);
    tvHumidity = root.findViewById(R.id.tv_humidity);
    tvPressure = root.findViewById(R.id.tv_pressure);
    divider = root.findViewById(R.id.divider);
  }
}
