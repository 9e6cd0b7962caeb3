/*
 * Fetches future ledger pages for a product through APICaller and merges them into one growing
 * list before passing the response to FutureLedgerPresenterImpl. getData builds the query string.
 * onSuccess works out the page count from page 1, drops the placeholder when the presenter reports
 * loading, and replaces or extends the list. Failures go straight to the presenter.
 */
package com.weltador.eclipse.wmsapp.futureledger;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.FutureData;
import com.weltador.eclipse.wmsapp.model.FutureLedgerGet;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class FutureLedgerInteractorImpl implements IFutureLedgerContract.IFutureLedgerInteractor, IContract.IOnFinishListener {

  private final FutureLedgerPresenterImpl presenter;
  /**
   * Rows accumulated across pages; replaced on page 1 and extended on later pages.
   */
  private ArrayList<FutureData> futureData;
  private int pageSize;
  private int startPage;
  private int totalPages;
  private int totalCount;

  public FutureLedgerInteractorImpl(FutureLedgerPresenterImpl presenter) {
    this.presenter = presenter;
    futureData = new ArrayList<>();
    // Defaults used before any response arrives.
    totalPages = 1;
    startPage = 1;
    pageSize = 15;
  }
  @Override
  public void onSuccess(APISucessResponse response) {
    try {
      totalCount = response.getJsonResponse().getInt("totalItems");
      // With zero items the presenter is told and the response is not forwarded; the list and page
      // counters stay unchanged.
      if (totalCount == 0) {
        presenter.showNoCountsToast();
        return;
      }
      int size = response.getJsonResponse().getInt("pageSize");

      // The page count is computed only from page 1 and kept for later pages; e.g. 31 items at 15
      // per page gives 3 pages, and 30 gives 2.
      if (response.getJsonResponse().getInt("startPage") == 1) {
        if (totalCount % size != 0) {
          totalPages = totalCount / size + 1;
        } else {
          totalPages = totalCount / size;
        }
      }

      startPage = response.getJsonResponse().getInt("startPage");
      FutureLedgerGet futureLedgerGet = (FutureLedgerGet) response.getResponseDto();
      if(presenter.isLoading())
      {
        // drop the loading placeholder row
        futureData.remove(futureData.size() -1);
        // After the removal the size equals the index the placeholder occupied; e.g. 15 rows plus
        // placeholder gives 15.
        presenter.setScrollPosition(futureData.size());
      }
      // Page 1, whether a first load or a new filter, starts the list over; later pages append.
      if (startPage == 1) {
        futureData = futureLedgerGet.getData();
      } else if (startPage != 1) {
        futureData.addAll(futureLedgerGet.getData());
      }
      // The merged list goes back into the DTO, so the presenter receives every row so far, not
      // only the new page.
      futureLedgerGet.setData(futureData);
      response.setResponseDto(futureLedgerGet);
      presenter.onSuccess(response);
    }
    catch (Exception ex)
    {
      InitApplication.getInstance().parseException(ex);
    }
  }

  @Override
  public void onFailure(APIErrorResponse response) {
    presenter.onFailure(response);
  }

  @Override
  public void getData(String productId, int pageNumber, int pageSize, String appendUri) {
    String url="";
    // Example: page 2, size 15, suffix "&stockType=T" gives "startPage=2&pageSize=15&stockType=T";
    // an empty suffix leaves just the first two parameters.
    if(appendUri.isEmpty())
      url += "startPage=" + pageNumber + "&pageSize=" + pageSize;
    else
      url += "startPage=" + pageNumber + "&pageSize=" + pageSize +  appendUri  ;

    APICaller.getFutureLedgerData(productId, url,this);
  }

  public int getStartPage() {
    return startPage;
  }

  public void setStartPage(int startPage) {
    this.startPage = startPage;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public int getTotalPages() {
    return totalPages;
  }

  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }
}
