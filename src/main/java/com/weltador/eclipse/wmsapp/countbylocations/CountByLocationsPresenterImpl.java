/*
 * Sits between CountByLocationsActivity and the interactor it creates: requests from the activity
 * go to the interactor, and results come back here to be turned into calls on the activity.
 * Successes are routed by operation name. Location pages are handed over as their dto, product
 * basic info is turned into a product map, description array and adapter, and everything else is
 * passed on as its additional data. Failures hide progress and are shown either as the server's
 * own error messages or through the application's generic error handling. Page counters, the row
 * list and filtered product ids live in the interactor and are read and written through this
 * class.
 */
package com.weltador.eclipse.wmsapp.countbylocations;

import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CountByLocations;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CountByLocationsPresenterImpl implements ICountByLocationsContract.ICountByLocationsPersenter, IContract.IOnFinishListener {
    private final CountByLocationsInteractorImpl interactor;
    private final CountByLocationsActivity countByLocationsActivity;
    public CountByLocationsPresenterImpl(CountByLocationsActivity countByLocationsActivity) {
        this.countByLocationsActivity = countByLocationsActivity;
        this.interactor = new CountByLocationsInteractorImpl(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void goToNextActivity(Object someObject) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void setDataToField(Object someObject) {

    }

    @Override
    public void onButtonClick(Object someOtherObject) {

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCycleCountLocationAPI))) {
            CountByLocations dto = (CountByLocations) response.getResponseDto();
            countByLocationsActivity.onActionComplete(dto, response.getOperationName());
        } else if (response.getOperationName().equalsIgnoreCase(countByLocationsActivity.getString(R.string.ProductBasicInfoAPI))) {
            countByLocationsActivity.dismissProgress();
            // The product map is set first, then the description array from Tools, and the adapter
            // last.
            countByLocationsActivity.setProductInfoHashmap(Tools.setProductCollections(response.getJsonResponse()));
            countByLocationsActivity.setProductDescArray(Tools.getProductDescArray());
            countByLocationsActivity.setProductAdapter();
        }
        else {
            // For scan search this carries the map holding scannedInput that the interactor
            // attached.
            countByLocationsActivity.onActionComplete(response.getAdditionalData(), response.getOperationName());
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        try {
            countByLocationsActivity.dismissProgress();
            // A null error is reported as a generic exception, and the later checks are guarded so
            // nothing else runs for it.
            if (errorResponse == null) {
                InitApplication.getInstance().parseException(new Exception("Unkown Error: DashBoard Activity"));
            }

            if (errorResponse != null && errorResponse.getVolleyError() != null) {
                // The reply body is decoded with the platform's default charset and read as an
                // ErrorResponse only when it is not blank.
                String responseBody = new String(errorResponse.getVolleyError().networkResponse.data);
                if (!responseBody.trim().isEmpty()) {
                    ErrorResponse failureResponse = new Gson().fromJson(responseBody, ErrorResponse.class);
                    String errorList = "";
                    if (failureResponse.getErrors() != null) {
                        // Scan search failures go through the generic Volley handling even when
                        // the server sent error messages. Other operations show each message on
                        // its own line, so errors A and B become "A\nB\n".
                        if (!errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))){
                            for (com.weltador.eclipse.wmsapp.model.Error e : failureResponse.getErrors()) {
                                errorList += (e.getMessage()) + "\n";
                            }
                            countByLocationsActivity.setError(errorList);
                        }
                        else {
                            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                        }
                    } else {
                        InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                }
            }
            // An exception carried in the error response is reported as well, whether or not a
            // Volley error was present.
            if (errorResponse != null && errorResponse.getException() != null) {
                InitApplication.getInstance().parseException(errorResponse.getException());
            }
        } catch (Exception e) {
            // Anything thrown while reading the error, such as an unparseable body, is reported
            // here instead of escaping.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void dismissProgressDialog() {
        countByLocationsActivity.dismissProgress();
    }

    @Override
    public void showToast(String s) {
        countByLocationsActivity.showToastMessage(s, Toast.LENGTH_LONG);
    }
    public void getWarehouseScanSearch(String scannedProduct) {
        // Progress is shown before the call. It is hidden again on failure, or when the scan does
        // not match exactly one product.
        countByLocationsActivity.showProgress("Validating...");
        interactor.invokeWarehouseScanSearch(scannedProduct);
    }

    public void getProductDescInfo(String prodDesc) {
        interactor.getProductDescInfo(prodDesc);
    }
    @Override
    public void loadData(String mwhs,String prodList, int currentPageForImmediate, int totalPageForImmediate, boolean showLoadingView) {
        // Only a request that asks for the loading view shows the progress dialog; the flag is
        // also passed on to the interactor.
        if (showLoadingView) {
            countByLocationsActivity.showProgress("Loading Products...");
        }
        interactor.loadData(mwhs, prodList, currentPageForImmediate, totalPageForImmediate, showLoadingView);
    }

    public void showNoCountsToast() {
        // Reached when the server reports zero counts: hides progress, tells the user and empties
        // the activity's list.
        countByLocationsActivity.dismissProgress();
        countByLocationsActivity.showToastMessage("Could not find any products in this location.",Toast.LENGTH_LONG);
        countByLocationsActivity.clearList();
    }

    public boolean isLoading() {
        // The interactor checks this flag to decide whether to drop the list's last entry before
        // adding a page.
        return countByLocationsActivity.isLoading();
    }

    public int getCurrentPage() {
        // The current page is the interactor's startPage, updated from each unfiltered reply.
        return interactor.getStartPage();
    }

    public void setCurrentPage(int currentPageForImmediate) {
        interactor.setStartPage(currentPageForImmediate);
    }

    public int getTotalPages() {
        return interactor.getTotalPages();
    }

    public void setTotalPages(int totalPageForImmediate) {
        interactor.setTotalPages(totalPageForImmediate);
    }

    public void setScrollPosition(int smoothScrollPosition) {
        countByLocationsActivity.setScrollPosition(smoothScrollPosition);
    }

    public ArrayList<CycleLoc> getCycleArrayList() {
        return interactor.getCycleLocArrayList();
    }

    public void setCycleArrayList(ArrayList<CycleLoc> cycleLocArrayList) {
        interactor.setCycleLocArrayList(cycleLocArrayList);
    }

    public ArrayList<String> getFilteredProducts() {
        return interactor.getFilteredProducts();
    }

    public void setFilteredProducts(ArrayList<String> filteredProductsInCycleCountByLocation) {
        interactor.setFilteredProducts(filteredProductsInCycleCountByLocation);
    }
}
