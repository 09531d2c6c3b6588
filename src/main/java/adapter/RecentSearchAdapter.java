/*
 * Shows recent search keywords in a list view, each with a delete button. Tapping a row asks the
 * host BSRMainActivity to search that keyword. Delete asks the activity to remove the keyword,
 * then drops it from the adapter's own list and redraws. The constructor casts the context to
 * BSRMainActivity.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRMainActivity;

import java.util.ArrayList;

public class RecentSearchAdapter extends BaseAdapter {

    private ArrayList<String> keywords;
    private BSRMainActivity activity;
    private LayoutInflater inflater;

    public RecentSearchAdapter(Context context, ArrayList<String> keywords) {
        activity = (BSRMainActivity)context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier keyword is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view offers one and inflates a new row only
        // otherwise. The child views are looked up again on each call.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.row_current_search, parent, false);
        }

        final String keyword = keywords.get(position);

        LinearLayout rowLayout = convertView.findViewById(R.id.ll_row);
        TextView titleView = convertView.findViewById(R.id.tv_title);
        ImageButton deleteButton = convertView.findViewById(R.id.ib_delete);

        titleView.setText(keyword);

        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openSearch(keyword);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity removes the keyword first. The same entry then leaves this
                // adapter's list by position, and the rows are redrawn.
                activity.removeKeyword(keyword);
                keywords.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
