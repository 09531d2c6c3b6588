/*
 * ReorderCallback calls these with adapter positions when a row is dragged or swiped.
 */
package helper;

/**
 * What a list adapter does when ReorderCallback reports a drag or a swipe.
 */
public interface ItemTouchAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
