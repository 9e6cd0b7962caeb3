/*
 * Shows the outcome of a receive: it reads two string lists from the launching intent, "warnings"
 * and "successMsgs". For each list it sets a title with the count and a body with the entries
 * separated by blank lines.
 */
package com.weltador.eclipse.wmsapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Lists the warnings and success messages of a carton/pallet receive.
 */
public class ReportActivity extends WMSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Toolbar toolbar = findViewById(R.id.reportToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Report");

        ArrayList<String> warnings = getIntent().getStringArrayListExtra("warnings");
        ArrayList<String> successMsgs = getIntent().getStringArrayListExtra("successMsgs");
        // A missing extra is treated as an empty list, so the screen shows "Warnings (0)" and an
        // empty body instead of failing on size().
        if (warnings == null) {
            warnings = new ArrayList<>();
        }
        if (successMsgs == null) {
            successMsgs = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.warningsTitle)).setText("Warnings (" + warnings.size() + ")");
        ((TextView) findViewById(R.id.warningsValue)).setText(TextUtils.join("\n\n", warnings));
        ((TextView) findViewById(R.id.successMsgsTitle)).setText("Success (" + successMsgs.size() + ")");
        ((TextView) findViewById(R.id.successMsgsValue)).setText(TextUtils.join("\n\n", successMsgs));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen and returns true to mark the navigation as handled.
        finish();
        return true;
    }
}
