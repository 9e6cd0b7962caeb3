/*
 * Bottom sheet showing a product's description, EAN, catalog number, up to ten user-defined
 * key/value rows, a line comment and shipping instructions, all taken from fragment arguments,
 * plus an image fetched at runtime. onCreateDialog reads the arguments. onViewCreated binds the
 * views, fills the text, and asks a new presenter for the image URL by product ID. A URL that
 * comes back through onActionComplete is loaded into a WebView, while the static image view holds
 * a placeholder. If the WebView is still hidden four seconds after a page starts, the "no image"
 * drawable is shown and the WebView is destroyed.
 */
package com.weltador.eclipse.wmsapp.productinformation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ProductDetailsDialogFragment extends BottomSheetDialogFragment implements IProductInformationContract.IProductInformationView
{
    /**
     * Hidden until a page finishes without error; it becomes null once destroyWebView runs.
     */
    private WebView picView;
    private String productDesc;
    private String productID;
    private String shippingInstruction;
    private TextView catalogNumber;
    private TextView eanCode;
    private TextView UserDefinedId1;
    private TextView UserDefinedId2;
    private TextView UserDefinedId3;
    private TextView UserDefinedId4;
    private TextView UserDefinedId5;
    private TextView UserDefinedId6;
    private TextView UserDefinedId7;
    private TextView UserDefinedId8;
    private TextView UserDefinedId9;
    private TextView UserDefinedId10;
    private TextView UserDefinedKey1;
    private TextView UserDefinedKey2;
    private TextView UserDefinedKey3;
    private TextView UserDefinedKey4;
    private TextView UserDefinedKey5;
    private TextView UserDefinedKey6;
    private TextView UserDefinedKey7;
    private TextView UserDefinedKey8;
    private TextView UserDefinedKey9;
    private TextView UserDefinedKey10;
    private TextView productDescription;
    private TextView lineItemComments;
    private TextView shippingInstructions;
    private LinearLayout catalogLayout;
    private LinearLayout UserDefinedId1Layout;
    private LinearLayout UserDefinedId2Layout;
    private LinearLayout UserDefinedId3Layout;
    private LinearLayout UserDefinedId4Layout;
    private LinearLayout UserDefinedId5Layout;
    private LinearLayout UserDefinedId6Layout;
    private LinearLayout UserDefinedId7Layout;
    private LinearLayout UserDefinedId8Layout;
    private LinearLayout UserDefinedId9Layout;
    private LinearLayout UserDefinedId10Layout;
    private TextView lineItemCommentsHintTV;
    private TextView shippingInstructionsHintTV;
    /**
     * Parcelable read from the arguments; when it is null, setProductInfoData stops right after
     * the description.
     */
    private ProductInformationModel productInfo;
    private ImageView closeWindow;
    private ImageView prodImage;
    /**
     * Set to true only by onReceivedError and read in onPageFinished. It is reset before each load
     * so an earlier failure cannot hide a new image.
     */
    private boolean errorLoadingImage;
    private String lineComment;


    /**
     * The layout is inflated here and filled in onViewCreated, after onCreateDialog has read the
     * arguments.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return   inflater.inflate(R.layout.product_details,container,false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // onCreateDialog runs before onCreateView and onViewCreated, so these fields are ready
        // when the views are filled. Missing arguments leave them null.
        if (getArguments() != null)
        {
            productID = getArguments().getString("productID");
            productDesc = getArguments().getString("productDescription");
            productInfo = getArguments().getParcelable("ProductInformation");
            shippingInstruction = getArguments().getString("ShippingInstruction");
            lineComment= getArguments().getString("LineComment");
        }
        // super already builds a BottomSheetDialog, hence the cast.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Once the dialog is shown, the sheet is forced fully expanded instead of opening at its
        // peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        try
        {
            super.onViewCreated(view, savedInstanceState);
            // Order matters: views must be bound before the fill methods use them, and before the
            // image request, whose outcome changes picView and prodImage.
            createViewComponents(view);
            setProductInfoData();
            setOrderInfoData();
            errorLoadingImage = false;
            // The presenter is given this fragment as its view and is not kept in a field.
            new ProductInformationPresenterImpl(this).getProductImage(productID);
            closeWindow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });

        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void setOrderInfoData()
    {
        try
        {
            // The hint label and the text are made visible only for a non-empty value; otherwise
            // both keep their inflated visibility.
            if (lineComment != null&&!lineComment.isEmpty())
            {
                lineItemCommentsHintTV.setVisibility(View.VISIBLE);
                lineItemComments.setVisibility(View.VISIBLE);
                lineItemComments.setText(lineComment);
            }
            if (shippingInstruction != null&&!shippingInstruction.isEmpty())
            {
                shippingInstructionsHintTV.setVisibility(View.VISIBLE);
                shippingInstructions.setVisibility(View.VISIBLE);
                shippingInstructions.setText(shippingInstruction);
            }
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void setProductInfoData()
    {
        try
        {
            // The description comes from its own argument, so it is set even when productInfo is
            // null; the first productInfo call then throws and the rest is skipped.
            productDescription.setText(productDesc);
            // The EAN text is set without changing visibility, unlike the catalog and user-defined
            // rows below.
            if (productInfo.getEanCode() != null&&!productInfo.getEanCode().isEmpty())
                eanCode.setText(productInfo.getEanCode());
            // The catalog panel is revealed only for a non-empty catalog number.
            if (productInfo.getCatalogNumber() != null&&!productInfo.getCatalogNumber().isEmpty())
            {
                catalogLayout.setVisibility(View.VISIBLE);
                catalogNumber.setText(productInfo.getCatalogNumber());
            }
            // Each user-defined row appears only when its value is non-empty. Its label comes from
            // the matching key getter, which is not checked.
            if (productInfo.getUserDefinedValue1() != null&&!productInfo.getUserDefinedValue1().isEmpty())
            {
                UserDefinedId1Layout.setVisibility(View.VISIBLE);
                UserDefinedKey1.setText(productInfo.getUserDefinedIdKey1());
                UserDefinedId1.setText(productInfo.getUserDefinedValue1());
            }
            if (productInfo.getUserDefinedValue2() != null&&!productInfo.getUserDefinedValue2().isEmpty())
            {
                UserDefinedId2Layout.setVisibility(View.VISIBLE);
                UserDefinedKey2.setText(productInfo.getUserDefinedIdKey2());
                UserDefinedId2.setText(productInfo.getUserDefinedValue2());
            }
            if (productInfo.getUserDefinedValue3() != null&&!productInfo.getUserDefinedValue3().isEmpty())
            {
                UserDefinedId3Layout.setVisibility(View.VISIBLE);
                UserDefinedKey3.setText(productInfo.getUserDefinedIdKey3());
                UserDefinedId3.setText(productInfo.getUserDefinedValue3());
            }
            if (productInfo.getUserDefinedValue4() != null&&!productInfo.getUserDefinedValue4().isEmpty())
            {
                UserDefinedId4Layout.setVisibility(View.VISIBLE);
                UserDefinedKey4.setText(productInfo.getUserDefinedIdKey4());
                UserDefinedId4.setText(productInfo.getUserDefinedValue4());
            }
            if (productInfo.getUserDefinedValue5() != null&&!productInfo.getUserDefinedValue5().isEmpty())
            {
                UserDefinedId5Layout.setVisibility(View.VISIBLE);
                UserDefinedKey5.setText(productInfo.getUserDefinedIdKey5());
                UserDefinedId5.setText(productInfo.getUserDefinedValue5());
            }
            if (productInfo.getUserDefinedValue6() != null&&!productInfo.getUserDefinedValue6().isEmpty())
            {
                UserDefinedId6Layout.setVisibility(View.VISIBLE);
                UserDefinedKey6.setText(productInfo.getUserDefinedIdKey6());
                UserDefinedId6.setText(productInfo.getUserDefinedValue6());
            }
            if (productInfo.getUserDefinedValue7() != null&&!productInfo.getUserDefinedValue7().isEmpty())
            {
                UserDefinedId7Layout.setVisibility(View.VISIBLE);
                UserDefinedKey7.setText(productInfo.getUserDefinedIdKey7());
                UserDefinedId7.setText(productInfo.getUserDefinedValue7());
            }
            if (productInfo.getUserDefinedValue8() != null&&!productInfo.getUserDefinedValue8().isEmpty())
            {
                UserDefinedId8Layout.setVisibility(View.VISIBLE);
                UserDefinedKey8.setText(productInfo.getUserDefinedIdKey8());
                UserDefinedId8.setText(productInfo.getUserDefinedValue8());
            }
            if (productInfo.getUserDefinedValue9() != null&&!productInfo.getUserDefinedValue9().isEmpty())
            {
                UserDefinedId9Layout.setVisibility(View.VISIBLE);
                UserDefinedKey9.setText(productInfo.getUserDefinedIdKey9());
                UserDefinedId9.setText(productInfo.getUserDefinedValue9());
            }
            if (productInfo.getUserDefinedValue10() != null&&!productInfo.getUserDefinedValue10().isEmpty())
            {
                UserDefinedId10Layout.setVisibility(View.VISIBLE);
                UserDefinedKey10.setText(productInfo.getUserDefinedIdKey10());
                UserDefinedId10.setText(productInfo.getUserDefinedValue10());
            }
        }
        catch (Exception e)
        {
            // One try covers every field, so the first exception stops all the remaining rows from
            // being filled.
            InitApplication.getInstance().parseException(e);
        }

    }

    private void createViewComponents(View view)
    {
        try
        {
            productDescription = view.findViewById(R.id.productDescription);
            prodImage = view.findViewById(R.id.productImage);
            // Starting state: placeholder shown, WebView GONE. The timeout check reads GONE as
            // "not yet shown", so this must stay the initial visibility.
            prodImage.setVisibility(View.VISIBLE);
            picView = view.findViewById(R.id.pic_view);
            picView.setVisibility(View.GONE);
            picView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = picView.getSettings();
            // will make sure image fits into screen. Even if there are two zoom symbols, it will make sure image visible.
            settings.setUseWideViewPort(true);
            // will make sure image fits into screen, if there is only one zoom symbol, it will make sure image is inside visible area.
            settings.setLoadWithOverviewMode(true);
            closeWindow = view.findViewById(R.id.close);
            eanCode = view.findViewById(R.id.EANCodeValue);
            catalogNumber = view.findViewById(R.id.catalogValue);
            catalogLayout = view.findViewById(R.id.catalog_panel);
            UserDefinedId1 = view.findViewById(R.id.UserDefinedId1Value);
            UserDefinedId2 = view.findViewById(R.id.UserDefinedId2Value);
            UserDefinedId3 = view.findViewById(R.id.UserDefinedId3Value);
            UserDefinedId4 = view.findViewById(R.id.UserDefinedId4Value);
            UserDefinedId5 = view.findViewById(R.id.UserDefinedId5Value);
            UserDefinedId6 = view.findViewById(R.id.UserDefinedId6Value);
            UserDefinedId7 = view.findViewById(R.id.UserDefinedId7Value);
            UserDefinedId8 = view.findViewById(R.id.UserDefinedId8Value);
            UserDefinedId9 = view.findViewById(R.id.UserDefinedId9Value);
            UserDefinedId10 = view.findViewById(R.id.UserDefinedId10Value);
            UserDefinedKey1 = view.findViewById(R.id.UserDefinedId1Label);
            UserDefinedKey2 = view.findViewById(R.id.UserDefinedId2Label);
            UserDefinedKey3 = view.findViewById(R.id.UserDefinedId3Label);
            UserDefinedKey4 = view.findViewById(R.id.UserDefinedId4Label);
            UserDefinedKey5 = view.findViewById(R.id.UserDefinedId5Label);
            UserDefinedKey6 = view.findViewById(R.id.UserDefinedId6Label);
            UserDefinedKey7 = view.findViewById(R.id.UserDefinedId7Label);
            UserDefinedKey8 = view.findViewById(R.id.UserDefinedId8Label);
            UserDefinedKey9 = view.findViewById(R.id.UserDefinedId9Label);
            UserDefinedKey10 = view.findViewById(R.id.UserDefinedId10Label);
            lineItemComments = view.findViewById(R.id.lineItemComments);
            shippingInstructions = view.findViewById(R.id.shippingInstructions);
            // Row containers that setProductInfoData reveals one at a time.
            UserDefinedId1Layout = view.findViewById(R.id.pd_pane206);
            UserDefinedId2Layout = view.findViewById(R.id.pd_pane207);
            UserDefinedId3Layout = view.findViewById(R.id.pd_pane208);
            UserDefinedId4Layout = view.findViewById(R.id.pd_pane209);
            UserDefinedId5Layout = view.findViewById(R.id.pd_pane210);
            UserDefinedId6Layout = view.findViewById(R.id.pd_pane211);
            UserDefinedId7Layout = view.findViewById(R.id.pd_pane212);
            UserDefinedId8Layout = view.findViewById(R.id.pd_pane213);
            UserDefinedId9Layout = view.findViewById(R.id.pd_pane214);
            UserDefinedId10Layout = view.findViewById(R.id.pd_pane215);
            lineItemCommentsHintTV = view.findViewById(R.id.lineItemCommentsHint);
            shippingInstructionsHintTV = view.findViewById(R.id.shippingInstructionsHint);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }





    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            // Stretches the dialog window to full width and content height; a null dialog or
            // window throws and goes to parseException.
            WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(
                    (android.view.WindowManager.LayoutParams) params);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }




    /**
     * This sheet ignores the presenter's progress, message, navigation and text-clearing
     * callbacks; these overrides are empty.
     */
    @Override
    public void dismissProgress()
    {

    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow)
    {

    }

    @Override
    public void showProgress(String message)
    {

    }

    @Override
    public void onActionComplete(Object additionalData, String tag)
    {
        try
        {
            // Only results tagged with the image URL API name, compared case-insensitively, are
            // handled; a null tag throws and goes to parseException.
            if (tag.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetProductImageURLAPI)))
            {
                // A String is taken as the image URL; anything else, including null, shows the
                // placeholder.
                if(additionalData instanceof String)
                {
                    errorLoadingImage = false;
                    loadURL((String) additionalData);
                }
                else
                    setNoImageFoundForImageView();
            }
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void goToPreviousActivity()
    {

    }

    @Override
    public void goToNextActivity(Object addlIntentData)
    {

    }


    public void loadURL(String imgUrl)
    {

        try
        {
            // Reset here as well because loadURL is public and can be called directly with a new
            // URL.
            errorLoadingImage = false;
            // A new client replaces the previous one on each call, so the callbacks below belong
            // to the current load.
            picView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    super.onPageStarted(view, url, favicon);
                    // Each page start schedules its own four-second check.
                    waitAndShowNotAvailableError();
                }
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    // An error reported during the load shows the placeholder instead of revealing
                    // the WebView.
                    if (errorLoadingImage)
                    {
                        setNoImageFoundForImageView();
                        return;
                    }
                    showWebView();
                }
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse)
                {
                    // Only records the failure; the view switch waits for onPageFinished.
                    errorLoadingImage = true;
                }
            });
            // The load runs asynchronously; its outcome arrives only through the client set above.
            picView.loadUrl(imgUrl);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }
    private void waitAndShowNotAvailableError()
    {
        // The no-argument Handler uses the calling thread's Looper. WebViewClient callbacks run on
        // the main thread, so the delayed check also runs there and may change views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // picView turns VISIBLE only in showWebView, so GONE after 4000 ms means no
                // successful finish. The null check covers a WebView already destroyed by an
                // earlier check.
                boolean imageStillLoading = picView != null && picView.getVisibility() == View.GONE;
                if(imageStillLoading)
                {
                    setNoImageFoundForImageView();
                    destroyWebView();
                }
            }
        }, 4000);
    }

    /**
     * Frees the WebView's history, cache and children before destroying it, then leaves the field
     * null, which the timeout check tests for.
     */
    private void destroyWebView()
    {
        try
        {
            picView.clearHistory();
            picView.clearCache(true);
            picView.removeAllViews();
            // After destroy() the WebView must not be used again, hence the null on the next line.
            picView.destroy();
            picView = null;
        }catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }
    public  void showWebView()
    {
        try
        {
            errorLoadingImage = false;
            // The placeholder is hidden first and the WebView revealed; this VISIBLE state keeps
            // any pending timeout from running its fallback.
            prodImage.setVisibility(View.GONE);
            picView.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }
    /**
     * Part of the view contract, and also called from onPageFinished, onActionComplete and the
     * timeout check.
     */
    @Override
    public void setNoImageFoundForImageView()
    {
        try
        {
            // The same placeholder is shown whether the failure came from the server, the page
            // load or the timeout.
            picView.setVisibility(View.GONE);
            prodImage.setVisibility(View.VISIBLE);
            prodImage.setImageResource(R.drawable.noimagefound);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void clearText() {

    }

    @Override
    public void showToastMessage(String message,int color)
    {

    }

    @Override
    public void showSnackBar(String message)
    {

    }
}
