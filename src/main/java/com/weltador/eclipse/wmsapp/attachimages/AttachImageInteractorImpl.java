/*
 * Turns the filled image slots of an order into upload requests, one per image, and passes each to
 * APICaller with itself as the callback listener. Each bitmap is JPEG-encoded, then Base64-encoded
 * without line breaks, and wrapped with a file profile from the control record and a single link
 * to the order. Failures reported back are forwarded to the presenter, which shows them to the
 * user; success callbacks are ignored here.
 */
package com.weltador.eclipse.wmsapp.attachimages;

import android.graphics.Bitmap;
import android.util.Base64;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.DocumentImagingFile;
import com.weltador.eclipse.wmsapp.model.FileInformation;
import com.weltador.eclipse.wmsapp.model.ImageObj;
import com.weltador.eclipse.wmsapp.model.Link;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AttachImageInteractorImpl implements
        IContract.IInteractor, IContract.IOnFinishListener {

    private final AttachImagePresenterImpl presenter;
    public AttachImageInteractorImpl(AttachImagePresenterImpl listener) {
        this.presenter = listener;
    }

    @Override
    public void onSuccess(APISucessResponse response) {
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }




    /**
     * Runs on the caller's thread, and the dialog calls it from a background task. Null slots and
     * slots without a bitmap are skipped, so a list of four slots holding two photos sends two
     * requests.
     */
    public void uploadImages(ArrayList<ImageObj> imageBitMapList, String orderId) {
try {
    for(ImageObj obj:imageBitMapList){
        if(obj!=null && obj.getBitMap()!=null){
            Bitmap bitmap=obj.getBitMap();
            DocumentImagingFile documentImagingFile=new DocumentImagingFile();
            ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
            // Every image is re-encoded as JPEG at quality 100 whatever its source type, so the
            // extension sent is "jpeg", as for camera photos.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            documentImagingFile.setBase64Document(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP));

            FileInformation fileInformation=new FileInformation();
            fileInformation.setFileExtension("jpeg");
            fileInformation.setProfileId(InitApplication.getInstance().getControlRecordData().getWmsOrderImageAttachmentProfile());

            Link link=new Link();

            // The first letter of the order id picks the link type; for example, an id starting
            // with "S" gets the sales-order type. An id starting with any other letter gets only
            // its link id set.
            if(orderId.startsWith("S")){
                link.setLinkType(InitApplication.getInstance().getString(R.string.LinkTypeForSalesOrder));
            }
            else if(orderId.startsWith("P")){
                link.setLinkType(InitApplication.getInstance().getString(R.string.LinkTypeForPurchaseOrder));
            }
            else if(orderId.startsWith("T")){
                link.setLinkType(InitApplication.getInstance().getString(R.string.LinkTypeForTransferOrder));
            }
            else if(orderId.startsWith("W")){
                link.setLinkType(InitApplication.getInstance().getString(R.string.LinkTypeForWorkOrder));
            }
            link.setLinkId(orderId);
            List<Link> links=new ArrayList<>();
            links.add(link);
            fileInformation.setLinks(links);
            documentImagingFile.setFileInformation(fileInformation);

            // One "Sending..." toast is shown for each image, before its request is posted.
            presenter.showToast("Sending...");
            APICaller.postAttachedImages(documentImagingFile,this);

        }
    }

}
catch(Exception e){
    // Any exception, such as one from a null orderId, ends the loop, so images after the failing
    // one are not sent.
    InitApplication.getInstance().parseException(e);
}
    }
}
