/*
 * Exposes the location guide screen's single close button, found by id in the inflated root; no
 * other view of that layout is referenced.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/activity_bsr_location_guide.xml. */
public class ActivityBsrLocationGuideBinding extends LayoutBinding {
  @NonNull
  public final Button ibClose;

  public ActivityBsrLocationGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    ibClose = root.findViewById(R.id.ib_close);
  }
}
