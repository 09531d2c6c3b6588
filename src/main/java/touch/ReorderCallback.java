/*
 * Enables vertical drag reordering in a RecyclerView through ItemTouchHelper, passing the
 * positions of each move to an ItemTouchAdapter.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import helper.ItemTouchAdapter;

/**
 * Long-press drag up and down reorders the list: each step is handed to the adapter's onItemMove.
 */
public class ReorderCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;

    public ReorderCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so ItemTouchHelper starts no swipes and onSwiped is not reached by a
        // user swipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true reports the move as done; dragging row 2 past row 3 calls onItemMove(2,
        // 3), and the adapter must move its data to match.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
