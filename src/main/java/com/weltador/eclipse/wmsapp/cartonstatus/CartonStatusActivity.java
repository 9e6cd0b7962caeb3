/*
 * Shows the cartons and totes of one invoice and lets the user pack, edit, convert, delete or
 * reprint them. Every lookup goes through loadInvoiceData to the presenter, and each presenter
 * result comes back through onActionComplete, which branches on the action name. That result sets
 * the shared state: orderCartonStatus, invoiceId, cartonList and the printer list. The bottom
 * sheets, dialogs and printing all read that state afterwards. The order therefore matters:
 * onCreateOptionsMenu must have stored the menu, and an order must have been shown, before the
 * printer item or doPrint can be used.
 */
package com.weltador.eclipse.wmsapp.cartonstatus;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.cartonheader.CartonHeaderActivity;
import com.weltador.eclipse.wmsapp.cartonpacking.CartonPackingActivity;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.labelprinting.IPrintContract;
import com.weltador.eclipse.wmsapp.labelprinting.PrinterListDialogFragment;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPackLabelPrint;
import com.weltador.eclipse.wmsapp.model.CartonStatusModel;
import com.weltador.eclipse.wmsapp.model.ConvertTotePostModel;
import com.weltador.eclipse.wmsapp.model.OrderCartonStatus;
import com.weltador.eclipse.wmsapp.model.OrderCartonStatusList;
import com.weltador.eclipse.wmsapp.model.PrintCarton;
import com.weltador.eclipse.wmsapp.model.PrinterInformation;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.ExpandableTextView;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The view side of the carton status contract. It is also the row click listener for both the
 * carton list and the tote list, and the print contract handed to the printer picker so a chosen
 * printer id comes back into doPrint.
 */
public class CartonStatusActivity extends WMSBaseActivity implements ICartonStatus.ICartonStatusView, RecyclerViewClickListener, IPrintContract {
    private RecyclerView listView;
    private RecyclerView toteList;
    /**
     * Starts as the empty list both adapters are built on. It is then replaced by the chosen
     * order's full carton list, totes included. Empty-order checks and the printed-label toast
     * read it.
     */
    private ArrayList<CartonStatusModel> cartonStatusList;
    /**
     * The order currently on screen. Bottom sheet actions and doPrint read their invoice number
     * and carton list from it, so they assume an order has been loaded.
     */
    private OrderCartonStatus orderCartonStatus;
    private TextInputLayout invoiceLayout;
    private LinearLayout shipViaLayout;
    private MaterialTextView shipViaField;
    private ToteListRecyclerAdapter toteListRecyclerAdapter;
    private CartonStatusRecyclerAdapter adapter;
    private TextInputEditText invoiceInputField;
    private boolean isFromPacking;
    private String cartonNumber;
    private ICartonStatus.ICartonStatusPresenter iCartonStatusPresenter;
    private Gson gson;
    private String branch;
    private SharedPreferences pref;
    private ArrayList<String> packageTypes;
    private BottomSheetDialog convertToteBottomSheetDialog;
    private BottomSheetDialog cartonHeaderBottomSheetDialog;
    /**
     * Holds only the entries sortCartonList classed as cartons: ids made only of digits, including
     * empty ones. A non-empty list is what reveals the printer menu item.
     */
    private ArrayList<CartonStatusModel> cartonList;
    /**
     * Index picked in the order chooser. The default 0 matches the item the chooser preselects.
     */
    private int selectedOrder;
    private ArrayList<String> userList;
    /**
     * Set to true when the convert sheet's Continue is pressed. While true, a GetCartonHeader
     * result opens the header edit sheet instead of the packing screen. A finished header update
     * sets it back to false.
     */
    private boolean userConvertedTote;
    /**
     * Invoice number of the order last shown. Delete, convert, create and the reload after pack
     * updates all send it.
     */
    private String invoiceId;
    private PrinterInformationList printerInformationList;
    private ProgressDialog mProgress;
    /**
     * Visible text of the checked radio button in the convert sheet. Only "Convert Tote", ignoring
     * case, takes the convert path; any other text creates a carton.
     */
    private String convertToteOption;
    private ArrayAdapter<String> dropDownAdapter;
    /**
     * Carton number to highlight when the list is next drawn. An empty string means no highlight.
     */
    private String highlightCartonNum;
    private ImageView prevCarton;
    private ImageView nextCarton;
    private ExpandableTextView orderShipToName;
    private LinearLayout orderShipToNameLayout;
    /**
     * Master carton package type for the user's branch. An empty value hides every master carton
     * action in the row sheet.
     */
    private String masterCartonPackage;
    /**
     * Kept from onCreateOptionsMenu so setOrderCartonStatus can reveal the printer item once
     * cartons exist.
     */
    private Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carton_status);
        // A single non-cancelable progress dialog is reused for every request. Its message is
        // replaced by showProgress, and it is closed by dismissProgress or when a carton list is
        // drawn.
        mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
        mProgress.setMessage("Loading Carton Data...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        gson = new Gson();
        // Mode 0 is a private preferences file. The branch read here must be set before
        // loadPackageTypes, which looks up the master package by branch.
        pref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        branch = pref.getString("branch", null);
        iCartonStatusPresenter = new CartonStatusPresenterImpl(this);
        // Package types are loaded before any sheet can open, because every package dropdown is
        // built on packageTypes and preselects its first entry.
        loadPackageTypes();
        // Views and adapters are created before the invoice lookup below, since the lookup result
        // is written into these views.
        createViewComponents();
        Intent intent = getIntent();
        if (intent != null) {
            String value = intent.getStringExtra("invoiceNumber");
            if (value != null && !value.isEmpty()) {
                // An invoice number passed in by the caller is looked up right away, so the screen
                // opens already showing that order.
                loadInvoiceData(value);
            }
            // These two extras only affect back navigation. Returning to packing needs both the
            // flag and a non-empty carton number.
            isFromPacking = intent.getBooleanExtra("isFromPacking", false);
            cartonNumber = intent.getStringExtra("cartonNumber");
        }
        // The user list is fetched once. It fills the packer autocomplete and is passed on to the
        // header and packing screens.
        iCartonStatusPresenter.loadUserList();
    }

    private void loadPackageTypes() {
        // The valid package types come from the shared control record. The master carton type is
        // taken from a per-branch lookup keyed by the branch read in onCreate.
        packageTypes = InitApplication.getInstance().getControlRecordData().getValidPackageTypes();
        masterCartonPackage = InitApplication.getInstance().getControlRecordData().getMasterCartonPackageType().get(branch);
    }

    /**
     * Finds the views and builds both lists on the same empty cartonStatusList. Later results do
     * not rebuild the adapters; they swap in new data through setCartonStatusModels.
     */
    private void createViewComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.carton_status_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            invoiceInputField = findViewById(R.id.invoiceField);
            shipViaField = findViewById(R.id.shipViaValue);
            orderShipToName = findViewById(R.id.orderShipToName);
            toteList = findViewById(R.id.toteList);
            listView = findViewById(R.id.cartonStatus);
            invoiceLayout = findViewById(R.id.invoiceLayout);
            shipViaLayout = findViewById(R.id.shipViaLayout);
            orderShipToNameLayout = findViewById(R.id.orderShipToNameLayout);
            prevCarton = findViewById(R.id.prevCarton);
            nextCarton = findViewById(R.id.nextCarton);
            cartonStatusList = new ArrayList<>();
            adapter = new CartonStatusRecyclerAdapter(cartonStatusList);
            adapter.setRowListener(this);
            listView.setAdapter(adapter);
            LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getApplicationContext());
            listView.setLayoutManager(verticalLayoutManager);
            toteListRecyclerAdapter = new ToteListRecyclerAdapter(cartonStatusList);
            toteListRecyclerAdapter.setRowListener(this);
            // The pager snap helper makes the horizontal tote list stop on one tote at a time,
            // which the previous and next arrows rely on when they step by one position.
            SnapHelper snapHelper = new PagerSnapHelper();
            toteList.setAdapter(toteListRecyclerAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            toteList.setLayoutManager(layoutManager);
            snapHelper.attachToRecyclerView(toteList);
            userConvertedTote = false;
            // An empty string, not null, marks "nothing to highlight", because
            // setAdapterForRecyclerView calls isEmpty on it.
            highlightCartonNum = "";
            addTextListeners();
            // Focus starts in the invoice field so input can go straight in.
            invoiceInputField.requestFocus();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Stores the inflated menu for later use. It returns true even if inflation fails, so the
     * platform still shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try
        {
            getMenuInflater().inflate(R.menu.toolbar, menu);
            this.menu = menu;
            return true;
        }
        catch (Exception ex)
        {
            InitApplication.getInstance().parseException(ex);
        }
        return true;
    }

    /**
     * Logout hands off to the application. The printer item asks before reprinting every carton
     * label of the current order.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_logout:
                InitApplication.getInstance().logout(this);
                break;
            case R.id.printer:
                rePrintDialog("Reprint All Carton Ship Labels?");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void addTextListeners() {
        invoiceInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Editable Value", s.toString());
                // Any edit clears the error left by a failed lookup.
                invoiceLayout.setError(null);
                try {
                    // Text containing a run of six spaces after its first character counts as
                    // complete input, and only the part before the first run is looked up. For
                    // example, "12345      X" gives "12345". A string that starts with the run
                    // does not trigger a lookup.
                    if (s.toString().lastIndexOf("      ") > 0) {
                        Log.d("index", "" + (s.toString().lastIndexOf("      ")));
                        String invoiceNumber = s.toString().split("      ")[0];
                        loadInvoiceData(invoiceNumber);
                    }
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }
            }
        });

        invoiceInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                // Submits on a hardware Enter key-down or the soft keyboard's send action; the key
                // event is null for the soft keyboard action. The value is trimmed and upper-cased
                // before the lookup.
                if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    String invoiceInputValue = invoiceInputField.getText().toString().trim().toUpperCase();
                    loadInvoiceData(invoiceInputValue);
                    return true;
                }
                return false;
            }
        });

        prevCarton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrow handlers work from the first tote visible in the horizontal list.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)toteList.getLayoutManager();

                //Getting the first visible item
                int itemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Does nothing at the first tote, so the position never goes below 0.
                if (itemPosition>0)
                {
                    toteList.scrollToPosition(itemPosition-1);
                }
            }
        });

        nextCarton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)toteList.getLayoutManager();

                //Getting the first visible item
                int itemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Stops at the last tote. With 3 totes and position 2 showing, 2 < 2 is false and
                // nothing scrolls.
                if (itemPosition<toteListRecyclerAdapter.getItemCount()-1)
                {
                    toteList.scrollToPosition(itemPosition+1);
                }
            }
        });
    }

    /**
     * The one entry point for invoice lookups. Its result returns to onActionComplete under the
     * GetCartonStatus action name.
     */
    private void loadInvoiceData(String invoiceNumber) {
        iCartonStatusPresenter.getOrderCartonStatus(invoiceNumber);
    }

    /**
     * The presenter calls this before requests and passes the message shown in the shared progress
     * dialog.
     */
    @Override
    public void showProgress(String message) {
        mProgress.setMessage(message);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    /**
     * When opened from packing, it asks for the carton's header. That result reaches
     * onActionComplete and, unless a tote conversion is pending, goes to the packing screen. With
     * no carton number, nothing happens, so the user stays here. Otherwise it opens the dashboard
     * and closes this screen.
     */
    @Override
    public void goToPreviousActivity() {
        if (isFromPacking) {
            if (cartonNumber != null && !cartonNumber.isEmpty()) {
                iCartonStatusPresenter.getCartonHeaderData(cartonNumber);
            }
        } else {
            startActivity(new Intent(this, DashBoardActivity.class));
            finish();
        }
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    /**
     * Routes each presenter result by its action name string. Most names are compared ignoring
     * case; the two pack update names must match exactly.
     */
    @Override
    public void onActionComplete(Object additionalData, String actionCompleted) {
        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonStatus))) {
            OrderCartonStatusList orderCartonStatusList = (OrderCartonStatusList) additionalData;
            // Zero matches shows a toast, one match is shown directly, and several matches open a
            // chooser listing their invoice numbers.
            int orderCount = orderCartonStatusList.getOrderCartonStatuses().size();
            String inputValue = invoiceInputField.getText().toString().trim();
            if (orderCount == 0) {
                showToastMessage("No order for scanned input.", Toast.LENGTH_LONG);
            } else if (orderCount == 1) {
                orderCartonStatus = orderCartonStatusList.getOrderCartonStatuses().get(0);
                cartonStatusList = orderCartonStatus.getCartonList();
                // If the returned invoice number differs from the typed text, ignoring case, the
                // field is set to the returned number. That text has no six-space run, so it does
                // not start another lookup.
                if (!orderCartonStatus.getInvoiceNumber().equalsIgnoreCase(inputValue)) {
                    invoiceInputField.setText(orderCartonStatus.getInvoiceNumber());
                }
                // An order with no cartons at all opens the package type sheet with isEmptyOrder
                // set to true, so the user can start its first carton. The order is still shown
                // behind the sheet.
                if (cartonStatusList.size() == 0) {
                    getPackageType("", "", orderCartonStatus.getInvoiceNumber(), true);
                }
                setOrderCartonStatus(orderCartonStatus);
            } else {
                ArrayList<String> orderNoList = new ArrayList<>();
                for (int i = 0; i < orderCount; i++) {
                    orderNoList.add(orderCartonStatusList.getOrderCartonStatuses().get(i).getInvoiceNumber());
                }
                chooseOrderFromList(orderCartonStatusList, orderNoList);
            }
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonHeader))) {
            CartonHeaderData cartonHeaderData = (CartonHeaderData) additionalData;
            // The same header result serves two flows. After a tote conversion it closes the
            // convert sheet and opens the header edit sheet; otherwise it opens the packing
            // screen.
            if (userConvertedTote) {
                if (convertToteBottomSheetDialog != null) {
                    convertToteBottomSheetDialog.dismiss();
                }
                showCartonHeaderDialog(cartonHeaderData);
            } else {
                gotoCartonPacking(cartonHeaderData);
            }
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.UpdateCatonHeader))) {
            // After a header update, the sheet closes and the invoice is reloaded. The updated
            // carton's number is kept for highlighting, and the conversion flag is cleared so the
            // next header result goes to packing again.
            if (cartonHeaderBottomSheetDialog != null) {
                cartonHeaderBottomSheetDialog.dismiss();
            }
            CartonHeaderData data = (CartonHeaderData) additionalData;
            loadInvoiceData(data.getInvoiceNumber());
            highlightCartonNum = data.getCartonNumber();
            userConvertedTote = false;
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintRfLabel))) {
            // The count is the size of the order's full carton list, totes included. It is not the
            // number of entries doPrint sent.
            showToastMessage("Printed " + cartonStatusList.size() + " Labels", Toast.LENGTH_LONG);
        } else if (actionCompleted.equals(InitApplication.getInstance().getString(R.string.UpdateMasterCartonPack))
                || actionCompleted.equals(InitApplication.getInstance().getString(R.string.UpdateCartonPack))
        ) {
            // After a pack or master pack update, the order on screen is reloaded using the stored
            // invoiceId.
            loadInvoiceData(invoiceId);
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserList))) {
            APISucessResponse apiSucessResponse = (APISucessResponse) additionalData;
            // The user list arrives as the untyped additional data of the response and is cast to
            // a string list.
            userList = (ArrayList<String>) apiSucessResponse.getAdditionalData();
        }
    }

    /**
     * Opens packing for a carton with no tote. A carton number whose third character is '1' is
     * also flagged as a master carton, the same rule the row sheet uses to decide whether to offer
     * editing.
     */
    private void gotoCartonPacking(CartonHeaderData cartonHeaderData) {
        Intent intent = new Intent(getApplicationContext(), CartonPackingActivity.class);
        intent.putExtra("cartonHeaderData", cartonHeaderData);
        intent.putExtra("tote", "");
        intent.putStringArrayListExtra("userList", userList);
        if (cartonHeaderData.getCartonNumber() != null && cartonHeaderData.getCartonNumber().charAt(2) == '1') {
            intent.putExtra("isMasterCarton", true);
        }
        startActivity(intent);
    }

    /**
     * Splits the order into cartons and totes and fills the header fields. It then shows the arrow
     * buttons and stores invoiceId. It needs menu to have been stored by onCreateOptionsMenu.
     */
    private void setOrderCartonStatus(OrderCartonStatus orderCartonStatus) {
        sortCartonList(orderCartonStatus);
        shipViaField.setText(orderCartonStatus.getOrderShipVia());
        orderShipToName.setText(orderCartonStatus.getShipToName());
        prevCarton.setVisibility(View.VISIBLE);
        nextCarton.setVisibility(View.VISIBLE);
        // The reprint item only appears once the order has at least one entry classed as a carton.
        if(cartonList.size() >0)
            menu.findItem(R.id.printer).setVisible(true);
        invoiceId = orderCartonStatus.getInvoiceNumber();
        // Printer information for the "Labels" type is fetched again each time an order is shown.
        // It comes back through setPrinterInformationList, which choosePrinter reads.
        iCartonStatusPresenter.getPrinterInformation(InitApplication.getInstance().getPrinterLocationId(), "Labels");
    }

    /**
     * An id containing any non-digit character is treated as a tote; an id made only of digits is
     * a carton. For example, "T100" goes to the tote list and "1234" to the carton list. An empty
     * id counts as digits-only, so it lands with the cartons. The local toteList hides the field
     * of the same name.
     */
    private void sortCartonList(OrderCartonStatus orderCartonStatus) {
        ArrayList<CartonStatusModel> cartonList = orderCartonStatus.getCartonList();
        this.cartonList = new ArrayList<CartonStatusModel>();
        ArrayList<CartonStatusModel> toteList = new ArrayList<CartonStatusModel>();
        int cartonListSize = cartonList.size();
        for (int i = 0; i < cartonListSize; i++) {
            CartonStatusModel model = cartonList.get(i);
            boolean containsOnlyDigits = model.getCartonToteID() == null || TextUtils.isDigitsOnly(model.getCartonToteID());
            if (model.getCartonToteID() != null && !containsOnlyDigits) {
                toteList.add(model);
            } else {
                this.cartonList.add(model);
            }
        }
        setAdapterForRecyclerView(this.cartonList, toteList);
    }

    /**
     * The parameter cartonStatusList hides the field of the same name. The field, which holds the
     * order's full list, is what the empty check below reads.
     */
    private void setAdapterForRecyclerView(ArrayList<CartonStatusModel> cartonStatusList, ArrayList<CartonStatusModel> toteList) {
        // Drawing a result is where the progress dialog opened for the lookup is closed.
        dismissProgress();
        if (adapter != null) {
            adapter.setCartonStatusModels(cartonStatusList);
            // When a carton is waiting to be highlighted, its number is passed to the adapter. The
            // list scrolls to its last position, not to the highlighted row.
            if (!highlightCartonNum.isEmpty()){
                adapter.setCartonNumberToBeHighlighted(highlightCartonNum);
                listView.smoothScrollToPosition(cartonStatusList.size() - 1);
            }
            toteListRecyclerAdapter.setCartonStatusModels(toteList);
            // The empty check uses the full list, so an order with only totes does not count as
            // empty.
            if (this.cartonStatusList.size() == 0) {
                showSnackBar("No Tasks Found.");
            }
        }
    }

    /**
     * Rows from both lists come here, and the object passed is the row's model. Any row opens the
     * action sheet.
     */
    @Override
    public void onClick(View view, int position, Object obj) {
        CartonStatusModel cartonStatusModel = (CartonStatusModel) obj;
        showBottomSheetDialog(cartonStatusModel);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back always goes through goToPreviousActivity instead of the default handling. A return to
     * packing therefore waits for the header request, and this screen is only closed on the
     * dashboard path.
     */
    @Override
    public void onBackPressed() {
        goToPreviousActivity();
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
    }

    @Override
    public void showSnackBar(String message) {
    }

    /**
     * Shows the lookup error under the invoice field and moves focus there so the user can fix the
     * input.
     */
    @Override
    public void setInvalidInvoiceErrorMessage(String message) {
        invoiceLayout.setError(message);
        invoiceLayout.requestFocus();
    }

    @Override
    public void clearText() {
    }

    /**
     * Replaces the printer list on every order load. choosePrinter reads whatever was stored last.
     */
    @Override
    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    /**
     * The presenter asks for deletion through this method. The user must confirm before the delete
     * request goes out.
     */
    @Override
    public void deleteCarton(String cartonNumber) {
        confirmDeleteCarton(cartonNumber);
    }

    /**
     * The delete request sends the invoiceId of the order on screen together with the carton
     * number captured when the dialog was built.
     */
    private void confirmDeleteCarton(final String cartonNumber) {
        try {
            String msg = "No staged items available to pack. Delete carton no "+cartonNumber+" ?";

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    dialog.dismiss();
                    switch(button) {
                        case DialogInterface.BUTTON_POSITIVE://Yes

                            try
                            {
                                iCartonStatusPresenter.deleteCarton(invoiceId, cartonNumber);
                            }
                            catch (Exception e)
                            {
                                InitApplication.getInstance().parseException(e);
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE://No
                            break;
                    }

                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg).setPositiveButton("Yes",
                    dialogClickListener).setNegativeButton("No", dialogClickListener).create().show();
        }
        catch (Exception ex)
        {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Builds the action sheet for one carton or tote. Visibility follows the same rule
     * sortCartonList uses. A null or digits-only id gets no Pack or Convert. Edit is hidden when
     * the third character is '1' and no master package is configured; otherwise it is shown. Totes
     * get no Edit. New Master Carton appears only when a master package type exists.
     */
    public void showBottomSheetDialog(final CartonStatusModel cartonStatusModel) {
        try {
            final boolean hasMasterCartonPackage = masterCartonPackage.isEmpty() ? false : true;
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.activity_carton_status_bottom_sheet);
            MaterialTextView packCarton, editCarton, convert, cartonStatusHeaderValue, newCarton, newMasterCarton;
            cartonStatusHeaderValue = bottomSheetDialog.findViewById(R.id.cartonStatusHeaderValue);
            packCarton = bottomSheetDialog.findViewById(R.id.packCarton);
            editCarton = bottomSheetDialog.findViewById(R.id.editCarton);
            convert = bottomSheetDialog.findViewById(R.id.convert);
            newCarton = bottomSheetDialog.findViewById(R.id.newCarton);
            newMasterCarton = bottomSheetDialog.findViewById(R.id.newMasterCarton);

            cartonStatusHeaderValue.setText(cartonStatusModel.getCartonToteID());
            // Computed once and captured by the click handlers, so the Pack and New Master Carton
            // actions treat the row the same way the visibility rules did.
            final boolean containsOnlyDigits = TextUtils.isDigitsOnly(cartonStatusModel.getCartonToteID());
            if (cartonStatusModel.getCartonToteID() == null || containsOnlyDigits) {
                if (cartonStatusModel.getCartonToteID() != null && !cartonStatusModel.getCartonToteID().isEmpty()) {
                    // Example: "001234" has '1' as its third character. With an empty master
                    // package, Edit is hidden for it.
                    char thirdChar = cartonStatusModel.getCartonToteID().charAt(2);
                    if (thirdChar == '1' && !hasMasterCartonPackage) {
                        editCarton.setVisibility(View.GONE);
                    } else {
                        editCarton.setVisibility(View.VISIBLE);
                    }
                }
                packCarton.setVisibility(View.GONE);
                convert.setVisibility(View.GONE);
            } else {
                editCarton.setVisibility(View.GONE);
            }
            if(hasMasterCartonPackage){
                newMasterCarton.setVisibility(View.VISIBLE);
            }else{
                newMasterCarton.setVisibility(View.GONE);
            }
            if (packCarton != null) {
                packCarton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tote passes its own id as the tote to pack from; a digits-only id
                        // passes an empty tote instead.
                        String tote = cartonStatusModel.getCartonToteID();
                        if (containsOnlyDigits)
                            tote = "";
                        getPackageType(cartonStatusModel.getCartonToteID(), tote, orderCartonStatus.getInvoiceNumber(), false);
                    }
                });
            }
            if (editCarton != null) {
                editCarton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        // The header result returns to onActionComplete. With no pending
                        // conversion it opens packing for this carton.
                        iCartonStatusPresenter.getCartonHeaderData(cartonStatusModel.getCartonToteID());
                    }
                });
            }
            if (convert != null) {
                convert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        showConvertToteDialog(cartonStatusModel.getCartonToteID(), cartonStatusModel);
                    }
                });
            }

            if(newCarton != null){
                newCarton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        // A new carton always starts with no tote, even when opened from a tote
                        // row. The row id is only used as the sheet heading.
                        getPackageType(cartonStatusModel.getCartonToteID(), "", orderCartonStatus.getInvoiceNumber(),false);
                    }
                });
            }
            if(newMasterCarton != null){
                newMasterCarton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skips the package type sheet and opens the header screen directly with
                        // an empty package type and the master carton flag. A tote id is passed
                        // only for tote rows. This screen is closed afterwards.
                        Intent intent = new Intent(getApplicationContext(), CartonHeaderActivity.class);
                        intent.putExtra("packageType", "");
                        if (cartonStatusModel.getCartonToteID() != null && !containsOnlyDigits)
                            intent.putExtra("tote", cartonStatusModel.getCartonToteID());
                        intent.putExtra("invoiceNumber", orderCartonStatus.getInvoiceNumber());
                        intent.putExtra("isEmptyOrder", false);
                        intent.putExtra("isMasterCarton", true);
                        intent.putStringArrayListExtra("userList", userList);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            bottomSheetDialog.show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Asks for a package type, then opens the header screen with that type, the tote and invoice,
     * and closes this screen. It needs packageTypes to hold at least one entry, because the first
     * one is preselected.
     */
    public void getPackageType(final String cartonToteId, final String tote, final String invoiceNumber, final boolean isEmptyOrder) {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.carton_package_type_inp);
            final TextInputLayout scanPanel = bottomSheetDialog.findViewById(R.id.scanFieldLayout);
            final AutoCompleteTextView inputField = bottomSheetDialog.findViewById(R.id.typeInputField);
            final MaterialTextView heading = bottomSheetDialog.findViewById(R.id.toteOrCarton);
            Button submit = bottomSheetDialog.findViewById(R.id.submitScan);
            heading.setText(cartonToteId);

            dropDownAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, packageTypes);
            inputField.setText(packageTypes.get(0));
            // A threshold of 100 characters means typing never opens the suggestion list, so the
            // user picks from the dropdown rather than from typed matches.
            inputField.setThreshold(100);
            inputField.setAdapter(dropDownAdapter);

            inputField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String typeOfPackage = inputField.getText().toString().trim();
                    // A blank type keeps the sheet open and shows an error on the field instead of
                    // opening the header screen.
                    if (!typeOfPackage.isEmpty()) {
                        bottomSheetDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), CartonHeaderActivity.class);
                        intent.putExtra("packageType", typeOfPackage);
                        intent.putExtra("tote", tote);
                        intent.putExtra("invoiceNumber", invoiceNumber);
                        intent.putExtra("isEmptyOrder", isEmptyOrder);
                        intent.putStringArrayListExtra("userList", userList);
                        startActivity(intent);
                        finish();
                    } else {
                        scanPanel.setError("Please select valid PackageType");
                    }

                }
            });

            bottomSheetDialog.show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Lets the user pick one of several matching orders. Item 0 is preselected and each tap stores
     * its index in selectedOrder. Done then runs the same steps as the single-match branch of
     * onActionComplete. For example, with three orders, tapping the second sets selectedOrder to 1
     * and Done loads entry 1.
     */
    public void chooseOrderFromList(final OrderCartonStatusList orderCartonStatusList, final ArrayList<String> listOfOrders) {
        String[] listOfOrder = listOfOrders.toArray(new String[listOfOrders.size()]);
        selectedOrder = 0;
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    dialog.dismiss();
                    switch (button) {
                        case DialogInterface.BUTTON_POSITIVE://Yes
                            orderCartonStatus = orderCartonStatusList.getOrderCartonStatuses().get(selectedOrder);
                            cartonStatusList = orderCartonStatus.getCartonList();
                            invoiceInputField.setText(orderCartonStatus.getInvoiceNumber());
                            if (cartonStatusList.size() == 0) {
                                getPackageType("", "", orderCartonStatus.getInvoiceNumber(), true);
                            }
                            setOrderCartonStatus(orderCartonStatus);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE://No
                            // Cancel leaves the previous order on screen and returns focus to the
                            // invoice field for another try.
                            invoiceInputField.requestFocus();
                            break;
                    }

                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose an Order").setPositiveButton("Done",
                    dialogClickListener).setNegativeButton("Cancel", dialogClickListener).setSingleChoiceItems(listOfOrder, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedOrder = which;
                        }
                    }).create().show();
        } catch (Exception ex) {
            dismissProgress();
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Offers either converting a tote or creating a carton from it, with a package type. The
     * conversion flag is cleared when the sheet opens. The first radio button is checked and the
     * option starts as "Convert Tote", so Continue works even if the user never touches the radio
     * group.
     */
    public void showConvertToteDialog(final String tote, final CartonStatusModel cartonStatusModel) {
        try {
            userConvertedTote = false;
            convertToteBottomSheetDialog = new BottomSheetDialog(this);
            convertToteBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            convertToteBottomSheetDialog.setContentView(R.layout.bottom_sheet_for_convert_tote);
            MaterialButton continueButton = convertToteBottomSheetDialog.findViewById(R.id.continueBtn);
            RadioGroup radioGroup = convertToteBottomSheetDialog.findViewById(R.id.radioGroup);
            MaterialTextView header = convertToteBottomSheetDialog.findViewById(R.id.header);
            final TextInputLayout scanPanel = convertToteBottomSheetDialog.findViewById(R.id.scanFieldLayout);
            final AutoCompleteTextView inputField = convertToteBottomSheetDialog.findViewById(R.id.typeInputField);
            ImageView close = convertToteBottomSheetDialog.findViewById(R.id.close);
            if (radioGroup != null) {
                radioGroup.check(R.id.radioButton1);
                convertToteOption = "Convert Tote";
            }

            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        convertToteBottomSheetDialog.dismiss();
                    }
                });
            }

            dropDownAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, packageTypes);
            inputField.setText(packageTypes.get(0));
            inputField.setThreshold(100);
            inputField.setAdapter(dropDownAdapter);

            inputField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            if (header != null) {
                header.setText(tote);
            }

            if (radioGroup != null) {
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        RadioButton radioButton = group.findViewById(checkedId);
                        // The option is the checked button's visible text, so the layout label
                        // must read "Convert Tote" for the convert path to be taken.
                        convertToteOption = radioButton.getText().toString();
                    }
                });
            }

            if (continueButton != null) {
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is set before the request so that a later GetCartonHeader
                        // result opens the header edit sheet instead of the packing screen.
                        userConvertedTote = true;
                        if (!convertToteOption.isEmpty()) {
                            if(convertToteOption.equalsIgnoreCase("Convert Tote")) {
                                ConvertTotePostModel model = new ConvertTotePostModel();
                                model.setInvoiceNumber(invoiceId);
                                if(convertToteOption.equalsIgnoreCase("Convert Tote")){
                                    model.setTote(tote);
                                }
                                model.setTypeOfPackage(inputField.getText().toString().trim());
                                iCartonStatusPresenter.convertTote(model);
                            }else{
                                // Any option other than "Convert Tote" creates a carton for the
                                // current invoice from the chosen package type and this tote.
                                iCartonStatusPresenter.createCarton(invoiceId,inputField.getText().toString().trim(),tote);
                            }
                        }
                    }
                });
            }
            convertToteBottomSheetDialog.show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Shows an edit sheet for the carton header returned after a conversion. The packer field
     * autocompletes from userList after one character. The sheet is only wired and shown when the
     * carton has no staging location; in that case the default staging location is filled in.
     */
    public void showCartonHeaderDialog(final CartonHeaderData cartonHeaderData) {
        try {
            cartonHeaderBottomSheetDialog = new BottomSheetDialog(this);
            cartonHeaderBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            cartonHeaderBottomSheetDialog.setContentView(R.layout.bottom_sheet_carton_header);
            MaterialTextView header, manifestValue, maxWeightValue;
            MaterialButton continueButton;
            TextInputEditText cartonStagingLocationField, trackingNumberField;
            MaterialAutoCompleteTextView autoCompletePackerField;
            AutoCompleteTextView typeOfPackageTextField, cartonStatusField;
            ImageView close = cartonHeaderBottomSheetDialog.findViewById(R.id.close);
            header = cartonHeaderBottomSheetDialog.findViewById(R.id.header);
            trackingNumberField = cartonHeaderBottomSheetDialog.findViewById(R.id.trackingNumberField);
            autoCompletePackerField = cartonHeaderBottomSheetDialog.findViewById(R.id.packer);
            typeOfPackageTextField = cartonHeaderBottomSheetDialog.findViewById(R.id.typeInputField);
            cartonStagingLocationField = cartonHeaderBottomSheetDialog.findViewById(R.id.locationField);
            cartonStatusField = cartonHeaderBottomSheetDialog.findViewById(R.id.statusField);
            continueButton = cartonHeaderBottomSheetDialog.findViewById(R.id.continueBtn);
            manifestValue = cartonHeaderBottomSheetDialog.findViewById(R.id.ManifestValue);
            maxWeightValue = cartonHeaderBottomSheetDialog.findViewById(R.id.weightValue);
            // set Packer auto complete textview data.
            if (userList != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (this, R.layout.autocomplete_customlayout, R.id.customAutocomplete, userList);
                autoCompletePackerField.setThreshold(1);
                autoCompletePackerField.setAdapter(adapter);
                final MaterialAutoCompleteTextView finalAutoCompletePackerField = autoCompletePackerField;
                // Runs 100 ms later, after the packer id below has been set. It writes the field's
                // text back into it and puts the cursor at the end.
                autoCompletePackerField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalAutoCompletePackerField.setText(finalAutoCompletePackerField.getText().toString());
                        finalAutoCompletePackerField.setSelection(finalAutoCompletePackerField.getText().length());
                    }
                }, 100);
            }


            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cartonHeaderBottomSheetDialog.dismiss();
                    }
                });
            }
            cartonHeaderBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    userConvertedTote = false;
                }
            });
            if (header != null) {
                header.setText(cartonHeaderData.getCartonNumber());
            }
            if (manifestValue != null) {
                manifestValue.setText(cartonHeaderData.getManifestId());
            }
            if (maxWeightValue != null) {
                maxWeightValue.setText(cartonHeaderData.getCartonWeight());
            }
            if (autoCompletePackerField != null) {
                autoCompletePackerField.setText(cartonHeaderData.getPackerId());
            }
            // A carton that already has a staging location only gets that field filled and the
            // conversion flag cleared. No sheet is shown in that case.
            if (!cartonHeaderData.getCartonStagingLocation().isEmpty()) {
                if (cartonStagingLocationField != null) {
                    cartonStagingLocationField.setText(cartonHeaderData.getCartonStagingLocation());
                }
                userConvertedTote = false;
            } else {
                if (cartonStagingLocationField != null) {
                    cartonStagingLocationField.setText(cartonHeaderData.getDefaultStagingLocation());
                }

                // The status dropdown offers this fixed set of five statuses.
                List<String> cartonStatusList = new ArrayList<>();
                cartonStatusList.add("INPACK");
                cartonStatusList.add("PACKED");
                cartonStatusList.add("STAGED");
                cartonStatusList.add("LOADED");
                cartonStatusList.add("SHIPPED");

                ArrayAdapter<String> cartonStatusAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, cartonStatusList);
                cartonStatusField.setThreshold(100);
                cartonStatusField.setAdapter(cartonStatusAdapter);
                // packageTypes is read again from the control record before building this
                // dropdown, and the carton's current type is preselected.
                packageTypes = InitApplication.getInstance().getControlRecordData().getValidPackageTypes();
                ArrayAdapter<String> typeOfPackageAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, packageTypes);
                typeOfPackageTextField.setThreshold(100);
                typeOfPackageTextField.setAdapter(typeOfPackageAdapter);
                typeOfPackageTextField.setText(cartonHeaderData.getTypeOfPackage());

                if (continueButton != null) {
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new header is built from the loaded one's ids, invoice, weight,
                            // manifest, ship via and update key. The edited staging location,
                            // status, package type, tracking number and packer come from the
                            // fields. The result returns as UpdateCatonHeader, which reloads the
                            // invoice and highlights this carton.
                            CartonHeaderData data = new CartonHeaderData();
                            data.setCartonId(cartonHeaderData.getCartonId());
                            data.setInvoiceNumber(cartonHeaderData.getInvoiceNumber());
                            data.setCartonNumber(cartonHeaderData.getCartonNumber());
                            data.setCartonStagingLocation(cartonStagingLocationField.getText().toString().trim());
                            data.setBranchId(cartonHeaderData.getBranchId());
                            data.setCartonWeight(cartonHeaderData.getCartonWeight());
                            data.setManifestId(cartonHeaderData.getManifestId());
                            data.setOrderId(cartonHeaderData.getOrderId());
                            data.setMasterId(cartonHeaderData.getMasterId());
                            data.setShipVia(cartonHeaderData.getShipVia());
                            data.setUpdateKey(cartonHeaderData.getUpdateKey());
                            data.setCartonStatus(cartonStatusField.getText().toString().trim());
                            data.setTypeOfPackage(typeOfPackageTextField.getText().toString().trim());
                            data.setTrackingNumber(trackingNumberField.getText().toString().trim());
                            data.setPackerId(autoCompletePackerField.getText().toString().trim());
                            iCartonStatusPresenter.updateHeaderData(data);
                        }
                    });
                }
                // Packer suggestions are split on the first '-' and only the trimmed first part is
                // kept. For example, "P01 - Packer" becomes "P01". The keyboard is hidden after a
                // pick.
                autoCompletePackerField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // hide the keyboard
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        String selected = String.valueOf(parent.getItemAtPosition(position));
                        autoCompletePackerField.setText(selected.split("-")[0].trim());
                    }
                });
                cartonHeaderBottomSheetDialog.show();
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Animates the card's backgroundColor property from white to the given color and back over
     * 1500 ms, blending through ArgbEvaluator. A repeat count of 2 in reverse mode gives three
     * runs in total.
     */
    private void manageBlinkEffect(MaterialCardView linearLayout) {
        try {
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(linearLayout, "backgroundColor", Color.WHITE, 0xff4fb8aa, Color.WHITE);
            colorAnim.setDuration(1500);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim.setRepeatCount(2);
            colorAnim.start();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Returns the carton number kept after the last header update, or an empty string when there
     * is none.
     */
    public String getHighlightCartonNum() {
        return highlightCartonNum;
    }

    /**
     * Confirms before reprinting. Only Yes goes on to choosePrinter.
     */
    public void rePrintDialog(String msg) {
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    dialog.dismiss();
                    switch (button) {
                        case DialogInterface.BUTTON_POSITIVE://Yes
                            try
                            {
                                choosePrinter();
                            }
                            catch (Exception e)
                            {
                                InitApplication.getInstance().parseException(e);
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE://No
                            break;
                    }

                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg).setPositiveButton("Yes",
                    dialogClickListener).setNegativeButton("No", dialogClickListener).create().show();
        }
        catch (Exception ex)
        {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * With no printer list, or an empty one, it only shows a toast. With exactly one printer it
     * prints straight away. With more, it opens the printer picker, which gets this activity as
     * its context, print contract and carton status screen.
     */
    private void choosePrinter() {
        try
        {
            if (printerInformationList == null) {
                showToastMessage("No printer to Print.", Toast.LENGTH_LONG);
                return;
            }
            if (printerInformationList.getPrinterInformations().size() <= 0) {
                showToastMessage("No printer to Print.", Toast.LENGTH_LONG);
            } else if (printerInformationList.getPrinterInformations().size() == 1) {
                doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
            } else {
                PrinterListDialogFragment printerListDialogFragment = new PrinterListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                printerListDialogFragment.setArguments(bundle);
                printerListDialogFragment.setContext(this);
                printerListDialogFragment.setPrinterBl(this);
                printerListDialogFragment.setCartonStatusActivity(this);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // A fragment already tagged "dialog" is removed in the same transaction before the
                // picker is shown.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                printerListDialogFragment.show(ft, "FragmentDialog");
            }
        }
        catch (Exception ex)
        {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Builds one label entry per non-empty id in the order's full carton list, totes included.
     * Each entry uses "OrderOnly" with print and boxed quantity 1. For example, the ids "1001",
     * "T1" and "" give two entries. The request is serialized with Gson into a JSONObject, and its
     * result returns as PrintRfLabel.
     */
    @Override
    public void doPrint(String printerId)
    {
        try
        {
            ArrayList<PrintCarton> printCartonList = new ArrayList<>();
            for (int i = 0; i < orderCartonStatus.getCartonList().size(); i++) {

                if(!orderCartonStatus.getCartonList().get(i).getCartonToteID().isEmpty()) {
                    PrintCarton printCarton = new PrintCarton();
                    printCarton.setCartonId(orderCartonStatus.getCartonList().get(i).getCartonToteID());
                    printCarton.setInvoiceNumber(orderCartonStatus.getInvoiceNumber());
                    printCarton.setPrintSelection("OrderOnly");
                    printCarton.setPrintQuantity(1);
                    printCarton.setBoxedQuantity(1);
                    printCartonList.add(printCarton);

                }
            }

            CartonPackLabelPrint cartonPackLabelPrint = new CartonPackLabelPrint();
            cartonPackLabelPrint.setPrintCartonList(printCartonList);
            cartonPackLabelPrint.setLabelFormatName("Carton Shipping Label");
            cartonPackLabelPrint.setFormatType("Shipping");
            // The request asks for all shipping labels to print automatically and skips the
            // printer form check, for the printer chosen in choosePrinter or the picker.
            cartonPackLabelPrint.setAutoPrintAllShippingLabels(true);
            cartonPackLabelPrint.setSkipPrinterFormValidation(true);
            cartonPackLabelPrint.setPrinterID(printerId);
            JSONObject parameter = new JSONObject(gson.toJson(cartonPackLabelPrint));
            iCartonStatusPresenter.printCartonLabel(parameter);
        }
        catch (Exception e)
        {
            InitApplication.getInstance().parseException(e);
        }
    }
}
