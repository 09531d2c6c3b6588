/*
 * Checks the favourites list of BSRMainActivity against rows stored through app().getFavoriteDao()
 * the way the stop and route screens store them: stops as data type "ST", routes as "BS". Tests
 * insert rows, open or resume the activity, and read the list back through rows(), which lays the
 * RecyclerView out and joins each row's texts with "|", so an assertion compares whole rows.
 * Clicks, dialogs and the drag helper's callback are then driven directly, and each change is read
 * again through list(), which first runs the main looper so the adapter has caught up.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusInfoActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.activity.BSRMainActivity;
import com.galvedex.busrojeonju.model.FavoriteItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dao.FavoriteDao;

public class FavoriteListFragmentTest extends AppTest {

    private ActivityController<BSRMainActivity> main;

    /** The FavoriteItem the arrivals screen's addFavorite() stores. */
    private static void addStop(String busStopId, String arsId, String stName) {
        // The stop id goes into the route id field; the ars id is what isFavorite matches for
        // stops.
        FavoriteItem fi = new FavoriteItem();
        fi.setBusRouteId(busStopId);
        fi.setArsId(arsId);
        fi.setStationName(stName);
        fi.setGpsLati("35.8242");
        fi.setGpsLong("127.1480");
        fi.setDataType("ST");
        app().getFavoriteDao().insert(fi);
    }

    /** The FavoriteItem the route screen's saveFavorite() stores. */
    private static void addRoute(String routeId, String routeName, String routeType, String stEd) {
        // The route id is both the key isFavorite matches for routes and the brt_id extra sent
        // when the row is clicked.
        FavoriteItem item = new FavoriteItem();
        item.setBusRouteId(routeId);
        item.setBusRouteName(routeName);
        item.setBusRouteType(routeType);
        item.setStationStEd(stEd);
        item.setDataType("BS");
        app().getFavoriteDao().insert(item);
    }

    private RecyclerView openTab() {
        main = Robolectric.buildActivity(BSRMainActivity.class).setup();
        return list();
    }

    private RecyclerView list() {
        // waitUntil runs the looper at least once even with an always-true condition, so pending
        // loads and dialog callbacks are delivered before the list is looked up.
        waitUntil(() -> true);
        return main.get().findViewById(R.id.rv_list);
    }

    private static ShadowInputMethodManager keyboard() {
        return shadowOf((InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    private View emptyView() {
        return main.get().findViewById(R.id.nsv_view);
    }

    private static View row(RecyclerView rv, int position) {
        // Holders exist only after a measure and layout pass; 1080 by 1920 is tall enough for
        // every row these tests add, whereas a row off screen would have no holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // A list that isn't visible yields no rows, so an empty tab compares equal to an empty
        // list.
        if (rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(String.join("|", texts(row(rv, i))));
        }
        return out;
    }

    @Test
    public void favouritesFromTheScreensAppearInOrderAndOpenTheirScreens() {
        RecyclerView rv = openTab();
        assertEquals(View.VISIBLE, emptyView().getVisibility());
        assertEquals(View.GONE, rv.getVisibility());

        addStop("305001001", "10101", "전주시청");
        addRoute("4020001651", "165-1", "1", "송천동 ~ 도청");
        addRoute("4020001000", "1000", "0", "전주역 ~ 전동성당");
        // The rows were added after the tab opened; pausing and resuming the activity is what
        // makes the list show them.
        main.pause().resume();
        rv = list();

        assertEquals(View.GONE, emptyView().getVisibility());
        // Rows keep insertion order. A stop shows its name and dashed ars id; a route shows its
        // number, "[분선]" for type "1" or "[본선]" for type "0", and its start and end; both end with
        // the memo and delete buttons.
        assertEquals(Arrays.asList("전주시청|10-101|메모|삭제", "165-1|[분선]|송천동 ~ 도청|메모|삭제",
                "1000|[본선]|전주역 ~ 전동성당|메모|삭제"), rows(rv));
        // Route type "1" gets a colorGSBg card and type "0" a colorSHBg card.
        assertEquals(ContextCompat.getColor(app(), R.color.colorGSBg),
                ((ColorDrawable) row(rv, 1).findViewById(R.id.bus_card_layout).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app(), R.color.colorSHBg),
                ((ColorDrawable) row(rv, 2).findViewById(R.id.bus_card_layout).getBackground()).getColor());

        row(rv, 0).findViewById(R.id.station_card_layout).performClick();
        Intent stop = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BSRBusStationArrivalActivity.class.getName(), stop.getComponent().getClassName());
        // Longitude travels as gpsX and latitude as gpsY, the stored strings passed unchanged.
        assertEquals(Arrays.asList("305001001", "10101", "전주시청", "127.1480", "35.8242"),
                Arrays.asList(stop.getStringExtra("busStopId"), stop.getStringExtra("arsId"),
                        stop.getStringExtra("stName"), stop.getStringExtra("gpsX"), stop.getStringExtra("gpsY")));

        row(rv, 1).findViewById(R.id.bus_card_layout).performClick();
        Intent route = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BSRBusInfoActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(Arrays.asList("4020001651", "165-1", "1"), Arrays.asList(route.getStringExtra("brt_id"),
                route.getStringExtra("brt_no"), route.getStringExtra("busRouteType")));

        // A long press shows a toast explaining that rows are reordered by dragging.
        row(rv, 1).findViewById(R.id.bus_card_layout).performLongClick();
        assertEquals("드래그하여 순서를 변경할 수 있습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existenceCheckIsByTypeAndId() {
        addStop("305001001", "10101", "전주시청");
        addRoute("4020001651", "165-1", "1", "송천동 ~ 도청");
        FavoriteDao dao = app().getFavoriteDao();
        // Stops match by ars id and routes by route id, each only within its own type: 305001001
        // is stored, but as a stop's id under "ST", so a "BS" lookup of it fails.
        assertTrue(dao.isFavorite("ST", "10101"));
        assertTrue(dao.isFavorite("BS", "4020001651"));
        assertFalse(dao.isFavorite("ST", "10102"));
        assertFalse(dao.isFavorite("BS", "4020001650"));
        assertFalse(dao.isFavorite("BS", "305001001"));
        assertFalse(dao.isFavorite("ST", "4020001651"));
    }

    @Test
    public void deleteAsksAndMemoSavesTrimmedByOkOrDone() {
        addStop("305001001", "10101", "전주시청");
        addRoute("4020001650", "165", "0", "송천동 ~ 평화동");
        RecyclerView rv = openTab();

        row(rv, 1).findViewById(R.id.bus_memo_button).performClick();
        AlertDialog memo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = memo.findViewById(R.id.et_team_name);
        // The memo is stored trimmed, "출근길", and shown in the row between the route's start and
        // end and the buttons.
        input.setText("  출근길  ");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rv = list();
        assertEquals("165|[본선]|송천동 ~ 평화동|출근길|메모|삭제", rows(rv).get(1));

        row(rv, 0).findViewById(R.id.station_memo_button).performClick();
        memo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        input = memo.findViewById(R.id.et_team_name);
        // Each dialog starts empty; the memo just saved on the route row doesn't carry over.
        assertEquals("", input.getText().toString());
        // The keyboard is raised after a short delay, so 200 ms of looper time run before checking
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(keyboard().isSoftInputVisible());
        input.setText(" 집 앞 ");
        // Done on the keyboard saves like OK: the trimmed memo is stored, the dialog closes and
        // the keyboard hides.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        rv = list();
        assertFalse(memo.isShowing());
        assertFalse(keyboard().isSoftInputVisible());
        assertEquals("전주시청|10-101|집 앞|메모|삭제", rows(rv).get(0));

        row(rv, 1).findViewById(R.id.bus_delete_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel keeps both rows; only OK deletes, from the list and from the DAO.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, rows(list()).size());
        row(rv, 1).findViewById(R.id.bus_delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("전주시청|10-101|집 앞|메모|삭제"), rows(list()));
        assertFalse(app().getFavoriteDao().isFavorite("BS", "4020001650"));

        row(rv, 0).findViewById(R.id.station_delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list();
        // Deleting the last row swaps the list for the empty view.
        assertEquals(View.VISIBLE, emptyView().getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void draggingSwapsOrderNumbersAndSurvivesAReload() throws Exception {
        addStop("305001001", "10101", "전주시청");
        addStop("305001003", "10103", "객사");
        addRoute("4020001650", "165", "0", "송천동 ~ 평화동");
        RecyclerView rv = openTab();

        // ItemTouchHelper keeps its callback in the private field mCallback and attaches itself as
        // the list's first item decoration, so both are reached by reflection to drive moves
        // directly.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(rv.getItemDecorationAt(0));
        // drag the first row down to the bottom, one row at a time as ItemTouchHelper reports it
        row(rv, 0);
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        rv = list();
        row(rv, 0);
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(2));
        rv = list();
        // Starting from 전주시청, 객사, 165, the move from 0 to 1 gives 객사, 전주시청, 165, and the move from
        // 1 to 2 puts 전주시청 at the bottom.
        List<String> moved = Arrays.asList("객사|10-103|메모|삭제", "165|[본선]|송천동 ~ 평화동|메모|삭제", "전주시청|10-101|메모|삭제");
        assertEquals(moved, rows(rv));

        // The new order outlives the activity: a freshly built one reads it back from storage.
        main.pause().stop().destroy();
        assertEquals(moved, rows(openTab()));
    }
}
