/*
 * Every binding here extends this base, passes it the inflated root and then does its own view
 * lookups; the overrides turn each data-binding pass into a no-op.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Common base of the hand-written bindings: no variables, no observable fields, nothing to execute. */
public abstract class LayoutBinding extends ViewDataBinding {
  protected LayoutBinding(DataBindingComponent component, View root) {
    // 0 means no observable fields; clearing root's tag before setRootTag leaves this binding as
    // the one stored on root.
    super(component, root, 0);
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
