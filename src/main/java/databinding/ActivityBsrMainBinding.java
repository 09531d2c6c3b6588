/*
 * Binds the main screen's search field and button, tab layout, view pager and recent list, each
 * found once by id in the inflated root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.galvedex.busrojeonju.R;
import com.google.android.material.tabs.TabLayout;

/** Binding for layout/activity_bsr_main.xml. */
public class ActivityBsrMainBinding extends LayoutBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ListView lvRecent;

  public ActivityBsrMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    etSearch = root.findViewById(R.id.et_search);
    btnSearch = root.findViewById(R.id.btn_search);
    tabLayout = root.findViewById(R.id.tab_layout);
    viewPager = root.findViewById(R.id.view_pager);
    lvRecent = root.findViewById(R.id.lv_recent);
  }
}
