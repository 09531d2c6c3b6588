/*
 * Holds the views of the widget's arrival dialog: a title, a progress bar, an arrival list with an
 * empty-state text, and a close button, each located once by id under the inflated root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/activity_bsr_widget_dialog.xml. */
public class ActivityBsrWidgetDialogBinding extends LayoutBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ListView lvArrival;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final Button btnClose;

  /**
   * Some of these ids also appear in other layouts here, but findViewById searches only below this
   * root, so each field gets this dialog's own view.
   */
  public ActivityBsrWidgetDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    tvTitle = root.findViewById(R.id.tv_title);
    progress = root.findViewById(R.id.progress);
    lvArrival = root.findViewById(R.id.lv_arrival);
    tvEmpty = root.findViewById(R.id.tv_empty);
    btnClose = root.findViewById(R.id.btn_close);
  }
}
