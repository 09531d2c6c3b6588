/*
 * Holds a station row's air quality views: a container layout, the measurement time, and one card
 * each for PM10 and PM2.5 with a label and a grade text. Each card is kept as a CardView, so its
 * look can be changed apart from the texts inside.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_station_air.xml. */
public class ItemStationAirBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutAir;

  @NonNull
  public final TextView tvAirTime;

  @NonNull
  public final CardView cardPm10;

  @NonNull
  public final TextView tvPm10Label;

  @NonNull
  public final TextView tvPm10Grade;

  @NonNull
  public final CardView cardPm25;

  @NonNull
  public final TextView tvPm25Label;

  @NonNull
  public final TextView tvPm25Grade;

  /**
   * All eight views are found once under this row's root.
   */
  public ItemStationAirBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutAir = root.findViewById(R.id.layout_air);
    tvAirTime = root.findViewById(R.id.tv_air_time);
    cardPm10 = root.findViewById(R.id.card_pm10);
    tvPm10Label = root.findViewById(R.id.tv_pm10_label);
    tvPm10Grade = root.findViewById(R.id.tv_pm10_grade);
    cardPm25 = root.findViewById(R.id.card_pm25);
    tvPm25Label = root.findViewById(R.id.tv_pm25_label);
    tvPm25Grade = root.findViewById(R.id.tv_pm25_grade);
  }
}
