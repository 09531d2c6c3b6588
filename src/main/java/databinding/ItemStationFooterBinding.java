/*
 * Holds the station list footer's reload and expand buttons, found by id in the footer's inflated
 * root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/item_station_footer.xml. */
public class ItemStationFooterBinding extends LayoutBinding {
  @NonNull
  public final Button reloadButton;

  @NonNull
  public final Button btnExpand;

  /**
   * Both fields are final and set only here, with one lookup each.
   */
  public ItemStationFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    reloadButton = root.findViewById(R.id.reload_button);
    btnExpand = root.findViewById(R.id.btn_expand);
  }
}
