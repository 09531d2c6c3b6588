/*
 * Shows one BusTimeTable in a title-less dialog, writing its route number, start and end names,
 * departure list and note into the inflated layout and closing on the close button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.BusTimeTable;

import databinding.DialogTimeTableBinding;

/**
 * A route's departure times of the day: route number, start ~ end, every departure and the note.
 */
public class TimeTableDialog extends Dialog {

    private final BusTimeTable timeTable;

    public TimeTableDialog(Context context, BusTimeTable timeTable) {
        super(context);
        this.timeTable = timeTable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // stays ahead of inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogTimeTableBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_time_table, null, false);
        setContentView(binding.getRoot());

        binding.tvRouteNo.setText(timeTable.getBRT_NO());
        // String concatenation prints a null name as the text null.
        binding.tvStartEnd.setText(timeTable.getBRT_SNAME() + " ~ " + timeTable.getBRT_ENAME());
        // The departure list arrives as one comma-separated string; replacing commas with line
        // breaks turns "06:00,06:30" into two lines.
        binding.tvTimes.setText(timeTable.getCOURSE_STIMELIST().replace(",", "\n"));
        binding.tvText.setText(timeTable.getBRT_TEXT());
        binding.btnClose.setOnClickListener(v -> dismiss());
    }
}
