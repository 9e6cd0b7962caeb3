/*
 * Hosts the tabbed maintenance pages for one product. It reads the product id and description from
 * the launching intent, gives both to a ViewPagerAdapter, and shows the description above a
 * TabLayout bound to the pager. Selecting or reselecting a tab calls loadData on the adapter's
 * current fragment. On create it resets the static IUDMaintFragment.isDataChanged flag, and on
 * back or up it returns that flag to the caller.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

public class UPCActivity extends WMSBaseActivity {

    private int productId;
    private String productDesc;
    private ViewPagerAdapter viewPagerAdapter;
    private MaterialTextView prodDescTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upc_maint);

        Toolbar toolbar = findViewById(R.id.upcMaintToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if(getIntent() != null){
            // productId falls back to 0 when the intent has no such extra; productDesc is null in
            // that case.
            productId = getIntent().getIntExtra("productId",0);
            productDesc = getIntent().getStringExtra("productDesc");
        }
        // The flag is static and shared by the pages, so it is cleared here to report only changes
        // made during this screen.
        IUDMaintFragment.isDataChanged = false;

        ViewPager vp = findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        viewPagerAdapter.setProductId(productId);
        viewPagerAdapter.setProductDesc(productDesc);
        vp.setAdapter(viewPagerAdapter);

        prodDescTextView = findViewById(R.id.productDescTextView);
        prodDescTextView.setText(productDesc);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab titles and tab count come from the pager adapter once it is set on the pager.
        tabLayout.setupWithViewPager(vp);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout tells this listener before the pager's own one, so the page is turned
                // here first; then the page now shown loads.
                vp.setCurrentItem(tab.getPosition());
                viewPagerAdapter.getFragment().loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab reloads it without changing pages.
                viewPagerAdapter.getFragment().loadData();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's home arrow takes the same exit path as the back key, so the result
                // is always set.
                onBackPressed();
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Reuses the launching intent as the result data, so the caller gets back its own extras
        // together with the flag.
        Intent i=this.getIntent();
        i.putExtra("isDataChanged",IUDMaintFragment.isDataChanged);
        // The caller is given result code 2 rather than a standard RESULT_ constant.
        this.setResult(2,i);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // Handle the back navigation
        return true; // Indicate that the navigation was handled
    }
}
