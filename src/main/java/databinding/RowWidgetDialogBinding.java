/*
 * Holds one row of the widget arrival dialog list: bus number, arrival time and direction texts,
 * each found once by id under the row's own root.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/row_widget_dialog.xml. */
public class RowWidgetDialogBinding extends LayoutBinding {
  @NonNull
  public final TextView tvBusNo;

  @NonNull
  public final TextView tvArrivalTime;

  @NonNull
  public final TextView tvDirection;

  /**
   * These ids match those in the arrival info row, but lookup stays within this root.
   */
  public RowWidgetDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    tvBusNo = root.findViewById(R.id.tv_bus_no);
    tvArrivalTime = root.findViewById(R.id.tv_arrival_time);
    tvDirection = root.findViewById(R.id.tv_direction);
  }
}
