/*
 * Hosts a tabbed screen whose pages are BaseMaintFragment instances chosen by the "parent" intent
 * extra. onCreate reads the order data from the intent, builds the fragment and title lists in
 * loadFragment, hands both lists to a BaseViewPagerAdapter and links the tabs to the pager.
 * Selecting a tab calls loadData on that page's fragment, so a page refreshes each time it is
 * chosen. The toolbar offers up navigation and logout, and both back and up simply finish the
 * activity.
 */
package com.weltador.eclipse.wmsapp.util;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.closetask.orderInfo.OrderInfoFragment;
import com.weltador.eclipse.wmsapp.closetask.orderInfo.PickingItemListFragment;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class BaseTabbedActivity extends WMSBaseActivity {
    /**
     * Parallel lists: the title at index i labels the fragment at index i, and loadFragment
     * creates both.
     */
    private ArrayList<String> titles;
    private ArrayList<BaseMaintFragment> childFragments;
    private BaseViewPagerAdapter viewPagerAdapter;
    private SalesOrderInfo salesOrderInfo;
    private MaterialTextView descTextView;
    private ArrayList<StageSelectProduct> stageSelectProductArrayList;
    private String parent, shippingInstruction, displayOrderId, orderId;
    private int gidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tabbed);
        Toolbar toolbar = findViewById(R.id.baseMaintToolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // loadFragment runs only here, so without an intent both lists stay null and the adapter
        // reports zero pages.
        if (getIntent() != null) {
            parent = getIntent().getStringExtra("parent");
            salesOrderInfo = getIntent().getParcelableExtra("salesOrderInfo");
            shippingInstruction = getIntent().getStringExtra("shippingInstruction");
            stageSelectProductArrayList = getIntent().getParcelableArrayListExtra("stageSelectProductArrayList");
            displayOrderId = getIntent().getStringExtra("displayOrderId");
            orderId = getIntent().getStringExtra("orderId");
            // Defaults to 0 when the extra is absent.
            gidId = getIntent().getIntExtra("gidId", 0);
            loadFragment();
        }

        ViewPager container = findViewById(R.id.base_viewPager);
        // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
        viewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), 0, childFragments, titles);
        container.setAdapter(viewPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.base_tabs);
        // setupWithViewPager creates one tab per page, labelled through the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(container);

        descTextView = findViewById(R.id.base_description);
        descTextView.setText(displayOrderId);

        // Only a change of selection triggers a reload; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // instantiateItem returns the page the fragment manager holds for the selected
                // position, including pages restored after the activity is recreated.
                ((BaseMaintFragment) viewPagerAdapter.instantiateItem(container, tab.getPosition())).loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item returns true, so unknown items are also reported as handled.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Only "CloseTaskActivity" yields pages, with the picking item list at index 0 and order
     * information at index 1; any other parent leaves both lists empty and the screen has no tabs.
     * parent must be non-null because equals is called on it.
     */
    private void loadFragment(){
        childFragments = new ArrayList<>();
        titles = new ArrayList<>();
        if(parent.equals("CloseTaskActivity")){
            PickingItemListFragment pickingItemListFragment = new PickingItemListFragment();
            pickingItemListFragment.setOrderId(orderId);
            pickingItemListFragment.setGidNo(gidId);
            pickingItemListFragment.setStageSelectProductArrayList(stageSelectProductArrayList);
            childFragments.add(0, pickingItemListFragment);
            titles.add(0, "Picking Item List");

            OrderInfoFragment orderInfoFragment = new OrderInfoFragment();
            orderInfoFragment.setSalesOrderInfo(salesOrderInfo);
            orderInfoFragment.setShippingInstruction(shippingInstruction);
            childFragments.add(1, orderInfoFragment);
            titles.add(1, "Order Information");
        }
    }
}
