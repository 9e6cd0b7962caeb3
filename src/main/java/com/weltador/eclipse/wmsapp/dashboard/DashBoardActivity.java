/*
 * Shows the warehouse dashboard as a two-column grid of task tiles and routes each tile tap either
 * to another screen or to a bottom-sheet scan prompt. Tile data, scans and product searches go to
 * the presenter, which answers through onActionComplete with an action name that picks the result
 * branch. Several fields are shared across the sheets: rfOption picks the prompt text and
 * presenter call, title picks the location-maintenance or move-product path, and input and
 * scan_layout point at whichever sheet was built last. onCreate must build the views and presenter
 * before the first load, and the dashboard result starts the control-record wait and picker check.
 */
package com.weltador.eclipse.wmsapp.dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.audittote.AuditToteActivity;
import com.weltador.eclipse.wmsapp.cartonmaintainence.CartonMaintainenceDialog;
import com.weltador.eclipse.wmsapp.cartonstatus.CartonStatusActivity;
import com.weltador.eclipse.wmsapp.countbylocations.CountByLocationsActivity;
import com.weltador.eclipse.wmsapp.cyclecountprecursor.CycleCountPrecursorActivity;
import com.weltador.eclipse.wmsapp.loadcarton.LoadCartonActivity;
import com.weltador.eclipse.wmsapp.loadtote.LoadToteActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.AuditToteGet;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesModel;
import com.weltador.eclipse.wmsapp.model.DashBoardModel;
import com.weltador.eclipse.wmsapp.model.LoadCartonModel;
import com.weltador.eclipse.wmsapp.model.LoadToteModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.PhysicalCount;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.WarehousePhysicalCycleCountTask;
import com.weltador.eclipse.wmsapp.moveproduct.MoveProductDialogFragment;
import com.weltador.eclipse.wmsapp.physicalcountentry.PhysicalCountEntryActivity;
import com.weltador.eclipse.wmsapp.pickselect.PickSelectActivity;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.putaway.PutAwayActivity;
import com.weltador.eclipse.wmsapp.putawayselect.PutAwaySelectActivity;
import com.weltador.eclipse.wmsapp.receiveverify.RecvVerifyActivity;
import com.weltador.eclipse.wmsapp.replenishmentpick.ReplenishmentActivity;
import com.weltador.eclipse.wmsapp.replenishselect.ReplenishmentSelectActivity;
import com.weltador.eclipse.wmsapp.settings.SettingsActivity;
import com.weltador.eclipse.wmsapp.stagetask.StageTaskActivity;
import com.weltador.eclipse.wmsapp.stagetote.StageToteActivity;
import com.weltador.eclipse.wmsapp.toteconsolidation.ToteConsolidationActivity;
import com.weltador.eclipse.wmsapp.totemaintainence.ToteMaintainenceActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.ClickListener;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DashBoardActivity extends WMSBaseActivity implements ClickListener, SwipeRefreshLayout.OnRefreshListener, IView {
    /**
     * Holds the "user_details" preferences; onCreate reads picker, branch and host from it, and
     * the Staging tile reads the "showAdvancedStageSelect" flag from it.
     */
    SharedPreferences pref;
    /**
     * Title of the last tapped tile, stored before any other check in itemClicked;
     * openLocMaintOrMoveProduct branches on it rather than on rfOption.
     */
    String title;
    /**
     * Mode string that tells the shared scan sheets which prompt to show and which presenter call
     * a finished scan triggers; it must be set before showBottomSheetDialogScan or
     * showProductScanBottomsheet runs, since both read it straight away.
     */
    private String rfOption;
    /**
     * Text of the checked radio button in the tote-load sheet; the value "Directed" sends
     * isGiven=false to loadTote, and any other value sends true.
     */
    private String toteScanOption;
    private RecyclerView recyclerView;
    private DashBoardAdapter adapter;
    private ArrayList<DashBoardModel> dashBoardList;
    private RelativeLayout dashBoardRL;
    private Gson gson;
    private ProgressDialog mProgress;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when the launching intent carried isFromLogin; it drives the printer-location notice
     * and the one-time picker check, and waitTillControlDataLoad resets it to false.
     */
    private boolean isFromLogin = false;
    /**
     * False through the first onResume, which follows onCreate and would load the tiles a second
     * time; later resumes reload them.
     */
    private boolean shouldExecuteOnResume;
    /**
     * Presenter that receives every load and scan request; its replies come back through
     * onActionComplete.
     */
    private IDashboardContract.IDashboardPersenter dashboardPresenterImpl;
    private BottomSheetDialog bottomSheetDialog_scan;
    private BottomSheetDialog bottomSheetDialog_scan_tote;
    /**
     * Text field of whichever carton, tote-load or audit-tote sheet was opened last; each of those
     * sheets reassigns it, and result branches read scanned values from it.
     */
    private TextInputEditText input;
    /**
     * Input layout of the last opened sheet of any kind, used for helper text and errors; the
     * three setErrorFor methods all write to it.
     */
    private TextInputLayout scan_layout;
    private BottomSheetDialog bottomSheetDialog_ProductScan;
    private MaterialAutoCompleteTextView product_input;
    /**
     * Last product value sent for lookup, taken from a completed scan or an Enter press in the
     * product sheet.
     */
    private String scannedProductId;
    private LocationMaintenance locationMaintenance;
    /**
     * Auth keys read from the application when a product is opened; only the two product-location
     * keys are checked.
     */
    private ArrayList<String> authKeys;
    /**
     * Set to true when ProductLocationEdit is present; nothing in this activity sets it back to
     * false, so once granted it stays true for this instance.
     */
    private boolean isAuthorisedToEdit;
    private boolean isAuthorisedToView;
    private int lastAPICallAt;
    String branch;
    String hostURL;
    String picker;
    /**
     * Descriptions shown in the product dropdown; setProductDescArray can replace the list
     * reference, and the text watcher clears whichever list is current.
     */
    private ArrayList<String> productDescArray;
    /**
     * Maps a product description to a product id; keys are looked up with lowercased text, so only
     * lowercase keys can match.
     */
    private LinkedHashMap<String, String> productInfoHashmap;
    private ArrayAdapter<String> productList;
    /**
     * Handler and runnable that give the product search a delay: the runnable reads the current
     * product text when it runs, not when it was posted.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Delay in milliseconds before a debounced product search runs.
     */
    private final long delay=1000;
    /**
     * Copied from the control record on the first pass after login; when false, the
     * picker-verification call is skipped.
     */
    private boolean isForceValidPickerIds;
    /**
     * Index of the selected row in the physical-count title dialog; it starts at 0 to match the
     * row that is preselected.
     */
    private int whichChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the onResume that follows creation does not request
        // dashboard data again.
        shouldExecuteOnResume=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_activity);
        // Starts the idle timer when no interaction time has been recorded yet (value 0).
        if (InitApplication.getInstance().getUserLastInteractionTime() == 0)
            InitApplication.getInstance().setUserInteractionTime(new Date().getTime());
        Intent intent=getIntent();
        if(intent != null)
        {
            // Defaults to false when the extra is absent, so opening the dashboard from anywhere
            // else skips the login-only notices.
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
        }
        // Views must exist first: getDashBoardData calls showProgress, which uses mProgress, and
        // the result writes into the adapter made here.
        createViewComponents();
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        picker = pref.getString("picker", null);
        branch = pref.getString("branch", null);
        hostURL = pref.getString("hostURL", null);
            // The presenter takes this activity as its view and replies through onActionComplete
            // and the IView methods.
            dashboardPresenterImpl = new DashboardPresenterImpl(this);
            // The tile list arrives later under the DashboardAPI action; until then the grid shows
            // the empty list made in createViewComponents.
            getDashBoardData();
    }

    /**
     * Non-cancelable alert shown after login when the stored printer location id equals "Here";
     * its one button only closes it.
     */
    private void dispNotFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.printerLocationNotFoundAlertMsg);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Continue",
                (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Builds the toolbar, progress dialog, grid and pull-to-refresh; any exception is passed to
     * parseException, so a failure here leaves later fields null.
     */
    private void createViewComponents() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.dashboard_toolbar);
            setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so the action bar exists here;
            // the up arrow is sent to onSupportNavigateUp, which logs out.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            gson = new Gson();
            // One shared progress dialog, non-cancelable, that showProgress and dismissProgress
            // reuse with a new message each time.
            mProgress = new ProgressDialog(DashBoardActivity.this, R.style.ProgressDialogStyle);
            mProgress.setMessage("Fetching Data...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            mProgress.dismiss();
            recyclerView = findViewById(R.id.recycler_view);
            // Starts empty; the DashboardAPI branch of onActionComplete later replaces both this
            // field and the adapter's list with the server result.
            dashBoardList = new ArrayList<>();
            adapter = new DashBoardAdapter(DashBoardActivity.this, dashBoardList);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
            dashBoardRL = findViewById(R.id.dashBoardRL);
            // Two columns; the spacing decoration below is also given 2, and the two values must
            // match or the offsets will not line up with the columns.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(DashBoardActivity.this, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            // 5 dp of spacing converted to pixels, with outer edges included; see
            // GridSpacingItemDecoration for how each tile's share is worked out.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            swipeRefreshLayout = findViewById(R.id.cardRefreshLayout);
            // Pull-to-refresh calls onRefresh on this activity.
            swipeRefreshLayout.setOnRefreshListener(this);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Shows a blocking progress dialog and asks the presenter for tile data; the DashboardAPI
     * branch of onActionComplete closes the dialog again.
     */
    private void getDashBoardData() {
        showProgress("Loading...");
        dashboardPresenterImpl.onLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // Settings is made visible explicitly; the logout item from the same menu resource is
        // handled in onOptionsItemSelected.
        menu.findItem(R.id.action_settings).setVisible(true);
        return true;
    }

    @Override
    public void onBackPressed() {
        InitApplication.getInstance().logout(DashBoardActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void itemClicked(View view, int childPosition, String title) {
        try {
            // Stored before the idle and finishing checks so openLocMaintOrMoveProduct later sees
            // the tile that opened the product sheet.
            this.title = title;
            // Returns at once when checkIdle reports true or the activity is already finishing, so
            // no screen is launched.
            if (checkIdle() || isFinishing())
                return;
            // Without a network connection only a toast is shown and no navigation happens.
            if (InitApplication.getInstance().isNetworkConnected()) {
                Log.d("position", "" + childPosition);
                DashBoardModel currentItemAtCurrentPosition = dashBoardList.get(childPosition);
                // A tile whose count is 0 is blocked with a toast unless its title is in this
                // list; for example "Picking" with 0 orders shows "No orders available for
                // Picking". Titles are matched with equalsIgnoreCase, and Quick Pick by contains,
                // so any title holding that text passes.
                if (currentItemAtCurrentPosition.getNumber() == 0 && !title.contains("Quick Pick") && !title.equalsIgnoreCase("Recv Verify") && !title.equalsIgnoreCase("Misc Staging") && !title.equalsIgnoreCase("Location Maint") && !title.equalsIgnoreCase("Count By Locations")
                        && !title.equalsIgnoreCase("Replenishment") && !title.equalsIgnoreCase("Replenish Select") && !title.equalsIgnoreCase("Move Product") && !title.equalsIgnoreCase("Cycle Count")
                        && !title.equalsIgnoreCase("Physical Count") && !title.equalsIgnoreCase("Load Truck") && !title.equalsIgnoreCase("Pack Carton") && !title.equalsIgnoreCase("Audit Tote") && !title.equalsIgnoreCase("Load Truck") && !title.equalsIgnoreCase("Pack Carton") && !title.equalsIgnoreCase("Consolidate Totes") && !title.equalsIgnoreCase("Recv PutAway")) {
                    Toast.makeText(getApplicationContext(), "No orders available for " + title, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = null;
                    Context context = getApplicationContext();
                    // switch on a String compares with equals, so a title that passed the guard
                    // only by ignoring case ends up in the default branch.
                    switch (title) {
                        case "PutAway Select":
                            // finish() first removes the dashboard from the back stack; tiles that
                            // skip it, such as Recv PutAway and Recv Verify, return here on back
                            // and reload the tiles through onResume.
                            finish();
                            intent = new Intent(context, PutAwaySelectActivity.class);
                            startActivity(intent);
                            break;
                        case "Recv PutAway":
                            // With a count of 0 the put-away screen is told to open its tote-scan
                            // sheet; with pending work it is told not to.
                            if (currentItemAtCurrentPosition.getNumber() == 0) {
                                intent = new Intent(context, PutAwayActivity.class);
                                intent.putExtra("showToteScanBottomSheet", true);
                                startActivity(intent);
                            } else {
                                intent = new Intent(context, PutAwayActivity.class);
                                intent.putExtra("showToteScanBottomSheet", false);
                                startActivity(intent);
                            }
                            break;

                        case "Pick Select":
                            finish();
                            intent = new Intent(context, PickSelectActivity.class);
                            startActivity(intent);
                            break;

                        case "Recv Verify":
                            intent = new Intent(context, RecvVerifyActivity.class);
                            startActivity(intent);
                            break;

                        case "Count By Locations":
                            finish();
                            intent = new Intent(context, CountByLocationsActivity.class);
                            startActivity(intent);
                            break;

                        case "Picking":
                            finish();
                            intent = new Intent(context, PickActivity.class);
                            startActivity(intent);
                            break;

                        case "Pack Carton":
                            finish();
                            intent = new Intent(context, CartonStatusActivity.class);
                            startActivity(intent);
                            break;

                        case "Quick Pick":
                            finish();
                            intent = new Intent(context, PickActivity.class);
                            intent.putExtra("quickPickUserId", "");
                            intent.putExtra("isQuickPick", true);
                            startActivity(intent);
                            break;

                        case "Load Truck":
                            // Opens a sheet of four load choices; no screen is launched until a
                            // scan completes.
                            showLoadOptionsBottomSheetDialog();
                            break;

                        case "Staging":
                            finish();
                            // The preference picks the advanced tote-based staging screen over the
                            // task-based one; both are told they were not opened from Misc
                            // Staging.
                            if(pref.getBoolean("showAdvancedStageSelect",false))
                            {
                                intent = new Intent(context, StageToteActivity.class);
                                intent.putExtra("controlFromMiscStaging",false);
                            }
                            else
                            {
                                intent = new Intent(context, StageTaskActivity.class);
                                intent.putExtra("controlFromMiscStaging",false);
                            }
                            startActivity(intent);
                            break;

                        case "Location Maint":
                            // rfOption must be set before the sheet is built, because
                            // showProductScanBottomsheet reads it at once to choose its heading.
                            rfOption = "Location Maint";
                            showProductScanBottomsheet();
                            break;

                        case "Move Product":
                            rfOption = "Move Product";
                            showProductScanBottomsheet();
                            break;

                        case "Misc Staging":
                            finish();
                            intent = new Intent(context, StageTaskActivity.class);
                            // Same task screen as Staging, but flagged as opened from Misc
                            // Staging.
                            intent.putExtra("controlFromMiscStaging",true);
                            startActivity(intent);
                            break;
                        case "Cycle Count":
                            finish();
                            intent = new Intent(context,CycleCountPrecursorActivity.class);
                            intent.putExtra("calledActivity","Dashboard");
                            startActivity(intent);
                            break;

                        case "Physical Count":
                            rfOption = "Physical Count";
                            // Physical Count shares the generic scan sheet; the scanned count
                            // sheet goes to getPhysicalCountData.
                            showBottomSheetDialogScan();
                            break;

                        case "Audit Tote":
                            // Audit Tote builds its own sheet and does not set rfOption, so
                            // rfOption keeps whatever the last scan mode was.
                            showBottomSheetDialogScanForAuditTote();
                            break;

                        case "Consolidate Totes":
                            rfOption = "Consolidate Totes";
                            showBottomSheetDialogScan();
                            break;

                        case "Replenishment":
                            finish();
                            intent = new Intent(context, ReplenishmentActivity.class);
                            intent.putExtra("comingFrom","Dashboard");
                            startActivity(intent);
                            break;

                        case "Replenish Select":
                            finish();
                            intent = new Intent(context, ReplenishmentSelectActivity.class);
                            intent.putExtra("comingFrom","Dashboard");
                            startActivity(intent);
                            break;

                        // An unmatched title opens a fresh dashboard on top of this one.
                        default:
                            intent = new Intent(DashBoardActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            break;
                    }

                }
            } else {
                showToastMessage("Please check your Network Connection and Try again Later !!!", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // Any exception during routing restarts the dashboard in a new, cleared task, dropping
            // the whole back stack.
            Intent intent = new Intent(DashBoardActivity.this, DashBoardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Offers four load actions; each closes this sheet, sets rfOption, and opens a scan sheet
     * whose scans are routed by that value.
     */
    private void showLoadOptionsBottomSheetDialog() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(DashBoardActivity.this);
            bottomSheetDialog.setContentView(R.layout.load_carton_options_bottom_sheet);
            MaterialTextView loadCarton = (MaterialTextView) bottomSheetDialog.findViewById(R.id.loadCarton);
            MaterialTextView loadTote =(MaterialTextView) bottomSheetDialog.findViewById(R.id.loadTote);
            MaterialTextView newCarton = (MaterialTextView) bottomSheetDialog.findViewById(R.id.newCarton);
            MaterialTextView editCarton = (MaterialTextView) bottomSheetDialog.findViewById(R.id.editCarton);

            loadCarton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    rfOption = "loadCarton";
                    showBottomSheetDialogScan();
                }
            });

            // Load Tote gets its own sheet with a Directed or Given choice instead of the shared
            // scan sheet.
            loadTote.setOnClickListener(Click -> {
                    bottomSheetDialog.dismiss();
                    rfOption = "loadTote";
                    showBottomSheetDialogScanForToteLoad();
            });
            editCarton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // Edit carton runs in ToteMaint mode, which cleans the scanned tote and calls
                    // doLoadToteData.
                    rfOption = "ToteMaint";
                    showBottomSheetDialogScan();
                }

            });

            newCarton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // CartonMaint has no branch of its own in showBottomSheetDialogScan; it falls
                    // into the final else, which sends the scan to getCartonData.
                    rfOption = "CartonMaint";
                    showBottomSheetDialogScan();
                }
            });

            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the product search sheet for Location Maint and Move Product: typed text feeds a
     * debounced description search, and a pick, a completed scan or Enter resolves a product id
     * that openLocMaintOrMoveProduct acts on.
     */
    private void showProductScanBottomsheet()
    {
        try {
            bottomSheetDialog_ProductScan = new BottomSheetDialog(DashBoardActivity.this);
            bottomSheetDialog_ProductScan.setContentView(R.layout.scan_product_bottom_sheet);
            scan_layout = bottomSheetDialog_ProductScan.findViewById(R.id.layout_scan);
            MaterialTextView title =  bottomSheetDialog_ProductScan.findViewById(R.id.productDescriptionValue);
            ImageView close = bottomSheetDialog_ProductScan.findViewById(R.id.close);
            product_input =  bottomSheetDialog_ProductScan.findViewById(R.id.input);
            // This adapter is built from whatever list productDescArray held before the reset just
            // below and is never attached to the field; setProductAdapter builds and attaches its
            // own.
            productList = new ArrayAdapter<>(this,R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            // The dropdown filters only once 3 or more characters are typed.
            product_input.setThreshold(3);
            productDescArray=new ArrayList<>();
            productInfoHashmap = new LinkedHashMap<>();
            handler = new Handler();
            // Reads the product text when the delay expires, so a search posted at 4 characters
            // runs with whatever has been typed by then.
            runnable = () -> dashboardPresenterImpl.getProductDescInfo(product_input.getText().toString());
            // Both branches set the same hint and turn off helper text; only the heading differs.
            if(rfOption.equalsIgnoreCase("Move Product"))
            {
                scan_layout.setHint("Scan Product Id");
                title.setText("Move Product");
                scan_layout.setHelperTextEnabled(false);
            }
            else
            {
                scan_layout.setHint("Scan Product Id");
                title.setText("Location Maintenance");
                scan_layout.setHelperTextEnabled(false);
            }

            close.setOnClickListener(v -> {
                stopHandler();
                bottomSheetDialog_ProductScan.dismiss();
            });

            // Picking a dropdown row lowercases its text and maps it to a product id; a row
            // missing from the map shows "Invalid product" instead of opening anything.
            product_input.setOnItemClickListener((parent, view, position, id) -> {
                String selectedProduct = ((String) parent.getItemAtPosition(position)).toLowerCase();
                try {
                    if (productInfoHashmap.containsKey(selectedProduct)) {
                        openLocMaintOrMoveProduct(productInfoHashmap.get(selectedProduct));
                    }
                    else {
                        scan_layout.setErrorTextAppearance(R.style.error_appearance);
                        scan_layout.setError("Invalid product");
                        scan_layout.requestFocus();
                    }
                }catch (Exception e){
                    InitApplication.getInstance().parseException(e);
                }
            });

            product_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable inputValue) {
                    scan_layout.setError("");
                    if(!inputValue.toString().startsWith(".") && inputValue.toString().length()%3!=0 && inputValue.toString().length()>3) {
                        startHandler();
                    }else {
                        stopHandler();
                    }
                    // Under 3 characters the dropdown is detached and both the list and the map
                    // are emptied, so stale matches cannot be picked.
                    if(inputValue.toString().length()<3) {
                        product_input.setAdapter(null);
                        product_input.dismissDropDown();
                        productDescArray.clear();
                        productInfoHashmap.clear();
                    }
                    scan_layout.setErrorEnabled(false);
                    scan_layout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
                    scan_layout.setEndIconTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.interactive_blue));
                    // A run of six spaces after the first character marks a finished scan, and the
                    // text before the first run is kept. setText re-enters this watcher at once
                    // with the shorter text, so "ABC123" plus six spaces first runs the length-6
                    // search on "ABC123" and then validates it through getWarehouseScanSearch.
                    if (inputValue.toString().lastIndexOf("      ") > 0) {
                        product_input.setText(inputValue.toString().split("      ")[0]);
                        try {
                            scannedProductId = product_input.getText().toString().trim();
                            showProgress("Validating...");
                            dashboardPresenterImpl.getWarehouseScanSearch(scannedProductId);

                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    } else if (!inputValue.toString().startsWith(".") && inputValue.toString().length()%3==0 && inputValue.toString().length()!=0){
                        dashboardPresenterImpl.getProductDescInfo(product_input.getText().toString());
                    } else if(!inputValue.toString().startsWith(".") && inputValue.toString().length()<3)
                    {
                        productDescArray.clear();
                        productInfoHashmap.clear();
                        setProductAdapter();
                    }
                }
            });

            // Enter on key-down or the IME send action submits; empty text shows a toast and plays
            // the invalid-scan sound and returns false, so the event is not consumed.
            product_input.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                    if (product_input.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    } else {
                        try {
                            // Unlike the scan path, the typed value is lowercased before lookup,
                            // so a description match gives its mapped id and anything else is sent
                            // to warehouse search in lowercase.
                            scannedProductId = product_input.getText().toString().trim().toLowerCase();
                            if (productInfoHashmap.containsKey(scannedProductId)) {
                                scannedProductId = productInfoHashmap.get(scannedProductId);
                                openLocMaintOrMoveProduct(scannedProductId);
                            }
                            else {
                                dashboardPresenterImpl.getWarehouseScanSearch(scannedProductId);
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                    return true;
                }
                return false;
            });
            product_input.requestFocus();
            bottomSheetDialog_ProductScan.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the shared scan sheet whose heading, hint and submit call all depend on rfOption; any
     * value not named below is treated as carton maintenance.
     */
    private void showBottomSheetDialogScan() {
        try {
            bottomSheetDialog_scan = new BottomSheetDialog(DashBoardActivity.this);
            bottomSheetDialog_scan.setContentView(R.layout.scan_carton_num_bottom_sheet);
            scan_layout = bottomSheetDialog_scan.findViewById(R.id.layout_scan);
            MaterialTextView title = (MaterialTextView) bottomSheetDialog_scan.findViewById(R.id.productDescriptionValue);
            ImageView close = (ImageView) bottomSheetDialog_scan.findViewById(R.id.close);
            input = (TextInputEditText) bottomSheetDialog_scan.findViewById(R.id.input);
            if (rfOption.equalsIgnoreCase("loadCarton")) {
                title.setText("Load Carton");
                scan_layout.setHelperText("Manifest ID, Carton ID, Carton Number or Staging Location");
            } else if (rfOption.equalsIgnoreCase("ToteMaint")) {
                title.setText(R.string.tote_maintenance);
                scan_layout.setHelperText("Scan Tote");
            } else if (rfOption.equalsIgnoreCase("loadTote")) {
                title.setText("Load Tote");
                scan_layout.setHelperText("Manifest ID, Tote ID, Tote Number or Staging Location");
            }
            else if(rfOption.equalsIgnoreCase("Physical Count")) {
                // Only Physical Count and Consolidate Totes replace the hint; the other modes keep
                // the layout's hint and show helper text instead.
                scan_layout.setHint("Scan Count Sheet");
                title.setText("Physical Count");
                scan_layout.setHelperTextEnabled(false);
            }
            else if(rfOption.equalsIgnoreCase("Consolidate Totes")) {
                scan_layout.setHint("From Tote");
                title.setText("Consolidate Totes");
                scan_layout.setHelperTextEnabled(false);
            }
            else {
                title.setText(R.string.carton_maintenance);
                scan_layout.setHelperText("Scan Carton Number");
            }
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSheetDialog_scan.dismiss();
                }
            });

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable inputValue) {
                    // Applies the same six-space scan rule as the product sheet; the trimmed
                    // setText re-enters this watcher, and the shorter text has no marker, so each
                    // scan is submitted once.
                    scan_layout.setError("");
                    if (inputValue.toString().lastIndexOf("      ") > 0) {
                        input.setText(inputValue.toString().split("      ")[0]);
                        try {
                            if (rfOption.equalsIgnoreCase("loadCarton")) {
                                dashboardPresenterImpl.loadCarton(input.getText().toString().trim());
                            }
                            else if (rfOption.equalsIgnoreCase("loadTote")) {
                                dashboardPresenterImpl.loadTote(input.getText().toString().trim(),false);
                            } else if (rfOption.equalsIgnoreCase("ToteMaint")) {
                                // ToteMaint uppercases the tote and refuses an empty value with an
                                // inline error instead of calling the presenter.
                                String tote = inputValue.toString().trim().toUpperCase();
                                if (!tote.isEmpty())
                                    doLoadToteData(tote);
                                else {
                                    scan_layout.setErrorTextAppearance(R.style.error_appearance);
                                    scan_layout.setError(getString(R.string.ToteCannotBeEmpty));
                                    scan_layout.requestFocus();
                                }
                            }
                            else if(rfOption.equalsIgnoreCase("Physical Count"))
                            {
                                dashboardPresenterImpl.getPhysicalCountData(input.getText().toString().trim());
                            }
                            else if(rfOption.equalsIgnoreCase("Consolidate Totes"))
                            {
                                // Consolidate Totes cleans the tote with
                                // Tools.trimSpecialToteValues and writes it back into the field
                                // before the lookup.
                                String removeControlCodes =Tools.trimSpecialToteValues(input.getText().toString().trim());
                                input.setText(removeControlCodes);
                                dashboardPresenterImpl.getConsolidateToteData(removeControlCodes);
                            }
                            else {
                                dashboardPresenterImpl.getCartonData(input.getText().toString().trim());
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                }
            });

            // Enter or send runs the same rfOption dispatch as a scan, after refusing empty text
            // with a toast and the invalid-scan sound.
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                        if (input.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            try {
                                if (rfOption.equalsIgnoreCase("loadCarton")) {
                                    dashboardPresenterImpl.loadCarton(input.getText().toString().trim());
                                }
                                else if (rfOption.equalsIgnoreCase("loadTote")) {
                                    dashboardPresenterImpl.loadTote(input.getText().toString().trim(),false);
                                } else if (rfOption.equalsIgnoreCase("ToteMaint")) {
                                    String tote = input.getText().toString().trim().toUpperCase();
                                    if (!tote.isEmpty())
                                        doLoadToteData(tote);
                                    else {
                                        scan_layout.setErrorTextAppearance(R.style.error_appearance);
                                        scan_layout.setError(getString(R.string.ToteCannotBeEmpty));
                                        scan_layout.requestFocus();
                                    }
                                }
                                else if(rfOption.equalsIgnoreCase("Physical Count"))
                                {
                                    dashboardPresenterImpl.getPhysicalCountData(input.getText().toString().trim());
                                }
                                else if(rfOption.equalsIgnoreCase("Consolidate Totes"))
                                {
                                    String removeControlCodes =Tools.trimSpecialToteValues(input.getText().toString().trim());
                                    input.setText(removeControlCodes);
                                    dashboardPresenterImpl.getConsolidateToteData(removeControlCodes);
                                }
                                else {
                                    dashboardPresenterImpl.getCartonData(input.getText().toString().trim());
                                }
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            input.requestFocus();
            bottomSheetDialog_scan.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Cleans the tote with Tools.trimSpecialToteValues, writes the result back into the shared
     * input field, and passes it as the last argument of loadToteData.
     */
    private void doLoadToteData(String tote) {
        String removeControlCodes =Tools.trimSpecialToteValues(tote);
        input.setText(removeControlCodes);
        dashboardPresenterImpl.loadToteData("",0,removeControlCodes);
    }

    @Override
    public void showToastMessage(String messageToBeDisplayed, int displayTime) {
        Toast.makeText(getApplicationContext(), messageToBeDisplayed, displayTime).show();
    }

    @Override
    public void showDialogWindow(String messageToBeDisplayed, boolean isTwoButtonGiven) {
    }

    /**
     * Whatever data is passed in, this only opens a new dashboard.
     */
    @Override
    public void goToNextActivity(Object additionalData) {
        Intent intent = null;
        Context context = getApplicationContext();
        intent = new Intent(context, DashBoardActivity.class);
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {

    }

    /**
     * Runs the branch whose action name matches the one reported, compared without case against
     * string resources; an action name matching none of them does nothing.
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        if (actionCompleted.equalsIgnoreCase(getString(R.string.DashboardAPI))) {
            dismissProgress();
            dashBoardList = (ArrayList<DashBoardModel>) additionalData;
            adapter.setDashBoardList(dashBoardList);
            adapter.notifyDataSetChanged();
            // Copied before waitTillControlDataLoad, which can reset isFromLogin to false, so the
            // printer notice below still follows the login state at the time the tiles arrived.
            boolean showLoginAlert = isFromLogin;
            waitTillControlDataLoad();
            if(showLoginAlert) {
                // A stored printer location of "Here" shows the not-found alert; any other value
                // is shown in a snackbar with a CHANGE action.
                if(InitApplication.getInstance().getPrinterLocationId().equalsIgnoreCase("Here")){
                    dispNotFoundAlert();
                }else {
                    dispPrinterLocationId();
                }
            }
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PickersAPI))) {
            dismissProgress();
            // A false result from picker verification opens Settings with isValidPicker=false;
            // true does nothing more.
            boolean isValidPickerApi = (boolean) additionalData;
            if (!isValidPickerApi) {
                final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.putExtra("CallingActivity", "DashBoardActivity");
                intent.putExtra("isValidPicker",isValidPickerApi);
                startActivity(intent);
            }
        }
        else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            HashMap<String,String> wareHouseScanSearchData = (HashMap<String, String>) additionalData;
            dismissProgress();
            // The search result map's "scannedInput" entry is used as the product id to open.
            openLocMaintOrMoveProduct(wareHouseScanSearchData.get("scannedInput"));
        }
        else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationMaintenanceGet))) {
            // A null result opens nothing; otherwise the product text is cleared and the product's
            // locations are shown in the move-product dialog, passing whether editing is allowed.
            locationMaintenance = (LocationMaintenance) additionalData;
            if(locationMaintenance!=null)
            {
                if(product_input != null)
                {
                    product_input.setText("");
                    product_input.clearListSelection();
                }
                MoveProductDialogFragment moveProductDialogFragment = new MoveProductDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("description", locationMaintenance.getDescription());
                bundle.putInt("productID",locationMaintenance.getProductId());
                bundle.putSerializable("locationList",locationMaintenance.getOldLocations());
                bundle.putString("isLot",locationMaintenance.getIsLot());
                bundle.putString("uom",locationMaintenance.getInventoryUom());
                bundle.putBoolean("isAuthorised",isAuthorisedToEdit);
                bundle.putString("comingFrom","Dashboard");
                moveProductDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // This looks up the tag "FragmentDialog", the same tag the fragment is shown
                // under, so an earlier move-product dialog is removed here.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("FragmentDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                // Added to the back stack so back closes the dialog before it reaches the
                // dashboard's logout handler.
                ft.addToBackStack(null);
                moveProductDialogFragment.show(ft, "FragmentDialog");
            }
        }
        else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI))) {

            // Needs bottomSheetDialog_scan, which exists after a carton scan from
            // showBottomSheetDialogScan; the carton model goes to the next screen and the
            // dashboard is finished.
            bottomSheetDialog_scan.dismiss();
            final Intent intent = new Intent(getApplicationContext(), LoadCartonActivity.class);
            intent.putExtra("loadCartonModel",(LoadCartonModel) additionalData);
            startActivity(intent);
            finish();
        }
        else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI)))
        {
            // The scanned id is read from the shared field before the tote sheet is closed and is
            // passed on with the tote model.
            String scannedId = "";
            if(input != null)
            {
                if(input.getText() != null)
                {
                    scannedId = input.getText().toString();
                }
            }
            bottomSheetDialog_scan_tote.dismiss();
            final Intent intent = new Intent(getApplicationContext(), LoadToteActivity.class);
            intent.putExtra("loadToteModel",(LoadToteModel) additionalData);
            intent.putExtra("scannedId",scannedId);
            startActivity(intent);
            finish();
        }
        else if(actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonHeader)))
        {
            // Closes the carton scan sheet and opens carton maintenance as a dialog over the
            // dashboard, keeping the dashboard open.
            bottomSheetDialog_scan.dismiss();
            dismissProgress();
            CartonMaintainenceDialog cartonMaintainenceDialog = CartonMaintainenceDialog.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cartonHeaderData",(CartonHeaderData) additionalData);
            cartonMaintainenceDialog.setArguments(bundle);
            cartonMaintainenceDialog.show(getSupportFragmentManager(),"Carton Maintainence");
        }
        else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
           dismissProgress();
            // This result is JSON text parsed with Gson, unlike the other branches, which cast a
            // typed object.
            StageSelectModel stageSelectModel = gson.fromJson(additionalData.toString(), StageSelectModel.class);
            ArrayList<StageSelectResult> toteData = stageSelectModel.getResults();
            Intent intent = new Intent(getApplicationContext(), ToteMaintainenceActivity.class);
            // The scanned tote comes from the shared field, which doLoadToteData has already set
            // to the cleaned value.
            intent.putExtra("scannedTote",input.getText().toString());
            intent.putExtra("comingFrom","DashBoard");
            intent.putExtra("toteData", toteData);
            startActivity(intent);

        }
        else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_GetAPI))) {
            dismissProgress();
            ConsolidateTotesModel consolidateTotesModel = (ConsolidateTotesModel) additionalData;
            Intent intent = new Intent(getApplicationContext(), ToteConsolidationActivity.class);
            intent.putExtra("consolidateTotesModel",consolidateTotesModel);
            startActivity(intent);
        }
        else if(actionCompleted.equalsIgnoreCase(getApplicationContext().getString(R.string.GetPhysicalCycleCountLoadInAPI)))
        {
            dismissProgress();
            PhysicalSelectResult physicalSelectResult = (PhysicalSelectResult) additionalData;
            // An empty load-in list shows a toast; otherwise the list is stored on the application
            // for the count-entry screen, and the count id is the text still in the scan field.
            ArrayList<PhysicalSelectModel> physicalSelectList = (ArrayList<PhysicalSelectModel>) physicalSelectResult.getWarehousePhysicalCycleCountLoadIn();
            if(actionCompleted.equalsIgnoreCase((getApplicationContext().getString(R.string.GetPhysicalCycleCountLoadInAPI))))
            {
                if(physicalSelectResult.getWarehousePhysicalCycleCountLoadIn().size()<1)
                {
                    showToastMessage("No Products in the count sheet",Toast.LENGTH_LONG);
                }
                else
                {
                    InitApplication.getInstance().setProductArrays(physicalSelectList);
                    final Intent intent = new Intent(getApplicationContext(), PhysicalCountEntryActivity.class);
                    intent.putExtra("countId",input.getText().toString().trim());
                    intent.putExtra("controlFrom","Physical Count");
                    intent.putExtra("countDesc",physicalSelectResult.getTitle());
                    startActivity(intent);
                }
            }
        }
        else if(actionCompleted.equalsIgnoreCase(getApplicationContext().getString(R.string.ToteAuditGetAPI))){
            dismissProgress();
            AuditToteGet auditToteGet = (AuditToteGet) additionalData;
            // Only the first result's status is read; "AUDITED" asks for confirmation before
            // re-auditing, and any other status opens the audit screen at once.
            if(auditToteGet.getResults().get(0).getStatus().equalsIgnoreCase("AUDITED")){
                dispConfirmationDialog(auditToteGet);
            }
            else{
                Intent intent = new Intent(getApplicationContext(), AuditToteActivity.class);
                intent.putExtra("auditToteGet",auditToteGet.getResults().get(0));
                startActivity(intent);
            }
        }
        else if(actionCompleted.equalsIgnoreCase(getApplicationContext().getString(R.string.GetPhysicalCycleCountAPI)))
        {
            PhysicalCount physicalCount = (PhysicalCount) additionalData;
            // Exactly one task finishes the dashboard and opens it; several show a title picker;
            // none puts an error on the scan field naming the value and branch. For example, 3
            // tasks give a 3-entry title array.
            if(physicalCount.getWarehousePhysicalCycleCountTask().size()==1)
            {
                finish();
                final Intent physicalCountEntry = new Intent(getApplicationContext(), PhysicalCountEntryActivity.class);
                physicalCountEntry.putExtra("countId", physicalCount.getWarehousePhysicalCycleCountTask().get(0).getPhysicalCycleCountId());
                physicalCountEntry.putExtra("countDesc", physicalCount.getWarehousePhysicalCycleCountTask().get(0).getTitle());
                physicalCountEntry.putExtra("controlFrom","Physical Count");
                physicalCountEntry.putExtra("endControlNum", physicalCount.getWarehousePhysicalCycleCountTask().get(0).getEndControlNumber());
                startActivity(physicalCountEntry);
            }
            else if(physicalCount.getWarehousePhysicalCycleCountTask().size()>1)
            {
                List<String> titleList = new ArrayList<>();
                for( WarehousePhysicalCycleCountTask warehousePhysicalCycleCountTask : physicalCount.getWarehousePhysicalCycleCountTask()) {
                    titleList.add(warehousePhysicalCycleCountTask.getTitle());
                }
                final String[] titleArray = titleList.toArray(new String[titleList.size()]);
                showPhysicalCountTitles(titleArray,physicalCount);
            }
            else{
                scan_layout.setErrorTextAppearance(R.style.error_appearance);
                scan_layout.setError(input.getText().toString().trim() + " does not exists in branch " + branch);
                scan_layout.requestFocus();
            }
        }
    }

    /**
     * Yes opens the audit screen with the first result; No only closes the dialog, which cannot be
     * cancelled otherwise.
     */
    private void dispConfirmationDialog(AuditToteGet auditToteGet) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent intent = new Intent(getApplicationContext(), AuditToteActivity.class);
                                intent.putExtra("auditToteGet",auditToteGet.getResults().get(0));
                                startActivity(intent);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
        androidx.appcompat.app.AlertDialog.Builder builder= new androidx.appcompat.app.AlertDialog.Builder(DashBoardActivity.this);
        builder.setMessage("This tote has already been audited. Continue ?")
                .setIcon(R.drawable.ic_baseline_warning_24)
                .setTitle("Re-Audit ?")
                .setPositiveButton("Yes",dialogClickListener)
                .setNegativeButton("No",dialogClickListener).setCancelable(false).create().show();
    }

    /**
     * While the control record is null, shows a progress message and calls itself again every 2000
     * ms until the record arrives. The first pass with the record present after login resets
     * isFromLogin so the picker check runs once, then, when forceValidPickerIds is on, sends
     * "id=<picker>&onlyIds=true"; the reply arrives as PickersAPI.
     */
    private void waitTillControlDataLoad() {
        if(InitApplication.getInstance().getControlRecordData() == null)
        {
            Log.d("control_record_wait", "waiting for control record API response");
            showProgress("Collecting control records...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    waitTillControlDataLoad();
                }
            }, 2000);
        }
        else if(isFromLogin)
                {
                    {
                        isFromLogin = false;
                        isForceValidPickerIds = InitApplication.getInstance().getControlRecordData().isForceValidPickerIds();
                    }
                    if (!isForceValidPickerIds) {
                        return;
                    }
                    String pickerFormedData = "id=" + picker+"&onlyIds="+"true";
                    dashboardPresenterImpl.verifyPicker(pickerFormedData);
                }
    }

    private void dispPrinterLocationId() {
        String printerLocationID=InitApplication.getInstance().getPrinterLocationId();
        // setDuration(9000) overrides LENGTH_INDEFINITE, so the notice shows for 9 seconds; CHANGE
        // opens Settings.
        Snackbar mSnackBar = Snackbar.make(dashBoardRL, "Printer Location Set To " + printerLocationID, Snackbar.LENGTH_INDEFINITE).setDuration(9000).setAction("CHANGE", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.putExtra("CallingActivity", "DashBoardActivity");
                startActivity(intent);
            }

        });
        mSnackBar.setActionTextColor(Color.parseColor("#f58220"));
        TextView mainTextView = mSnackBar.getView().findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(Color.parseColor("#FFFFFF"));
        mSnackBar.show();
    }

    @Override
    public void showProgress(String message) {
        // Reuses the one dialog, so a later message replaces the current one.
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    /**
     * Location Maint and Move Product clear the product field; every other rfOption value clears
     * the shared input field of the last built sheet.
     */
    @Override
    public void clearText() {
        if(rfOption.equalsIgnoreCase("Location Maint") || rfOption.equalsIgnoreCase("Move Product"))
        {
            product_input.setText("");
            product_input.requestFocus();
        }
        else
        {
            input.setText("");
            input.requestFocus();
        }
    }

    /**
     * Writes to scan_layout, so the error appears on whichever sheet was built last.
     */
    public void setErrorForCartonScan(String errorMessage) {
        scan_layout.setError(errorMessage);
    }

    @Override
    public void showSnackBar(String errorMessage) {
    }

    public void setErrorForToteScan(String errorMessage) {
        scan_layout.setError(errorMessage);
    }

    public void setErrorForProductScan(String errorMessage) {
        scan_layout.setError(errorMessage);
    }

    /**
     * Splits a fixed spacing among the columns so each gap in a row comes out equal, with or
     * without outer edges.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final boolean includeEdge;
        private final int spacing;

        private GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position, so this holds only while every item
            // spans one column.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With edges, for spanCount 2 and spacing 10: column 0 gets left 10, right 5;
                // column 1 gets left 5, right 10, so the outer edges are 10 and the middle gap is
                // 5+5=10. Integer division drops remainders when spacing is not a multiple of
                // spanCount.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing; every item gets bottom spacing, which
                // spaces the rows after it.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, for spanCount 2 and spacing 10: column 0 gets left 0, right 5 and
                // column 1 gets left 5, right 0; rows after the first get top spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales dp by the display density and rounds, so 5 dp at density 2.0 gives 10 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            intent.putExtra("CallingActivity", "DashBoardActivity");
            startActivity(intent);
        } else if (id == R.id.action_logout) {
            // Logout from the menu uses the same path as back and up.
            InitApplication.getInstance().logout(DashBoardActivity.this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        getDashBoardData();
        // The swipe spinner stops at once; the progress dialog from getDashBoardData shows the
        // loading instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any product text left from an earlier search when returning to the dashboard.
        if(product_input!=null)
        {
            product_input.setText("");
            product_input.clearListSelection();
        }


            // Skipped on the resume right after onCreate, which has already requested the tiles;
            // later resumes, such as back from a screen opened without finish(), reload them.
            if(shouldExecuteOnResume){
                getDashBoardData();
            } else{
                shouldExecuteOnResume = true;
            }
    }

    /**
     * Builds the Load Tote sheet with a Directed or Given choice; each submit sends the trimmed
     * scan to loadTote with isGiven false for Directed and true otherwise, and the result is
     * handled in the WareHouseLoadToteGetAPI branch.
     */
    private void showBottomSheetDialogScanForToteLoad() {
        try {
            bottomSheetDialog_scan_tote = new BottomSheetDialog(DashBoardActivity.this);
            bottomSheetDialog_scan_tote.setContentView(R.layout.scan_for_tote_load);
            scan_layout = bottomSheetDialog_scan_tote.findViewById(R.id.layout_scan);
            MaterialTextView title =  bottomSheetDialog_scan_tote.findViewById(R.id.productDescriptionValue);
            title.setText("Load Tote");
            ImageView close = (ImageView) bottomSheetDialog_scan_tote.findViewById(R.id.close);
            input = (TextInputEditText) bottomSheetDialog_scan_tote.findViewById(R.id.input);
            RadioGroup radioGroup = bottomSheetDialog_scan_tote.findViewById(R.id.radioGroup);
            // Starts in Directed mode, so toteScanOption and the helper text match the preselected
            // button before any change.
            radioGroup.check(R.id.radioButton1);
            toteScanOption = "Directed";
            scan_layout.setHelperText("Manifest ID, Tote Name or Staging Location");
            if (radioGroup != null) {
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // This will get the radiobutton that has changed in its check state
                        RadioButton checkedRadioButton = radioGroup.findViewById(i);
                        // The mode is taken from the button's text, so renaming the label changes
                        // which mode is chosen; only the text "Directed" gives isGiven=false.
                        toteScanOption = checkedRadioButton.getText().toString();
                        if(toteScanOption.equalsIgnoreCase("Directed")) {
                            scan_layout.setHelperText("Manifest ID, Tote Name or Staging Location");
                        }
                        else {
                            scan_layout.setHelperText("Tote Number");
                        }
                    }
                });
            }
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSheetDialog_scan_tote.dismiss();
                }
            });

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable inputValue) {
                    scan_layout.setError("");
                    // Same six-space scan rule as the other sheets; the trimmed value is submitted
                    // once with the current mode.
                    if (inputValue.toString().lastIndexOf("      ") > 0) {
                        input.setText(inputValue.toString().split("      ")[0]);
                        try {
                            boolean isGiven = true;
                            if(toteScanOption.equalsIgnoreCase("Directed")) {
                                isGiven = false;
                            }
                            dashboardPresenterImpl.loadTote(input.getText().toString().trim(),isGiven);
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                }
            });

            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter or send submits the same way as a scan, refusing empty text with a
                    // toast and the invalid-scan sound.
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                        if (input.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            try {
                                boolean isGiven = true;
                                if(toteScanOption.equalsIgnoreCase("Directed")) {
                                    isGiven = false;
                                }
                                dashboardPresenterImpl.loadTote(input.getText().toString().trim(),isGiven);
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            bottomSheetDialog_scan_tote.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Reuses the tote-load layout with the radio group hidden; a scan or Enter sends the tote name
     * to loadAuditToteData, whose reply is handled in the ToteAuditGetAPI branch.
     */
    private void showBottomSheetDialogScanForAuditTote()
    {
        try {
            BottomSheetDialog bottomSheetDialog_audit_tote = new BottomSheetDialog(DashBoardActivity.this);
            bottomSheetDialog_audit_tote.setContentView(R.layout.scan_for_tote_load);
            scan_layout = bottomSheetDialog_audit_tote.findViewById(R.id.layout_scan);
            MaterialTextView title =  bottomSheetDialog_audit_tote.findViewById(R.id.productDescriptionValue);
            title.setText(R.string.audit_tote);
            ImageView close = (ImageView) bottomSheetDialog_audit_tote.findViewById(R.id.close);
            input = (TextInputEditText) bottomSheetDialog_audit_tote.findViewById(R.id.input);
            RadioGroup radioGroup = bottomSheetDialog_audit_tote.findViewById(R.id.radioGroup);
            radioGroup.setVisibility(View.GONE);
            scan_layout.setHelperText("Tote Name");
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomSheetDialog_audit_tote.dismiss();
                }
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override
                public void afterTextChanged(Editable inputValue) {
                    scan_layout.setError("");
                    // Same six-space scan rule; the trimmed tote name is sent once.
                    if (inputValue.toString().lastIndexOf("      ") > 0) {
                        input.setText(inputValue.toString().split("      ")[0]);
                        try {
                            dashboardPresenterImpl.loadAuditToteData(input.getText().toString().trim());
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                }
            });
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                        if (input.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                            InitApplication.getInstance().playMediaOnInValidScan();
                            return false;
                        } else {
                            try {
                                dashboardPresenterImpl.loadAuditToteData(input.getText().toString().trim());
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            bottomSheetDialog_audit_tote.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Replaces the list reference that setProductAdapter and the product sheet's watcher read; a
     * later clear in the watcher empties this new list.
     */
    public void setProductDescArray(ArrayList<String> productDescArray) {
        this.productDescArray = productDescArray;
    }

    /**
     * Replaces the description-to-id map used by dropdown picks and Enter lookups.
     */
    public void setProductInfoHashmap(LinkedHashMap<String, String> productInfoHashmap) {
        this.productInfoHashmap = productInfoHashmap;
    }
    private void startHandler() {
        // Posts the delayed search without removing one already pending, so each qualifying
        // keystroke adds a run that reads the text as it is when it fires.
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        // Removes every pending search run, as when the sheet closes or the length turns into a
        // multiple of 3.
        handler.removeCallbacks(runnable);
    }

    public void setProductAdapter() {
        // A non-empty list gets a fresh adapter with the dropdown opened; an empty list removes
        // the adapter so no stale rows show.
        if(productDescArray.size() != 0)
        {
            productList = new ArrayAdapter<>(this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, productDescArray);
            product_input.setThreshold(3);
            product_input.setAdapter(productList);
            product_input.showDropDown();
        }else{
            product_input.setAdapter(null);
        }
    }

    /**
     * Acts on a resolved product id according to the tapped tile's title, then closes the product
     * sheet if one exists.
     */
    public void openLocMaintOrMoveProduct(String productID) {
        try
        {
            // Auth flags are only raised here, never lowered, so a key seen once keeps its effect
            // for this activity.
            authKeys = InitApplication.getInstance().getValidAuthKeys();
            if(authKeys.contains("ProductLocationEdit"))
            {
                isAuthorisedToEdit = true;
            }
            if(authKeys.contains("ProductLocationView"))
            {
                isAuthorisedToView = true;
            }
            if(title.equalsIgnoreCase("Move Product"))
            {
                // Integer.valueOf throws on a non-numeric id; the catch below reports it, and the
                // sheet stays open because the dismiss is skipped.
                dashboardPresenterImpl.loadLocations(Integer.valueOf(productID));
            }
            if(title.equalsIgnoreCase("Location Maint")) {
                // View plus edit rights open the editable location screen, view alone opens the
                // view-only screen, and no view right shows a 9-second snackbar.
                if (isAuthorisedToView) {
                    if (isAuthorisedToEdit) {
                        final Intent intent = new Intent(getApplicationContext(), LocationViewMaintActivity.class);
                        intent.putExtra("scannedInput", productID);
                        intent.putExtra("comingFrom", "DashboardActivity");
                        intent.putExtra("isAuthorised", isAuthorisedToEdit);
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent(getApplicationContext(), LocationMaintViewModeActivity.class);
                        intent.putExtra("scannedInput", productID);
                        intent.putExtra("comingFrom", "DashboardActivity");
                        intent.putExtra("isAuthorised", isAuthorisedToEdit);
                        startActivity(intent);
                    }
                } else {
                    Snackbar mSnackBar = Snackbar.make(dashBoardRL, "User is not Authorized to access to the Product Location Maintainence", Snackbar.LENGTH_INDEFINITE).setDuration(9000);
                    TextView mainTextView = mSnackBar.getView().findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    mSnackBar.show();
                }
            }
            if(bottomSheetDialog_ProductScan!=null)
            {
                bottomSheetDialog_ProductScan.dismiss();
            }

        }catch (Exception exception){
            InitApplication.getInstance().parseException(exception);
        }
    }

    /**
     * Shows a single-choice list of count titles with the first one preselected; Done opens count
     * entry for the chosen task, and the dialog has no other button.
     */
    private void showPhysicalCountTitles(String[] titleArray,PhysicalCount physicalCount) {
        try {
            // Reset to 0 because the list opens with row 0 checked, and Done without a tap must
            // use that row.
            whichChoice = 0;
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    switch (which)
                    {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(),PhysicalCountEntryActivity.class);
                            intent.putExtra("countId", physicalCount.getWarehousePhysicalCycleCountTask().get(whichChoice).getPhysicalCycleCountId());
                            intent.putExtra("countDesc", physicalCount.getWarehousePhysicalCycleCountTask().get(whichChoice).getTitle());
                            intent.putExtra("controlFrom","Physical Count");
                            intent.putExtra("endControlNum", physicalCount.getWarehousePhysicalCycleCountTask().get(whichChoice).getEndControlNumber());
                            startActivity(intent);
                            break;
                    }
                }
            };
            androidx.appcompat.app.AlertDialog.Builder builder= new androidx.appcompat.app.AlertDialog.Builder(DashBoardActivity.this);
            builder.setTitle("Choose Physical Count Title").setSingleChoiceItems(titleArray, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Each tap only records the index; nothing opens until Done is pressed.
                    whichChoice = which;
                }
            }).setPositiveButton("Done", dialogClickListener).create().show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
