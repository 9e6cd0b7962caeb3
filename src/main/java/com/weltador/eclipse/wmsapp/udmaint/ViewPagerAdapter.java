/*
 * Supplies the two pages of a tabbed pager for one product: position 0 builds a UPCMaintFragment
 * and any other position builds a UDMaintFragment, each given the product id and description held
 * here. The setters store those values, and getItem reads them when it builds a page.
 * setPrimaryItem records the page the pager makes current so that getFragment can return it.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager for the UPC and PU ID tabs of one product; getFragment returns the page currently shown.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private int productId;
    private String productDesc;
    private IUDMaintFragment fragment;

    public ViewPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the UPC page; with getCount at 2, position 1 is the PU ID page.
        if (position == 0) {
            return new UPCMaintFragment(productId, productDesc);
        } else {
            return new UDMaintFragment(productId, productDesc);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "UPC" : "PU IDs";
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast needs every page object passed in here to implement IUDMaintFragment, or it
        // throws ClassCastException.
        fragment = (IUDMaintFragment) object;
    }

    public IUDMaintFragment getFragment() {
        return fragment;
    }

    /**
     * Set the id and description before the pager asks for pages, since getItem reads them only
     * when it builds a page.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
