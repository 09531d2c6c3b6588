/*
 * Holds the time table dialog's views; TimeTableDialog fills the route number, start and end,
 * departure times and note texts from a BusTimeTable and hooks the close button to dismiss.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/dialog_time_table.xml. */
public class DialogTimeTableBinding extends LayoutBinding {
  @NonNull
  public final TextView tvRouteNo;

  @NonNull
  public final TextView tvStartEnd;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final Button btnClose;

  /**
   * Every field is set once from root here, so the dialog can write to them right after inflation.
   */
  public DialogTimeTableBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    tvRouteNo = root.findViewById(R.id.tv_route_no);
    tvStartEnd = root.findViewById(R.id.tv_start_end);
    tvTimes = root.findViewById(R.id.tv_times);
    tvText = root.findViewById(R.id.tv_text);
    btnClose = root.findViewById(R.id.btn_close);
  }
}
