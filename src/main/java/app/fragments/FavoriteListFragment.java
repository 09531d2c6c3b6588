/*
 * Shows the user's saved favorites as a reorderable list read from a DAO, and lets the user delete
 * an entry or edit its memo through dialogs. onCreateView captures the application object,
 * onViewCreated gets the DAO from it and builds the list, and onResume reloads rows each time the
 * screen returns. Every dialog change writes to the DAO and then calls reloadList, so the list is
 * rebuilt from stored rows rather than edited in place. Drag reordering goes through an item-touch
 * callback on the adapter, and swapOrder stores a swap of two items' order numbers.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.FavoriteItem;

import adapter.FavoriteListAdapter;
import dao.FavoriteDao;
import touch.ReorderCallback;

import java.util.ArrayList;

public class FavoriteListFragment extends Fragment {
    private RecyclerView recyclerView;
    private NestedScrollView emptyView;

    /**
     * Created in initViews; reloadList treats null as "views not built yet" and returns.
     */
    private FavoriteListAdapter adapter;
    /**
     * Taken from the application object in onViewCreated; the dialogs and reloadList all depend on
     * it.
     */
    private FavoriteDao favoriteDao;

    private View rootView;
    /**
     * Set in onCreateView, which runs before onViewCreated, where it is first used to fetch the
     * DAO.
     */
    private CommonAppMgr appManager;

    private void initViews() {
        emptyView = rootView.findViewById(R.id.nsv_view); // 즐겨보기 없음 시 노출
        recyclerView = rootView.findViewById(R.id.rv_list); // 즐겨보기 목록

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; the real rows arrive through reloadList on resume.
        ArrayList<FavoriteItem> list = new ArrayList<>();
        adapter = new FavoriteListAdapter(getActivity(), this, list);
        recyclerView.setAdapter(adapter);

        // 리스트 드래그로 순서 변경
        ReorderCallback callback = new ReorderCallback(adapter);
        // Attaching the helper routes drag gestures to the callback, which drives reordering in
        // the adapter.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on other screens; the first resume
        // follows onViewCreated, so the adapter already exists.
        reloadList();
    }

    // 삭제 확인 및 처리
    public void confirmDelete(final int favorId, String title) {
        // Deletion only happens on the positive button; cancel just dismisses and leaves the
        // stored row untouched.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage("삭제하시겠습니까?")
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by database id, then redraws from the remaining rows; if it was
                        // the last favorite, the empty view is shown.
                        favoriteDao.deleteFavorite(favorId);
                        reloadList();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * memoDesc must not be null, because its length places the cursor at the end of the prefilled
     * text. OK and the keyboard's Done action both save the trimmed text for row id.
     */
    public void showMemoDialog(final int id, String memoDesc) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_edit_favor_memo, null);
        final EditText memoInput = v.findViewById(R.id.et_team_name);
        memoInput.setText(memoDesc);
        memoInput.setSelection(memoDesc.length());

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("메모");
        builder.setView(v);
        builder.setPositiveButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming stores input made only of spaces as an empty memo.
                String desc = memoInput.getText().toString().trim();
                favoriteDao.updateMemo(id, desc);
                reloadList();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The built dialog is kept so the Done handler below can dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // focus the input and show keyboard
        Handler handler = new Handler();
        // Runs 200 ms after show(), once the dialog window is up, then focuses the field and asks
        // the application object to open the keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                memoInput.requestFocus();
                appManager.showKeyboard(memoInput);
            }
        }, 200);

        //Keyboard 입력 리스너
        memoInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done saves; other actions return false and get default handling. It follows
                // the same save path as OK, plus hiding the keyboard because the dialog closes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String desc = memoInput.getText().toString().trim();
                    favoriteDao.updateMemo(id, desc);
                    reloadList();
                    appManager.hideKeyboard(memoInput);
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The DAO must be set before initViews, since every later reload reads from it.
        favoriteDao = appManager.getFavoriteDao();
        initViews();
    }

    /**
     * Rebuilds the whole list: one FavoriteItem per cursor row, columns looked up by name, then
     * handed to the adapter. With zero rows, only the empty view is shown and the adapter keeps
     * its previous items, hidden.
     */
    public void reloadList() {
        if (adapter == null) return;

        ArrayList<FavoriteItem> list = new ArrayList<>();
        Cursor cursor = favoriteDao.getAllFavorites();

        // The row count picks the branch and bounds the loop, which advances the cursor once per
        // item.
        int size = cursor.getCount();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FavoriteItem item = new FavoriteItem();

                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                String ars_id = cursor.getString(cursor.getColumnIndex("ars_id"));
                String station_name = cursor.getString(cursor.getColumnIndex("station_name"));
                String bus_route_id = cursor.getString(cursor.getColumnIndex("bus_route_id"));
                String bus_route_name = cursor.getString(cursor.getColumnIndex("bus_route_name"));
                String bus_route_type = cursor.getString(cursor.getColumnIndex("bus_route_type"));
                String station_st_ed = cursor.getString(cursor.getColumnIndex("station_st_ed"));
                String data_type = cursor.getString(cursor.getColumnIndex("data_type"));
                String memo_desc = cursor.getString(cursor.getColumnIndex("memo_desc"));
                int order_num = cursor.getInt(cursor.getColumnIndex("order_num"));
                String gps_lati = cursor.getString(cursor.getColumnIndex("gps_lati"));
                String gps_long = cursor.getString(cursor.getColumnIndex("gps_long"));

                item.setId(_id);
                item.setArsId(ars_id);
                item.setStationName(station_name);
                item.setBusRouteId(bus_route_id);
                item.setBusRouteName(bus_route_name);
                item.setBusRouteType(bus_route_type);
                item.setStationStEd(station_st_ed);
                item.setDataType(data_type);
                item.setMemoDesc(memo_desc);
                item.setOrderNum(order_num);
                item.setGpsLati(gps_lati);
                item.setGpsLong(gps_long);

                list.add(item);
                cursor.moveToNext();
            }
            // Closed in both branches so the cursor is released whether or not rows were found.
            cursor.close();

            adapter.updateFavorites(list);

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else {
            cursor.close();
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exchanges the two items' order numbers in storage: with source at 3 and dest at 5, dest is
     * written as 3 and source as 5. The values come from the items, so they must match the stored
     * rows; nothing is reloaded here.
     */
    public void swapOrder(FavoriteItem sourceItem, FavoriteItem destItem) {
        favoriteDao.updateOrderNum(destItem._ID, sourceItem.orderNum);
        favoriteDao.updateOrderNum(sourceItem._ID, destItem.orderNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        appManager = (CommonAppMgr) getActivity().getApplicationContext();
        // Inflated without attaching; the fragment manager adds the root to the container.
        rootView = inflater.inflate(R.layout.fragment_favorite_list, container, false);

        return rootView;
    }
}
