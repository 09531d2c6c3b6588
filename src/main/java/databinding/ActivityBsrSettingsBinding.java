/*
 * Binds the settings screen layout without any view fields, so callers reach its contents only
 * through the root view kept by the base class.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for layout/activity_bsr_settings.xml. */
public class ActivityBsrSettingsBinding extends LayoutBinding {
  public ActivityBsrSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
