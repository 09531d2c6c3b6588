/*
 * Binds the map header include: the header layout, a back button, a title and a traffic text, each
 * found by id under the include's root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvedex.busrojeonju.R;

/** Binding for layout/include_header_map.xml. */
public class IncludeHeaderMapBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final Button ibBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTraffic;

  /**
   * Passing the include's own view as root keeps lookups such as tv_title from matching a same-id
   * view elsewhere on the screen.
   */
  public IncludeHeaderMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutHeader = root.findViewById(R.id.layout_header);
    ibBack = root.findViewById(R.id.ib_back);
    tvTitle = root.findViewById(R.id.tv_title);
    tvTraffic = root.findViewById(R.id.tv_traffic);
  }
}
