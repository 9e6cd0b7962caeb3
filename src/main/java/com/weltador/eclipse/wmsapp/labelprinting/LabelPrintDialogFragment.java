/*
 * Shows a bottom-sheet dialog where the user picks a label format, a print selection and a number
 * of copies, then sends a label print request for orders, cartons or a product. onCreateDialog
 * reads user details from SharedPreferences and the "callingActivity" argument into a set of mode
 * flags. Those flags then choose the label-form map in loadLabelForms, the layout in onCreateView,
 * which widgets createViewComponents binds, and which request doPrint builds. After the view
 * exists, the first format is preselected and the presenter is asked for printer information for
 * it. The print button validates input, may ask for confirmation against control-record
 * thresholds, and then choosePinter either prints on the single printer or opens
 * PrinterListDialogFragment.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.BranchModel;
import com.weltador.eclipse.wmsapp.model.CartonPackLabelPrint;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrintCarton;
import com.weltador.eclipse.wmsapp.model.PrintLocationModel;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.ProductModel;
import com.weltador.eclipse.wmsapp.pickselect.PickSelectActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Serves as the IView for a LabelPrintingPresenterImpl built with this fragment, so progress,
 * toasts and navigation requests from the presenter arrive through the overridden interface
 * methods below.
 */
public class LabelPrintDialogFragment extends BottomSheetDialogFragment implements IView {

    private AutoCompleteTextView labelFormatTextView, labelTypeTextView;
    private TextInputLayout noOfCopiesTIL, labelFormatTIL, boxedQtyTIL;
    private TextInputEditText copiesValue, pickGroup, boxedQty;
    /**
     * Maps each label format title shown in the dropdown to the value passed to
     * presenter.getPrinterInformation. It stays null until loadLabelForms assigns it.
     */
    private HashMap<String, String> labelForms = null;
    private ImageView closeDialog;
    private MaterialButton printBtn;
    /**
     * productID is read only in location-maintenance mode. currentItemQty and totalOHQ are read
     * only in carton-packing mode, where they prefill the copy count when the label type changes.
     */
    private int productID, currentItemQty, totalOHQ;
    /**
     * printSelection first holds the dropdown text. For every mode except location maintenance,
     * doPrint rewrites it to "AllItems", "SingleItemOnly" or "OrderOnly" before it is sent.
     */
    private String hostURL, pickerId, title, branchId, printSelection;
    /**
     * Set from the "callingActivity" argument. They decide the label forms, the layout, the bound
     * widgets and the request type.
     */
    private boolean controlFromPickActivity, controlFromRecvVerifyMainActivity, controlFromAutoReceiveView,
            controlFromLocationMaint, controlFromCartonPack, controlFromCartonStatus, controlFromPickSelect;
    private SharedPreferences pref;
    private Context context;
    private Gson gson;
    private OnReceive receive;
    private ArrayList<String> labelFormatTitleList;
    /**
     * Order modes read printOrderLists and carton modes read printCartonLists. Both come from the
     * same "ordersToBePrinted" argument, so only one of them is filled for a given mode.
     */
    private ArrayList<PrintOrderList> printOrderLists;
    private ArrayList<PrintCarton> printCartonLists;
    private ControlRecordData controlRecordData;
    private LabelPrintingPresenterImpl presenter;
    /**
     * Created in onCreateDialog before anything can call showProgress. Catch blocks and onResume
     * dismiss it so that a failure never leaves the screen blocked.
     */
    private ProgressDialog mProgress;
    /**
     * Stays null until setPrinterInformationList is called. choosePinter treats null and empty the
     * same way.
     */
    private PrinterInformationList printerInformationList;

    /**
     * In the DialogFragment lifecycle this runs before onCreateView, so every flag and list set
     * here is ready when the layout is chosen. Any exception goes to parseException, and the
     * default bottom-sheet dialog is still returned.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            if (getContext() != null) {
                // The "user_details" preferences supply the host URL, the picker id and the branch
                // id; the branch id is later used for location-maintenance labels.
                pref = getContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
                context = getContext();
            }
            mProgress = new ProgressDialog(getContext());
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            hostURL = pref.getString("hostURL", null);
            pickerId = pref.getString("picker", null);
            branchId = pref.getString("branch", null);
            // All mode flags start false, so only a matching "callingActivity" value can turn one
            // on.
            controlFromPickActivity = false;
            controlFromRecvVerifyMainActivity = false;
            controlFromAutoReceiveView = false;
            controlFromLocationMaint = false;
            controlFromCartonPack = false;
            controlFromCartonStatus = false;
            // The presenter is given this fragment as its view, which is how its results come back
            // through showProgress, showToastMessage and the other IView methods.
            presenter = new LabelPrintingPresenterImpl(this);
            controlRecordData = InitApplication.getInstance().getControlRecordData();
            gson = new Gson();

            if (getArguments() != null) {
                // For PickActivity the picker id is always replaced by "quickPickerId", even when
                // that argument is absent.
                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("PickActivity")) {
                    controlFromPickActivity = true;
                    pickerId = getArguments().getString("quickPickerId");
                }

                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("PickSelectActivity")) {
                    // For PickSelectActivity the saved picker id is kept unless a "quickPickerId"
                    // is passed.
                    if (getArguments().getString("quickPickerId") != null) {
                        pickerId = getArguments().getString("quickPickerId");
                    }

                }

                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("ReceiveVerifyMainActivity")) {
                    controlFromRecvVerifyMainActivity = true;
                }

                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("controlFromLocationMaint")) {
                    controlFromLocationMaint = true;
                }

                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("controlFromAutoReceiveView")) {
                    controlFromAutoReceiveView = true;
                }

                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("controlFromAutoReceiveView")) {
                    controlFromAutoReceiveView = true;
                }

                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("CartonPacking")) {
                    controlFromCartonPack = true;
                }
                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("CartonStatusActivity")) {
                    controlFromCartonStatus = true;
                }
                if (getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("PickSelectActivity")) {
                    controlFromPickSelect = true;
                }
                // Every mode except location maintenance, carton packing and carton status reads
                // an order list. Location maintenance reads the "product" int instead, which
                // Bundle.getInt returns as 0 when the key is missing.
                if (!controlFromLocationMaint && !controlFromCartonPack && !controlFromCartonStatus) {
                    printOrderLists = getArguments().getParcelableArrayList("ordersToBePrinted");
                } else {
                    if (controlFromCartonPack) {
                        printCartonLists = getArguments().getParcelableArrayList("ordersToBePrinted");
                        // Both quantities default to 0 when the caller omits them, so the copy
                        // count prefills as "0".
                        currentItemQty = getArguments().getInt("currentItemQty");
                        totalOHQ = getArguments().getInt("totalOHQ");
                    } else if (controlFromCartonStatus) {
                        printCartonLists = getArguments().getParcelableArrayList("ordersToBePrinted");

                    } else
                        productID = getArguments().getInt("product");
                }

            }

            // Must run after the flags and lists above are set, because the choice of label forms
            // depends on both.
            loadLabelForms();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Chooses the label-form map by mode. For a single pick order, or for a carton in status mode
     * or a single carton in pack mode, the first order id's prefix decides. For example, "P100"
     * gives receiving forms, "T200" gives transfer forms and "S300" gives shipping forms. Two pick
     * orders, or several packed cartons, fall through to shipping forms.
     */
    private void loadLabelForms() {
        try {
            if (controlFromPickActivity && printOrderLists.size() == 1) {
                if (printOrderLists.get(0).getOrderId().startsWith("P")) {
                    labelForms = InitApplication.getInstance().getReceivingLabelForms();
                } else if (printOrderLists.get(0).getOrderId().startsWith("T")) {
                    labelForms = InitApplication.getInstance().getTransferLabelForms();
                } else {
                    labelForms = InitApplication.getInstance().getShippingLabelForms();
                }

            } else if (controlFromCartonStatus || (controlFromCartonPack && printCartonLists.size()==1)) {
                if (printCartonLists.get(0).getOrderId().startsWith("P")) {
                    labelForms = InitApplication.getInstance().getReceivingLabelForms();
                } else if (printCartonLists.get(0).getOrderId().startsWith("T")) {
                    labelForms = InitApplication.getInstance().getTransferLabelForms();
                } else {
                    labelForms = InitApplication.getInstance().getShippingLabelForms();
                }
            } else if (controlFromRecvVerifyMainActivity || controlFromAutoReceiveView) {
                labelForms = InitApplication.getInstance().getReceivingLabelForms();

            } else if (controlFromLocationMaint) {
                labelForms = InitApplication.getInstance().getProductLabelForms();
            } else {
                labelForms = InitApplication.getInstance().getShippingLabelForms();
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * The order matters here. createViewComponents must bind the widgets before
     * getLabelFormatTypes fills the format dropdown and addListeners attaches handlers to them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            createViewComponents(view);
            getLabelFormatTypes();
            addListeners();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Wires the print button, the label-type dropdown, format selection and format text changes.
     * It relies on createViewComponents having bound labelFormatTextView, labelFormatTIL and
     * printBtn.
     */
    private void addListeners() {
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed format text must exactly match one of the map's keys, so typed free
                // text is rejected even if it is close to a real title.
                if (!labelFormatTitleList.contains(labelFormatTextView.getText().toString().trim())) {
                    labelFormatTIL.setError("Invalid Label Format. Please provide a valid format.");
                } else if (controlFromAutoReceiveView) {
                    choosePinter();
                } else if (copiesValue.getText().toString().isEmpty()) {
                    copiesValue.setError("Please provide a valid number.");
                } else if (controlRecordData.getRfMaxLabelQtyBeforeContinuePrompt() != null && Integer.parseInt(copiesValue.getText().toString().trim()) > controlRecordData.getRfMaxLabelQtyBeforeContinuePrompt()) {
                    displayContinueWarningDialog();
                } else if (controlRecordData.getRfMaxLabelQtyBeforeWarning() != null && Integer.parseInt(copiesValue.getText().toString().trim()) > controlRecordData.getRfMaxLabelQtyBeforeWarning()) {
                    displayYNWarningDialog();
                } else {
                    choosePinter();
                }
            }
        });

        if (labelTypeTextView != null) {
            labelTypeTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps the raw dropdown text; doPrint later maps it to the request value.
                    printSelection = labelTypeTextView.getText().toString();
                    // In carton packing, "Current Item" prefills copies with currentItemQty and
                    // any other choice uses totalOHQ. For example, with 3 and 12, choosing "All
                    // Items" sets copies to 12.
                    if (controlFromCartonPack) {
                        if (printSelection.equalsIgnoreCase("Current Item")) {
                            copiesValue.setText(String.valueOf(currentItemQty));
                        } else {
                            copiesValue.setText(String.valueOf(totalOHQ));
                        }
                    }
                    // The boxed quantity is editable only for "Current Item". It is cleared on
                    // every change, so a value typed for one selection is not sent with another.
                    if (boxedQtyTIL != null) {
                        if (printSelection.equalsIgnoreCase("Current Item")) {
                            boxedQtyTIL.setEnabled(true);
                            boxedQty.setText("");
                        } else {
                            boxedQty.setText("");
                            boxedQtyTIL.setEnabled(false);
                        }
                    }
                }
            });
        }

        // Picking a format from the list requests printer information for that format's mapped
        // value. Only a list pick triggers this, not typed text.
        labelFormatTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String selectedItem = labelFormatTextView.getText().toString().trim();
                    presenter.getPrinterInformation(InitApplication.getInstance().getPrinterLocationId(), labelForms.get(selectedItem));
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            }
        });

        // Clears the invalid-format error as soon as the text changes, so the error disappears
        // once the user starts correcting it.
        labelFormatTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                labelFormatTIL.setError(null);
            }
        });
    }

    /**
     * Binds widgets to match the layout that onCreateView chose for the same flags. Any widget not
     * bound in a mode stays null, which is why the listeners and doPrint null-check
     * labelTypeTextView, boxedQty and pickGroup.
     */
    private void createViewComponents(View view) {
        // Read outside the try, so a null control record throws into onViewCreated's catch instead
        // of this one.
        String label_default_print_selection_rf = controlRecordData.getLabelDefaultPrintingSelectionforRF();
        try {
            // Location maintenance binds only the format and copies fields. labelTypeTextView
            // stays null, so no type listener is added and doPrint skips the selection mapping.
            if (controlFromLocationMaint) {
                labelFormatTextView = view.findViewById(R.id.labelFormatAutoComplete);
                copiesValue = view.findViewById(R.id.copiesValue);
            } else if (controlFromAutoReceiveView) {
                labelFormatTextView = view.findViewById(R.id.labelFormatAutoComplete);
                labelTypeTextView = view.findViewById(R.id.order_type_opts_dropdown);
                List<String> optsList = new ArrayList<>();
                optsList.add("Order Only");
                optsList.add("All Items");

                if (getContext() != null) {
                    ArrayAdapter<String> optAdapter = new ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, optsList);
                    labelTypeTextView.setAdapter(optAdapter);
                }
            } else if (controlFromPickActivity || controlFromRecvVerifyMainActivity || controlFromCartonPack) {
                labelFormatTextView = view.findViewById(R.id.labelFormatAutoComplete);
                labelTypeTextView = view.findViewById(R.id.order_type_opts_dropdown);
                noOfCopiesTIL = view.findViewById(R.id.noOfCopiesTIL);
                boxedQty = view.findViewById(R.id.boxedQuantitiesValue);
                copiesValue = view.findViewById(R.id.copiesValue);
                boxedQtyTIL=view.findViewById(R.id.boxedQtyTIL);
                List<String> optsList = new ArrayList<>();
                // Carton packing lists "Current Item" first, preselects it and prefills copies
                // with that item's quantity.
                if (controlFromCartonPack) {
                    optsList.add("Current Item");
                    optsList.add("All Items");
                    optsList.add("Order Only");
                    labelTypeTextView.setText(optsList.get(0));
                    boxedQtyTIL.setEnabled(true);
                    copiesValue.setText(String.valueOf(currentItemQty));
                } else {
                    optsList.add("Order Only");
                    optsList.add("Current Item");
                    optsList.add("All Items");
                }
                // In pick mode, copies default to the first order's print quantity, or to "1" when
                // that quantity is null.
                if (controlFromPickActivity) {
                    if(printOrderLists.get(0).getPrintQuantity()!=null)
                        copiesValue.setText(printOrderLists.get(0).getPrintQuantity().toString());
                    else
                        copiesValue.setText("1");
                }

                if (getContext() != null) {
                    ArrayAdapter<String> optAdapter = new ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, optsList);
                    // A control-record default replaces the preselection made above, including the
                    // carton-pack one. A value containing "Current Item" shows the list entry
                    // itself; any other non-empty value is shown exactly as stored. For example,
                    // "Current Item Labels" shows "Current Item", while "Order Only" is shown
                    // unchanged.
                    if (label_default_print_selection_rf != null && !label_default_print_selection_rf.isEmpty() && label_default_print_selection_rf.contains("Current Item")) {
                        labelTypeTextView.setText(optsList.get(optsList.indexOf("Current Item")));
                    } else if (label_default_print_selection_rf != null && !label_default_print_selection_rf.isEmpty()) {
                        labelTypeTextView.setText(label_default_print_selection_rf);
                    } else {
                        labelTypeTextView.setText(optsList.get(0));
                    }
                    labelTypeTextView.setAdapter(optAdapter);
                }

                // Rewrites the copy count only for a positive print quantity.
                if (controlFromPickActivity) {
                    if (printOrderLists.get(0).getPrintQuantity() != null && printOrderLists.get(0).getPrintQuantity() > 0) {
                        copiesValue.setText(String.valueOf(printOrderLists.get(0).getPrintQuantity()));
                    }
                }
            } else {
                // The default RF layout adds a pick-group field and offers two selections. Copies
                // are prefilled from the first order's quantity when it is positive.
                labelFormatTextView = view.findViewById(R.id.labelFormatAutoComplete);
                labelTypeTextView = view.findViewById(R.id.order_type_opts_dropdown);
                noOfCopiesTIL = view.findViewById(R.id.noOfCopiesTIL);
                pickGroup = view.findViewById(R.id.pickGroupValue);
                copiesValue = view.findViewById(R.id.copiesValue);

                if (printOrderLists != null && printOrderLists.get(0).getPrintQuantity() != null) {
                    if (printOrderLists.get(0).getPrintQuantity() > 0) {
                        copiesValue.setText(String.valueOf(printOrderLists.get(0).getPrintQuantity()));
                    }
                }
                List<String> optsList = new ArrayList<>();
                optsList.add("Order Only");
                optsList.add("All Items");

                if (getContext() != null) {
                    ArrayAdapter<String> optAdapter = new ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, optsList);
                    labelTypeTextView.setAdapter(optAdapter);
                }
            }
            // Captures the initial selection, so doPrint's checks have a value even if the user
            // never opens the dropdown.
            if (labelTypeTextView != null) {
                printSelection = labelTypeTextView.getText().toString().trim();
            }

            // These views exist in every layout, so they are bound after the mode-specific
            // branches.
            labelFormatTIL = view.findViewById(R.id.labelFormatTIL);
            printBtn = view.findViewById(R.id.continueButton);
            closeDialog = view.findViewById(R.id.close);
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Asks before printing when the count passes the warning limit. Yes goes on to choosePinter
     * and No only closes the prompt. The prompt cannot be cancelled, so the user must choose one.
     */
    private void displayYNWarningDialog() {
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            choosePinter();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext());
            builder.setMessage("Do you really want to print " + copiesValue.getText().toString().trim() + " Labels?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Follows the same yes/no flow as displayYNWarningDialog, with a stronger message for counts
     * above the continue limit, which addListeners checks first.
     */
    private void displayContinueWarningDialog() {
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            choosePinter();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext());
            builder.setMessage("You are about to print " + copiesValue.getText().toString().trim() + " Labels! Continue?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).create().show();
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Tells a registered receiver "dismiss" however the sheet closes, including the close icon and
     * the dismiss in onStart.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (receive != null) receive.onReceive("dismiss");
    }

    /**
     * Chooses the layout with the same flag order as createViewComponents, so each bound view id
     * exists in the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (controlFromLocationMaint) {
            return inflater.inflate(R.layout.loc_maint_print_label, container,
                    false);
        } else if (controlFromAutoReceiveView) {
            return inflater.inflate(R.layout.auto_receive_print_label, container,
                    false);
        } else if (controlFromPickActivity || controlFromRecvVerifyMainActivity || controlFromCartonPack) {
            return inflater.inflate(R.layout.picking_label_print, container,
                    false);
        } else {
            return inflater.inflate(R.layout.activity_rf_label_printing, container,
                    false);
        }

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fills the format dropdown from the map's keys and preselects the first key. Key order comes
     * from HashMap iteration, not sorting. An empty map makes get(0) throw, which is caught.
     * Threshold 1 shows suggestions after one typed character.
     */
    private void getLabelFormatTypes() {
        try {
            labelFormatTitleList = new ArrayList<>(labelForms.keySet());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout, R.id.customAutocomplete, labelFormatTitleList);
            labelFormatTextView.setThreshold(1);
            labelFormatTextView.setAdapter(adapter);
            labelFormatTextView.setText(labelFormatTitleList.get(0));
            // Hides the suggestion list that setting the text can open, then requests printer
            // information for the preselected format.
            labelFormatTextView.dismissDropDown();
            String selectedItem = labelFormatTextView.getText().toString().trim().trim();
            presenter.getPrinterInformation(InitApplication.getInstance().getPrinterLocationId(), labelForms.get(selectedItem));
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Closes the sheet with a toast when the printer location is empty or equals "HERE" in any
     * case, so nothing can be printed without a real printer location.
     */
    @Override
    public void onStart() {
        super.onStart();
        String printerLocation = InitApplication.getInstance().getPrinterLocationId();
        if (printerLocation.equalsIgnoreCase("HERE") || printerLocation.isEmpty()) {
            presenter.showToast("Printer not found.");
            this.dismiss();
        }
    }

    /**
     * Shown by the presenter during requests. onResume, dismissProgress and the catch blocks hide
     * it.
     */
    @Override
    public void showProgress(String message) {
        if (mProgress != null) {
            mProgress.setMessage(message);
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            mProgress.show();
        }
    }

    /**
     * With no printers, or an empty list, it shows a toast. With one printer it prints directly
     * using that printer's id. With several, it opens PrinterListDialogFragment with the list
     * under "printerList", this fragment as a reference, and the context. Any fragment tagged
     * "dialog" is removed first, and the transaction is added to the back stack so Back closes the
     * chooser.
     */
    private void choosePinter() {
        try {
            if (printerInformationList == null) {
                showToastMessage("No printer to Print.", Toast.LENGTH_LONG);
            } else if (printerInformationList.getPrinterInformations().size() <= 0) {
                showToastMessage("No printer to Print.", Toast.LENGTH_LONG);
            } else if (printerInformationList.getPrinterInformations().size() == 1) {
                doPrint(printerInformationList.getPrinterInformations().get(0).getPrinterId());
            } else {
                PrinterListDialogFragment newFragment = new PrinterListDialogFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("printerList", printerInformationList.getPrinterInformations());
                newFragment.setArguments(args);
                newFragment.setContext(context);
                newFragment.setLabelPrintDialogFragment(this);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                newFragment.show(ft, "FragmentDialog");
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object object) {

    }

    @Override
    public void showDialogWindow(final String message, boolean isDialog) {

    }

    /**
     * Every toast also plays the valid-scan sound.
     */
    @Override
    public void showToastMessage(String message, int type) {
        Toast.makeText(context, message, type).show();
        InitApplication.getInstance().playMediaOnValidScan();
    }

    /**
     * Reopens PickSelectActivity only when the context's toString text contains "PickSelect"; any
     * other caller gets no navigation.
     */
    @Override
    public void goToPreviousActivity() {
        if (context.toString().contains("PickSelect")) {
            Intent intent = new Intent(context, PickSelectActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActionComplete(Object vm, String actionAPI) {

    }

    @Override
    public void showSnackBar(String validationMsg) {

    }

    public PrinterInformationList getPrinterInformationList() {
        return printerInformationList;
    }

    /**
     * Must be called before the print button is used; until then choosePinter reports that there
     * is no printer.
     */
    public void setPrinterInformationList(PrinterInformationList printerInformationList) {
        this.printerInformationList = printerInformationList;
    }

    /**
     * Builds and sends one of three requests: a product label for location maintenance, a carton
     * label for carton packing and carton status, or an RF label for everything else. The empty-copies toast does
     * not stop the build; the parseInt that follows throws, and the exception is parsed.
     */
    public void doPrint(String printerID) {
        try {
            // Logs every format title at debug level before the request is built.
            for (String s : labelFormatTitleList) {
                Log.d("Values", s);
            }

            if (copiesValue != null && copiesValue.getText().toString().isEmpty()) {
                showToastMessage("Please provide valid number of copies.", Toast.LENGTH_LONG);
            }

            // Maps the dropdown text to request values. For example, "All Items" gives "AllItems",
            // "Current Item" gives "SingleItemOnly", and "Order Only" gives "OrderOnly". A stored
            // printSelection of "One" or "All" also gives "SingleItemOnly".
            if (!controlFromLocationMaint) {

                if (labelTypeTextView.getText().toString().equalsIgnoreCase("All Items")) {
                    printSelection = "AllItems";
                } else if (labelTypeTextView.getText().toString().equalsIgnoreCase("Current Item") || printSelection.equalsIgnoreCase("One") ||
                        printSelection.equalsIgnoreCase("All")) {
                    printSelection = "SingleItemOnly";
                } else {
                    printSelection = "OrderOnly";
                }
            }
            // Auto-receive keeps each order's existing print quantity. boxedQty is never bound in
            // this mode, so the boxed quantity is always null.
            if (controlFromAutoReceiveView) {

                for (PrintOrderList printOrderList : printOrderLists) {
                    printOrderList.setPrintQuantity(printOrderList.getPrintQuantity());
                    printOrderList.setPrintSelection(printSelection);
                    if (boxedQty != null) {
                        if (boxedQty.getText().toString().trim().isEmpty()) {
                            printOrderList.setBoxedQuantity(null);
                        } else
                            printOrderList.setBoxedQuantity(Integer.parseInt(boxedQty.getText().toString().trim()));
                    } else
                        printOrderList.setBoxedQuantity(null);
                }
            } else {
                // Builds a request with one product and one branch (the branch from preferences),
                // with confirm and skip-validation set. The return skips the carton and RF request
                // below.
                if (controlFromLocationMaint) {
                    ProductModel productModel = new ProductModel();
                    productModel.setProductId(String.valueOf(productID));
                    ArrayList<ProductModel> productModelArrayList = new ArrayList<>();
                    productModelArrayList.add(productModel);
                    BranchModel branchModel = new BranchModel();
                    branchModel.setBranchId(branchId);
                    ArrayList<BranchModel> branchModelArrayList = new ArrayList<>();
                    branchModelArrayList.add(branchModel);
                    PrintLocationModel printLocationModel = new PrintLocationModel();
                    printLocationModel.setProductList(productModelArrayList);
                    printLocationModel.setBranchList(branchModelArrayList);
                    printLocationModel.setPrinterID(printerID);
                    printLocationModel.setLabelFormatName(labelFormatTextView.getText().toString().trim());
                    printLocationModel.setLabelQuantity(Integer.valueOf(copiesValue.getText().toString()));
                    printLocationModel.setConfirmPrintFlag(true);
                    printLocationModel.setSkipPrinterFormValidation(true);
                    JSONObject locationJO = new JSONObject(gson.toJson(printLocationModel));
                    presenter.printProductLabel(locationJO);
                    return;

                } else if (controlFromCartonPack || controlFromCartonStatus) {
                    // Every carton gets the same copy count and selection. For "AllItems" and
                    // "OrderOnly" the line item is cleared, so only a single-item request keeps
                    // it.
                    for (PrintCarton printCarton : printCartonLists) {
                        printCarton.setPrintQuantity(Integer.parseInt(copiesValue.getText().toString()));
                        printCarton.setPrintSelection(printSelection);
                        if (printSelection.equalsIgnoreCase("AllItems") || printSelection.equalsIgnoreCase("OrderOnly"))
                            printCarton.setLineItem(null);
                        if (boxedQty != null) {
                            if (boxedQty.getText().toString().trim().isEmpty()) {
                                printCarton.setBoxedQuantity(null);
                            } else
                                printCarton.setBoxedQuantity(Integer.parseInt(boxedQty.getText().toString().trim()));
                        } else
                            printCarton.setBoxedQuantity(null);
                    }
                } else {
                    // Every order gets the same copy count. A boxed quantity is sent only when
                    // non-blank text was entered.
                    for (PrintOrderList printOrderList : printOrderLists) {
                        printOrderList.setPrintQuantity(Integer.parseInt(copiesValue.getText().toString()));
                        printOrderList.setPrintSelection(printSelection);
                        if (boxedQty != null && boxedQty.getText() != null && !boxedQty.getText().toString().trim().isEmpty()) {
                            printOrderList.setBoxedQuantity(Integer.parseInt(boxedQty.getText().toString().trim()));
                        } else {
                            printOrderList.setBoxedQuantity(null);
                        }
                    }
                }
            }

            // The carton request always uses the "Shipping" format type, whatever prefix chose the
            // label forms.
            if (controlFromCartonPack || controlFromCartonStatus) {
                CartonPackLabelPrint cartonPackLabelPrint = new CartonPackLabelPrint();
                cartonPackLabelPrint.setPrintCartonList(printCartonLists);
                cartonPackLabelPrint.setLabelFormatName(labelFormatTextView.getText().toString().trim());
                cartonPackLabelPrint.setFormatType("Shipping");
                cartonPackLabelPrint.setPrinterID(printerID);
                cartonPackLabelPrint.setSkipPrinterFormValidation(true);
                JSONObject cartonJO = new JSONObject(gson.toJson(cartonPackLabelPrint));
                presenter.printCartonLabel(cartonJO);
            }
            else {
                PrintRFLabelModel printRFLabelModel = new PrintRFLabelModel();
                // The pick group defaults to "ALL" when the field is not in the layout or left
                // blank.
                if (pickGroup != null) {
                    if (Objects.requireNonNull(pickGroup.getText()).toString().isEmpty()) {
                        printRFLabelModel.setPickGroup("ALL");
                    } else {
                        printRFLabelModel.setPickGroup(pickGroup.getText().toString());
                    }
                } else {
                    printRFLabelModel.setPickGroup("ALL");
                }
                printRFLabelModel.setPrintOrderList(printOrderLists);
                printRFLabelModel.setLabelFormatName(labelFormatTextView.getText().toString().trim());
                // Receiving modes send a "Receiving" format type; all others send "Shipping".
                if (controlFromRecvVerifyMainActivity || controlFromAutoReceiveView) {
                    printRFLabelModel.setFormatType("Receiving");
                } else {
                    printRFLabelModel.setFormatType("Shipping");
                }

                // Only PickSelectActivity calls send a user id. It is the picker id, which may
                // have come from "quickPickerId".
                if (getArguments() != null && getArguments().getString("callingActivity") != null && requireArguments().getString("callingActivity").trim().equals("PickSelectActivity")) {
                    printRFLabelModel.setUserId(pickerId);
                }
                printRFLabelModel.setPrinterID(printerID);
                printRFLabelModel.setSkipPrinterFormValidation(true);
                // Gson serialises the model, and the resulting text is parsed into the JSONObject
                // that the presenter sends.
                JSONObject rfLabelJO = new JSONObject(gson.toJson(printRFLabelModel));
                presenter.printLabel(rfLabelJO);
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Hides any progress dialog still showing when the sheet returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public OnReceive getReceive() {
        return receive;
    }

    /**
     * Registers the listener that onDismiss notifies.
     */
    public void setReceive(OnReceive onReceive) {
        this.receive = onReceive;
    }

    /**
     * Reports whether the "callingActivity" argument was "PickSelectActivity".
     */
    public boolean isControlFromPickSelect() {
        return controlFromPickSelect;
    }
}
