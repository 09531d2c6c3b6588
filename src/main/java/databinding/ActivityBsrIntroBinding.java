/*
 * Gives the intro screen typed access to its intro panel and to two error states, network and
 * server, each with a message text and its own exit and retry buttons, all looked up by id from
 * the inflated root.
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

/** Binding for layout/activity_bsr_intro.xml. */
public class ActivityBsrIntroBinding extends LayoutBinding {
  @NonNull
  public final LinearLayout layoutIntro;

  @NonNull
  public final LinearLayout layoutNetworkError;

  @NonNull
  public final TextView tvNetworkMessage;

  @NonNull
  public final Button btnExitNetwork;

  @NonNull
  public final Button btnRefreshNetwork;

  @NonNull
  public final TextView tvServerMessage;

  @NonNull
  public final Button btnExitServer;

  @NonNull
  public final Button btnRefreshServer;

  public ActivityBsrIntroBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    layoutIntro = root.findViewById(R.id.layout_intro);
    layoutNetworkError = root.findViewById(R.id.layout_network_error);
    tvNetworkMessage = root.findViewById(R.id.tv_network_message);
    btnExitNetwork = root.findViewById(R.id.btn_exit_network);
    btnRefreshNetwork = root.findViewById(R.id.btn_refresh_network);
    // The server-error views are found straight from root; unlike the network group, no field
    // holds a layout that encloses them.
    tvServerMessage = root.findViewById(R.id.tv_server_message);
    btnExitServer = root.findViewById(R.id.btn_exit_server);
    btnRefreshServer = root.findViewById(R.id.btn_refresh_server);
  }
}
