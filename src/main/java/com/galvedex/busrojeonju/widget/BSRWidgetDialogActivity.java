/*
 * Shows arrivals for one stop in a dialog-styled screen opened with the stName, arsId and
 * busStopId extras. onCreate sets the title and starts a single GET through the shared Volley
 * queue. The response is XML, and each list element becomes one StationArrivalInfo built from its
 * brtId, brtVianame and RTime children. Both the success path and the error path end in
 * showArrivals(), which hides the spinner and shows either the rows or the empty message. The
 * screen therefore never stays loading once an answer or a failure arrives.
 */
package com.galvedex.busrojeonju.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.StationArrivalInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import databinding.ActivityBsrWidgetDialogBinding;
import databinding.RowWidgetDialogBinding;

/**
 * Opened from the home-screen widget: the saved stop's arrivals in a small dialog-styled screen,
 * from the same request the arrivals screen makes.
 */
public class BSRWidgetDialogActivity extends AppCompatActivity {

    private ActivityBsrWidgetDialogBinding binding;
    private CommonAppMgr appMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_widget_dialog);
        appMgr = (CommonAppMgr) getApplicationContext();

        String arsId = getIntent().getStringExtra("arsId");
        // The title is the stop name plus the formatted stop number, so arsId "12345" shows as
        // "(12-345)"; numbers of other lengths appear unchanged.
        binding.tvTitle.setText(getIntent().getStringExtra("stName") + " (" + appMgr.formatStationId(arsId) + ")");
        binding.btnClose.setOnClickListener(v -> finish());
        requestArrivals(getIntent().getStringExtra("busStopId"));
    }

    private void requestArrivals(String busStopId) {
        HashMap<String, String> params = new HashMap<>();
        // The request identifies the stop by busStopId; arsId is used only for the title.
        params.put("stopStdid", busStopId);
        params.put("lKey", "");
        String url = appMgr.buildUrl(this, "/bus_location_low_busstop_infomation_common.do", params);

        StringRequest request = new StringRequest(Request.Method.GET, url, xml -> {
            ArrayList<StationArrivalInfo> arrivals = new ArrayList<>();
            try {
                NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(xml))).getElementsByTagName("list");
                for (int i = 0; i < entries.getLength(); i++) {
                    StationArrivalInfo info = new StationArrivalInfo();
                    for (Node child = entries.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                        String value = child.getTextContent();
                        // Child names are matched exactly, case included; text nodes and unknown
                        // elements fall through, and their setters are never called.
                        switch (child.getNodeName()) {
                            case "brtId": info.setBrtId(value); break;
                            case "brtVianame": info.setBrtVianame(value); break;
                            case "RTime": info.setRTime(value); break;
                        }
                    }
                    arrivals.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showArrivals(arrivals);
        }, error -> {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_server_error), Toast.LENGTH_LONG).show();
            // The empty list makes the empty message visible alongside the error toast.
            showArrivals(new ArrayList<>());
        });

        // Created on first use with the application context, so the queue outlives this screen.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // With caching off, each opening goes to the network instead of reusing a stored answer.
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    private void showArrivals(ArrayList<StationArrivalInfo> arrivals) {
        binding.progress.setVisibility(View.GONE);
        binding.tvEmpty.setVisibility(arrivals.isEmpty() ? View.VISIBLE : View.GONE);
        // Layout resource 0 is never inflated by the adapter, because getView is overridden.
        binding.lvArrival.setAdapter(new ArrayAdapter<StationArrivalInfo>(this, 0, arrivals) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row carries its binding, which getBinding recovers; a new row is
                // inflated without being attached to the parent.
                RowWidgetDialogBinding row = convertView != null ? DataBindingUtil.getBinding(convertView)
                        : DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_widget_dialog, parent, false);
                StationArrivalInfo info = getItem(position);
                row.tvBusNo.setText(info.getBrtId());
                // A missing or unreadable RTime shows as empty text through formatTime.
                row.tvArrivalTime.setText(appMgr.formatTime(info.getRTime()));
                // A missing or empty via name leaves the direction blank instead of showing the
                // suffix alone.
                row.tvDirection.setText(TextUtils.isEmpty(info.getBrtVianame()) ? "" : info.getBrtVianame() + " 방면");
                return row.getRoot();
            }
        });
    }
}
