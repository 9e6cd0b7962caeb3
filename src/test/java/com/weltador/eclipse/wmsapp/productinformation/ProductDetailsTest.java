/*
 * Checks the product-details dialog that a tap on the description view opens, from two screens. In
 * Location Maint the dialog lists product fields and attributes and loads the fetched image URL
 * into a WebView. On the pick card it also shows order comments; when the image request returns
 * 404 it keeps the placeholder image and hides the WebView. The two screens add the dialog under
 * different fragment tags, and each test looks up its own.
 */
package com.weltador.eclipse.wmsapp.productinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationJobsBase;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;

import org.junit.Test;

/** J31 product details: a tap on the description in Location Maint or on the pick card. */
public class ProductDetailsTest extends LocationJobsBase {

    @Test
    public void descriptionTapInLocationMaintShowsDetailsAndImage() {
        LocationViewMaintActivity screen = (LocationViewMaintActivity) openLocationMaint();
        screen.findViewById(R.id.productDescriptionValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up after idling, since the fragment transaction runs on the main
        // looper.
        DialogFragment details = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        String shown = dialogText(details.getDialog());
        assertTrue(shown, shown.contains("WIDGET 3/4 IN") && shown.contains("0012345678905") && shown.contains("CAT-2001")
                && shown.contains("Color") && shown.contains("Blue"));

        waitForRequest("GET", "/Products/2001/ImageUrl");
        WebView pic = details.getDialog().findViewById(R.id.pic_view);
        // The WebView gets the URL only after the ImageUrl request answers, so the test polls its
        // last loaded URL.
        waitFor("image url loaded", () -> "https://images.example.com/products/2001.png".equals(shadowOf(pic).getLastLoadedUrl()));
    }

    @Test
    public void pickCardDetailsShowOrderCommentsAndPlaceholderWithoutImage() throws Exception {
        PickActivity pick = openPickCard();
        pick.findViewById(R.id.productDescriptionValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment details = (DialogFragment) pick.getSupportFragmentManager().findFragmentByTag("productDetails");
        String shown = dialogText(details.getDialog());
        assertTrue(shown, shown.contains("COPPER ELBOW 1/2IN") && shown.contains("CE-12") && shown.contains("Leave at dock 3"));

        // Product 1001 has no image: the 404 leaves the placeholder.
        assertEquals(404, waitForRequest("GET", "/Products/1001/ImageUrl").status);
        ImageView image = details.getDialog().findViewById(R.id.productImage);
        // The placeholder is identified by the resource id its drawable was created from.
        waitFor("placeholder", () -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.noimagefound);
        // With no image URL the WebView stays gone.
        assertEquals(View.GONE, details.getDialog().findViewById(R.id.pic_view).getVisibility());
    }

    private android.app.Activity openLocationMaint() {
        // Opens Location Maint by scanning product 2001 from its tile, then waits for its
        // locations to show.
        tileAndScan(dashboard(), "Location Maint", "2001");
        LocationViewMaintActivity screen = follow(LocationViewMaintActivity.class);
        waitForRequest("GET", "/Products/BasicInformation?&id=2001");
        waitFor("locations shown", () -> screenText(screen).contains("B-02-03"));
        return screen;
    }

    /** The assigned pick card (order S100, product 1001), reached from the dashboard's Picking tile. */
    private PickActivity openPickCard() {
        View tiles = dashboard().findViewById(R.id.recycler_view);
        // Measuring and laying out the list at a fixed 1080 by 20000 px gives the tiles bounds, so
        // the Picking tile can be found and clicked.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 20000);
        click(tiles, "Picking");
        PickActivity pick = follow(PickActivity.class);
        waitFor("pick card", () -> screenText(pick).contains("COPPER ELBOW 1/2IN"));
        // The line-comment fetch is awaited, so the card has made that request before the
        // description is tapped.
        waitForRequest("GET", "/SalesOrders/LineItemFields?oids=S100.1");
        return pick;
    }
}
