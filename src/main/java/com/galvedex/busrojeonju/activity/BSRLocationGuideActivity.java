/*
 * Displays a static location guide screen whose only wired control, the ib_close button, finishes
 * the activity.
 */
package com.galvedex.busrojeonju.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busrojeonju.R;

import databinding.ActivityBsrLocationGuideBinding;

public class BSRLocationGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityBsrLocationGuideBinding binding;

    /* -------------------- 라이프사이클 -------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_location_guide);
        setListeners();
    }

    private void setListeners() {
        binding.ibClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than ib_close falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.ib_close:
                finish();
                break;
        }
    }
}
