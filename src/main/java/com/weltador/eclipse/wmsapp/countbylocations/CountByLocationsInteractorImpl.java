/*
 * Fetches cycle-count location pages and product lookups through APICaller and receives every
 * result itself, reshaping it before passing it to the presenter. For location pages it keeps the
 * page counters, the accumulated list of rows and a list of product ids already filtered out. Page
 * 1 replaces the list, later pages append to it, and rows for filtered products are dropped from
 * unfiltered pages. Scan search results are narrowed to a single product id before the presenter
 * sees them. Any exception while handling a success hides the progress dialog and is reported to
 * the application.
 */
package com.weltador.eclipse.wmsapp.countbylocations;

import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CountByLocations;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountByLocationsInteractorImpl implements ICountByLocationsContract.ICountByLocationsInteractor, IContract.IOnFinishListener {
    private final CountByLocationsPresenterImpl countByLocationsPresenter;
    /**
     * Computed from the first page's counts and pageSize, and stays 1 until then unless
     * setTotalPages changes it.
     */
    private int totalPages = 1;
    private int startPage = 1;

    private final int pageSize = 25;
    private String scannedInput;

    /**
     * Rows gathered across pages: replaced on page 1 and appended to afterwards.
     */
    private ArrayList<CycleLoc> cycleLocArrayList ;
    /**
     * Ids, kept as strings, of products already requested with a product filter; their rows are
     * removed from later unfiltered pages.
     */
    private ArrayList<String> filteredProducts ;
    private int totalCount;

    public CountByLocationsInteractorImpl(CountByLocationsPresenterImpl countByLocationsPresenter) {
        this.countByLocationsPresenter = countByLocationsPresenter;
        cycleLocArrayList = new ArrayList<>();
        filteredProducts = new ArrayList<>();
    }

    public CountByLocationsPresenterImpl getCountByLocationsPresenter() {
        return countByLocationsPresenter;
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        try {
            if (apiSucessResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCycleCountLocationAPI))) {
                CountByLocations dto = (CountByLocations) apiSucessResponse.getResponseDto();
                totalCount = apiSucessResponse.getJsonResponse().getInt("counts");
                if (totalCount == 0) {
                    countByLocationsPresenter.showNoCountsToast();
                    return;
                }
                // A product-filtered reply only records the id of its first row and is forwarded
                // unchanged. The page counters and the accumulated list are left as they are.
                if (dto.isProductFiltered()){
                    filteredProducts.add(dto.getCycleLocList().get(0).getProductId().toString());
                } else {
                    int gotPageSize =  apiSucessResponse.getJsonResponse().getInt("pageSize");
                    if(apiSucessResponse.getJsonResponse().getInt("startPage") == 1) {
                        // Rounds up. For 51 rows at page size 25, 51 / 25 = 2 with remainder 1,
                        // which gives 3 pages; 50 rows gives exactly 2.
                        if (totalCount % gotPageSize != 0) {
                            totalPages = (totalCount / gotPageSize) + 1;
                        } else {
                            totalPages = (totalCount / gotPageSize);
                        }
                    }
                    startPage = apiSucessResponse.getJsonResponse().getInt("startPage");
                    // While the activity reports a load in progress, the last entry of the list is
                    // dropped and the view is told to scroll to the new end, before the new page
                    // is added.
                    if (countByLocationsPresenter.isLoading()) {
                        cycleLocArrayList.remove(cycleLocArrayList.size()-1);
                        countByLocationsPresenter.setScrollPosition(cycleLocArrayList.size());
                    }
                    if (filteredProducts.size() > 0) {
                        // Iterates over a copy so that removing from the dto's own list inside the
                        // loop does not break the iteration. Matching compares product ids as
                        // strings.
                        CopyOnWriteArrayList<CycleLoc> silentList = new CopyOnWriteArrayList<>(dto.getCycleLocList());
                        for (CycleLoc cl : silentList) {
                            if (filteredProducts.contains(cl.getProductId().toString())){
                                dto.getCycleLocList().remove(cl);
                            }
                        }
                    }
                    // Page 1 adopts the reply's list object as the accumulated list, so later
                    // pages append to that same object.
                    if (startPage == 1){
                        countByLocationsPresenter.setScrollPosition(0);
                        cycleLocArrayList = dto.getCycleLocList();
                    }
                    else {
                        cycleLocArrayList.addAll(dto.getCycleLocList());
                    }

                    // The dto leaves carrying the whole accumulated list, not just this page, so
                    // the activity receives every row loaded so far.
                    dto.setCycleLocList(cycleLocArrayList);
                    apiSucessResponse.setResponseDto(dto);
                }
                countByLocationsPresenter.onSuccess(apiSucessResponse);
            } else if (apiSucessResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
                validateResults(apiSucessResponse.getJsonResponse());
                // validateResults leaves scannedInput empty when the search did not match exactly
                // one product. In that case nothing is forwarded, because a message has already
                // been shown.
                if (!scannedInput.isEmpty()) {
                    HashMap<String, String> hmap = new HashMap<>();
                    hmap.put("scannedInput", scannedInput);
                    apiSucessResponse.setAdditionalData(hmap);
                    countByLocationsPresenter.onSuccess(apiSucessResponse);
                }
            } else {
                countByLocationsPresenter.onSuccess(apiSucessResponse);
            }
        } catch (Exception e) {
            countByLocationsPresenter.dismissProgressDialog();
            InitApplication.getInstance().parseException(e);
        }
    }


    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    @Override
    public void loadData(String mwhs, String prodList, int currentPage, int totalPages, boolean toLoadParams) {
        // The fourth argument is sent as the pageSize parameter. Location and product values are
        // URL-encoded, and prodList is also handed to the API caller beside the query.
        APICaller.callCycleCountLocationApi("&location="+Uri.encode(mwhs)+"&productId="+Uri.encode(prodList)+"&startPage="+currentPage+"&pageSize="+totalPages, prodList, this);
    }

    public ArrayList<CycleLoc> getCycleLocArrayList() {
        return cycleLocArrayList;
    }

    public void setCycleLocArrayList(ArrayList<CycleLoc> cycleLocArrayList) {
        this.cycleLocArrayList = cycleLocArrayList;
    }

    @Override
    public void onFailure(APIErrorResponse error) {
        countByLocationsPresenter.onFailure(error);
    }

    public void invokeWarehouseScanSearch(String scannedProduct) {
        APICaller.getWarehouseScanSearchAPI("&ScanId=" + Uri.encode(scannedProduct) + "&CheckForPO=false", this);
    }

    public void getProductDescInfo(String prodDesc) {
        APICaller.getProductBasicInfo(this, new StringBuilder("keyword=" + Uri.encode(prodDesc)));
    }

    private void validateResults(JSONObject response) {
        try {
            JSONArray responseArray = response.getJSONArray("products");
            // Exactly one product is needed; zero results get a no-match message instead.
            if (responseArray.length() == 1) {
                JSONObject innerJSONObject = responseArray.getJSONObject(0);
                // Keeps the matched product's id, which onSuccess then forwards under the key
                // scannedInput.
                scannedInput = innerJSONObject.getString("id");
                Log.d("product",scannedInput);
                Log.d("Product","Valid product");
                Log.d("Product ID",scannedInput);
            } else {
                countByLocationsPresenter.dismissProgressDialog();
                // Cleared so that the caller's isEmpty check stops the result from being
                // forwarded.
                scannedInput = "";
                countByLocationsPresenter.showToast(responseArray.length() == 0 ? "No matching product found" : "Multiple matches found. Please provide a better product description");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public ArrayList<String> getFilteredProducts() {
        return filteredProducts;
    }

    public void setFilteredProducts(ArrayList<String> filteredProducts) {
        this.filteredProducts = filteredProducts;
    }
}
