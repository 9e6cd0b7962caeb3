/*
 * Shows a full-screen dialog listing the related count locations for one product, and collects a
 * counted quantity for each one. Tapping a row, or the add button for a new location, opens a
 * bottom sheet. The sheet walks the user through a product step, an optional lot step and a
 * quantity step. The current step is tracked in currentHeaderValue, and the row being worked on is
 * held in currentData and currentPos. Finished rows are written back into relatedCountTasks, and
 * the Done chip sends every row to the presenter. The presenter reports back through the IView
 * callbacks, mainly onActionComplete and parseError, which pick the next step or show an error.
 * onCreateDialog must run first, because it fills the fields from the arguments that onViewCreated
 * and every sheet step read.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksList;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksModel;
import com.weltador.eclipse.wmsapp.model.RelatedLocation;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row taps arrive from the adapter through onClick. Presenter results arrive through the IView
 * methods, several of which are left empty so their calls have no effect here.
 */
public class RelatedCountsDialogFragment extends DialogFragment implements RecyclerViewClickListener, IView {

    /**
     * True while the bottom sheet is adding a new location rather than editing an existing row.
     * The add button sets it, and onClick and the sheet's cancel and dismiss handlers clear it.
     * Many branches in the sheet and in validateProduct test it.
     */
    private boolean addNewLocation;
    /**
     * Rows read from the argument model and handed to the adapter. Edits in edit mode replace
     * entries here by position, and updateData sends these rows.
     */
    private ArrayList<RelatedCountTasksList> relatedCountTasks;
    private RecyclerView recyclerView;
    private boolean isFromCountByLocations;
    private RelatedCountsAdapter adapter;
    private TextInputEditText searchLoc;
    private RelatedCountTasksModel relatedCountTasksModel;
    private TextInputEditText location,scannedInputTxtField;
    private MaterialTextView lotValue,prodId;
    private ProgressDialog mProgress;
    private EnterCountsPresenterImpl presenter;
    /**
     * currentHeaderValue always holds one of the three placeholder texts, and that text decides
     * which step validateInputs runs. Example: after a valid product scan on a lot row it becomes
     * enterLotPlaceholderStr.
     */
    private String scanProductPlaceholderStr, enterLotPlaceholderStr,enterQtyPlaceholderStr, currentHeaderValue;
    private ArrayAdapter<String> statAdapter;
    private MaterialAutoCompleteTextView statTIL;
    /**
     * Parallel lists: the display text at index i belongs to the key at the same index, for
     * example "S - Secondary" and "S". Both lists must change together.
     */
    private ArrayList<String> locationStatDropDownValues, locationStatDropDownKeys;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Each entry has the form "location~lot", for example "A1~L7". It is used to reject a
     * location, or a location/lot pair, that is already present before a new row is added.
     */
    private ArrayList<String> locationLotList;
    /**
     * Compared against "L" and "N" to decide whether a new location needs a lot step.
     */
    private String isLot;
    /**
     * The row the sheet is editing. In add mode it is a fresh RelatedCountTasksList created when
     * the sheet opens, and it is filled in step by step.
     */
    private RelatedCountTasksList currentData;
    private int currentPos;
    private Chip doneChip;
    private MaterialTextView errorText;
    private MaterialButton submitButton;
    private TextSwitcher textSwitcher;
    private FloatingActionButton floatingActionButton;
    private TextInputLayout scanFieldLayout;
    private OnReceive receive;
    private String startCountTime;
    /**
     * Variance passed in by the caller. In stop-immediate mode it is copied onto counted rows, and
     * a value of 0 skips the variance sum entirely.
     */
    private double stopImmediateVariance;
    private double firstOnHandQty=0d;
    private boolean checkStopImmediateCR = false;
    /**
     * Parallel to uomsQtys: the multiplier for a UOM code sits at the same index in uomsQtys as
     * the code does here.
     */
    private ArrayList<String> uomsCode;
    private ArrayList<Integer> uomsQtys;
    private String uom;
    private TextView tv;



    /**
     * Reads all inputs from the arguments before any view exists; onViewCreated and the sheet
     * steps depend on these fields being set.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments the model and row fields stay null, so the fragment is expected to be
        // created with a "relatedCountTasksModel" parcelable and its companion values.
        if (getArguments() != null) {
            relatedCountTasksModel = getArguments().getParcelable("relatedCountTasksModel");
            relatedCountTasks = relatedCountTasksModel.getRelatedCountTasksLists();

            uomsCode = relatedCountTasksModel.getUomCode();
            uomsQtys = relatedCountTasksModel.getUomQty();

            isLot = getArguments().getString("isLot");
            uom = getArguments().getString("uom");
            isFromCountByLocations = getArguments().getBoolean("isFromCountByLocations", false);
            // Stored here and sent as the start pick time in updateData, or replaced by null when
            // it is blank.
            startCountTime = InitApplication.getInstance().setStartCountTime();
            stopImmediateVariance = getArguments().getDouble("variance");
            firstOnHandQty = getArguments().getDouble("onHandQty");
        }

        // The per-site stop-immediate flag is looked up by the "branch" value stored in the
        // "user_details" preferences. The cast unboxes it, so the control-record map is expected
        // to hold an entry for that site.
        final SharedPreferences sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        String siteCode = sharedPreferences.getString("branch", null);

        checkStopImmediateCR = (boolean) InitApplication.getInstance().getControlRecordData().getStopImmediateCycleCountWhenVarianceFound().get(siteCode);

        // In stop-immediate mode, rows not yet counted get their old quantity set equal to their
        // new quantity, so their difference starts at zero. Counted rows take the caller's
        // variance and on-hand quantity. Example: with a variance of -5 and an on-hand quantity of
        // 20, each counted row starts with variance -5 and old quantity 20.
        if(checkStopImmediateCR){
            if(!relatedCountTasks.isEmpty()) {
                for (int i = 0; i < relatedCountTasks.size(); i++) {
                    if (!relatedCountTasks.get(i).isCounted()) {
                        relatedCountTasks.get(i).setOldQuantity(relatedCountTasks.get(i).getNewQuantity());
                    } else {
                        relatedCountTasks.get(i).setVariance(stopImmediateVariance);
                        relatedCountTasks.get(i).setOldQuantity(firstOnHandQty);
                    }
                }
            }
        }
        // The dialog itself is built by DialogFragment using the style returned by getTheme.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.relatedcountsdialog,container, false);
    }

    /**
     * Binds the list screen, wires search and close, then calls initialize, addChangeListeners and
     * buildRecyclerView in that order. Any exception skips the remaining steps and goes to
     * parseException.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = view.findViewById(R.id.recycler_view);
            floatingActionButton = view.findViewById(R.id.floatingActionButton);
            prodId = view.findViewById(R.id.prod_id);
            searchLoc = view.findViewById(R.id.searchEditText);
            // This text is also the value that validateProduct compares scanned product ids
            // against.
            prodId.setText(relatedCountTasksModel.getProductId().toString());
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            doneChip = view.findViewById(R.id.nextChip);
            final ImageView closeDialog = view.findViewById(R.id.closeDialog);
            // Closing goes through a confirmation dialog, because dismissing sends nothing to the
            // presenter.
            closeDialog.setOnClickListener(view12 -> showAlertDialog());

            searchLoc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // && binds tighter than ||, so this fires either for an Enter key-down with a
                    // non-null event, or for the IME send action on its own.
                    if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i== EditorInfo.IME_ACTION_SEND ) {
                        // The query is passed through Tools.trimSpecialLocationValues before
                        // filtering, and the field is updated to show the trimmed form.
                        searchLoc.setText(Tools.trimSpecialLocationValues(searchLoc.getText().toString()));
                        adapter.getFilter().filter(searchLoc.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

            searchLoc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Text that starts with "^" (ignoring leading blanks) and contains a run of
                    // six spaces after its first character is passed through
                    // Tools.trimSpecialLocationValues before filtering. All other text filters
                    // exactly as typed. setText re-enters this watcher with the new value.
                    if(editable.toString().lastIndexOf("      ")>0 && editable.toString().trim().startsWith("^")){
                        String trimedVal =  Tools.trimSpecialLocationValues(editable.toString());
                        searchLoc.setText(trimedVal);
                        adapter.getFilter().filter(trimedVal);
                    }else{
                        adapter.getFilter().filter(editable.toString());
                    }


                }
            });

            // initialize creates the presenter and the lookup lists. buildRecyclerView creates the
            // adapter that the search listeners filter through, and they only fire once text
            // changes, which happens after the adapter exists.
            initialize();
            addChangeListeners();
            buildRecyclerView();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The Yes button closes the whole fragment without sending any counts; No only closes the
     * prompt. dialog.dismiss runs before the switch, so each button closes the prompt first.
     */
    private void showAlertDialog() {

        DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        RelatedCountsDialogFragment.this.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        AlertDialog.Builder builder
                = new AlertDialog.Builder(getContext());
        builder.setMessage("Changes will not be saved. Do you want to proceed ?")
                .setIcon(R.drawable.ic_baseline_warning_24)
                .setTitle("Discard Changes")
                .setPositiveButton("Yes", alertListener)
                .setNegativeButton("No", alertListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The add button opens an empty sheet in add mode. The Done chip submits every row with
     * tag-quantity authorization off.
     */
    private void addChangeListeners() {
        try {
            floatingActionButton.setOnClickListener(view -> {
                addNewLocation = true;
                showBottomSheetDialog(null);
            });

            doneChip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateData(false);
                }
            });

            // At this point a sheet exists only if one was built earlier. Each new sheet gets its
            // own dismiss listener in showBottomSheetDialog, and that listener replaces this one.
            if(bottomSheetDialog != null) {
                bottomSheetDialog.setOnCancelListener(dialogInterface ->
                        addNewLocation = false);
                bottomSheetDialog.setOnDismissListener(dialogInterface -> {
                    addNewLocation = false;
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                });
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Copies every row into a RelatedCountPutModel under the header location and product, then
     * hands it to the presenter. Success comes back as the PutRelatedCountsAPI tag in
     * onActionComplete. isTaggedQtyChanged is true only when showTaggedQtyEditAlert's Yes calls
     * this.
     */
    private void updateData(boolean isTaggedQtyChanged) {
        try {
            RelatedCountPutModel model = new RelatedCountPutModel();
            model.setFullLocation(relatedCountTasksModel.getFullLocation());
            model.setProductId(relatedCountTasksModel.getProductId());
            ArrayList<RelatedLocation> relatedLocations = new ArrayList<>();

            for (RelatedCountTasksList relatedCountTasksListItem : relatedCountTasks) {
                RelatedLocation relatedLocation = new RelatedLocation();
                relatedLocation.setCountedFlag(relatedCountTasksListItem.isCounted());
                relatedLocation.setFullLocation(relatedCountTasksListItem.getFullLocation());
                relatedLocation.setLocationKey(relatedCountTasksListItem.getLocationKey());
                // The quantity is converted through its string form into a Double. Text that
                // doesn't parse throws, and the exception goes to parseException, so nothing is
                // sent.
                relatedLocation.setQuantity(Double.valueOf(String.valueOf(relatedCountTasksListItem.getNewQuantity())));
                relatedLocation.setStatus(relatedCountTasksListItem.getStatus());
                relatedLocation.setUom(relatedCountTasksListItem.getUom());
                relatedLocations.add(relatedLocation);
            }
            model.setRelatedLocations(relatedLocations);
            // A blank start time is sent as null rather than as an empty string.
            if(!startCountTime.trim().isEmpty()){
                model.setStartPickTime(startCountTime);
            }else{
                model.setStartPickTime(null);
            }

            model.setAuthorizeTagQuantityChange(isTaggedQtyChanged);
            presenter.updateData(model, isFromCountByLocations);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Prepares the non-view state the sheet steps read: the location/lot keys, the status lists,
     * the step placeholders, the presenter and the progress dialog.
     */
    private void initialize() {
        try {

            locationLotList = new ArrayList<>();
            for(RelatedCountTasksList item : relatedCountTasks){
                // Builds the key with string concatenation, so a row at A1 with lot L7 gives
                // "A1~L7", and a row with an empty lot gives "A1~". The non-lot duplicate check
                // looks for that second form.
                locationLotList.add(item.getLocation()+"~"+item.getLot());
            }
            //statDropDown values
            locationStatDropDownValues = new ArrayList<>();
            locationStatDropDownValues.add("P - Primary");
            locationStatDropDownValues.add("S - Secondary");
            locationStatDropDownValues.add("F - Floating");
            locationStatDropDownValues.add("R - Remnant");

            locationStatDropDownKeys = new ArrayList<>();
            locationStatDropDownKeys.add("P");
            locationStatDropDownKeys.add("S");
            locationStatDropDownKeys.add("F");
            locationStatDropDownKeys.add("R");

            // Trimmed once here, because each step comparison in validateInputs and resetData uses
            // these exact values.
            scanProductPlaceholderStr = getString(R.string.scan_product).trim();
            enterQtyPlaceholderStr = getString(R.string.enter_qty).trim();
            enterLotPlaceholderStr = getString(R.string.scan_lot).trim();
            // The presenter receives this fragment as its IView, so its progress, result and error
            // calls land in the methods below.
            presenter = new EnterCountsPresenterImpl(this);
            // A modal spinner: it cannot be cancelled by the user and is closed only by
            // dismissProgress or onActionComplete.
            mProgress = new ProgressDialog(getContext());
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The adapter receives the same row list, and this fragment as both click listener and
     * context. Row taps then reach onClick with the adapter position.
     */
    private void buildRecyclerView() {
        adapter = new RelatedCountsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRelatedCountTasks(relatedCountTasks);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);
        adapter.setContext(this);
    }

    /**
     * Callback that receives "done" after related counts are saved. It must be set before the Done
     * chip is used, because onActionComplete calls it unconditionally.
     */
    public OnReceive getReceive() {
        return receive;
    }

    public void setReceive(OnReceive receive) {
        this.receive = receive;
    }

    /**
     * The window exists only after super.onStart, so the full-screen size is applied here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Remembers the tapped row and its position so the quantity step can write the row back with
     * relatedCountTasks.set. It then opens the sheet in edit mode.
     */
    @Override
    public void onClick(View view, int position, Object obj) {
        currentData = (RelatedCountTasksList) obj;
        currentPos = position;
        addNewLocation = false;
        showBottomSheetDialog((RelatedCountTasksList)obj);
    }

    /**
     * Builds a new sheet on every call. The parameter shadows the currentData field, and null
     * means add mode. View fields such as location, lotValue and scannedInputTxtField are rebound
     * to this sheet, so later steps act on the newest sheet.
     */
    private void showBottomSheetDialog(RelatedCountTasksList currentData) {
        try {
            bottomSheetDialog = new BottomSheetDialog(requireContext());
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_related_count);
            final MaterialTextView productDescTxt, productIdTxt;
            final LinearLayout lotLayout;
            final TextInputLayout locationTIL, locationStatusTIL;

            productDescTxt = bottomSheetDialog.findViewById(R.id.productDescriptionValue);
            productIdTxt = bottomSheetDialog.findViewById(R.id.productIDValue);
            lotValue = bottomSheetDialog.findViewById(R.id.lotValue);
            location = bottomSheetDialog.findViewById(R.id.productLocationValue);
            errorText = bottomSheetDialog.findViewById(R.id.locationError);
            statTIL = bottomSheetDialog.findViewById(R.id.location_stat_dropdown);
            locationStatusTIL = bottomSheetDialog.findViewById(R.id.locationStatusTIL);
            scannedInputTxtField = bottomSheetDialog.findViewById(R.id.scan_input);
            lotLayout = bottomSheetDialog.findViewById(R.id.info_panel03);
            locationTIL = bottomSheetDialog.findViewById(R.id.locationTIL);
            submitButton = bottomSheetDialog.findViewById(R.id.submitScan);
            scanFieldLayout = bottomSheetDialog.findViewById(R.id.scanFieldLayout);

            // In add mode the location is editable with a clear icon. In edit mode it is locked
            // and greyed, so only the status, lot and quantity can change.
            if(location != null) {
                if (addNewLocation) {
                    location.setFocusable(true);
                    location.setClickable(true);
                    if (locationTIL != null) {
                        locationTIL.setEnabled(true);
                        locationTIL.setBoxStrokeColor(getResources().getColor(R.color.input_text_focused));
                        locationTIL.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
                    }
                } else {
                    location.setFocusable(false);
                    location.setClickable(false);
                    if (locationTIL != null) {
                        locationTIL.setEnabled(false);
                        locationTIL.setBoxStrokeColor(getResources().getColor(R.color.label_text_view_color));
                    }
                }
            }
            textSwitcher = bottomSheetDialog.findViewById(R.id.textSwitcher);
            if (textSwitcher != null) {
                // The factory must be set before the first setText, because TextSwitcher builds
                // its views through it.
                textSwitcher.setFactory(() -> {
                    MaterialTextView t = new MaterialTextView(requireContext());
                    t.setTextAppearance(requireContext(),R.style.textSwitcherStyle);
                    t.setGravity(Gravity.START);
                    return t;
                });
            }
            if (textSwitcher != null) {
                textSwitcher.setText("Scan Product");
                tv = (TextView) textSwitcher.getCurrentView();
                tv.setAllCaps(false);
                tv.setTextSize(16);
            }
            // The first step is the product step only if the resource string scan_product matches
            // "Scan Product" ignoring case and surrounding blanks; otherwise validateInputs finds
            // no matching step.
            currentHeaderValue = tv.getText().toString().trim();

            //statDropDown
            statAdapter = new ArrayAdapter<> (getContext(), R.layout.support_simple_spinner_dropdown_item, locationStatDropDownValues);
            if(null != statTIL) {
                statTIL.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                statTIL.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                statTIL.setAdapter(statAdapter);
            }
            // Prefills the status. A known key such as "S" (index 1) shows as "S". "*" shows as
            // "*" and locks the field. Anything else shows blank.
            if (currentData != null && !currentData.getStatus().isEmpty()) {
                int index = locationStatDropDownKeys.indexOf(currentData.getStatus());
                if (index >= 0) {
                    statTIL.setText(locationStatDropDownKeys.get(index));
                } else if (currentData.getStatus().equalsIgnoreCase("*")) {
                    statTIL.setText("*");
                    statTIL.setClickable(false);
                    locationStatusTIL.setEnabled(false);
                } else {
                    statTIL.setText("");
                }
            } else {
                if(null != statTIL)
                statTIL.setText("");
            }
            // Setting text on an auto-complete field can open its filtered list; this closes it so
            // the sheet opens clean.
            if(null != statTIL)
            statTIL.dismissDropDown();

            if (productDescTxt != null) {
                productDescTxt.setText(relatedCountTasksModel.getDescription());
            }
            if (productIdTxt != null) {
                productIdTxt.setText(relatedCountTasksModel.getProductId().toString());
            }
            // The lot panel is shown in add mode for lot products, and in edit mode for rows
            // marked "L" that have a lot. "N" rows hide it, and other cases keep the layout's
            // default.
            if (addNewLocation) {
                if (isLot.equalsIgnoreCase("L")) {
                    if (lotLayout != null) {
                        lotLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (lotLayout != null) {
                        lotLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (currentData != null) {
                    if (currentData.getIslot().equals("N")) {
                        if (lotLayout != null) {
                            lotLayout.setVisibility(View.GONE);
                        }
                    } else if (currentData.getIslot().equals("L") && !currentData.getLot().isEmpty()) {
                        if (lotLayout != null) {
                            lotLayout.setVisibility(View.VISIBLE);
                        }
                        if (lotValue != null) {
                            lotValue.setText(currentData.getLot());
                        }
                    }
                }
            }
            if (location != null) {
                // Add mode passes null, so the location starts empty.
                location.setText(currentData != null ? currentData.getLocation() : null);
            }

            if (statTIL != null) {
                // Clearing the filter makes all four statuses appear even when the field already
                // holds a key letter. Returning false lets the normal touch handling continue.
                statTIL.setOnTouchListener((View.OnTouchListener) (paramView, paramMotionEvent) -> {
                    if (locationStatDropDownValues.size() > 0) {
                        statTIL.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        if(!statTIL.getText().toString().equals(""))
                            statAdapter.getFilter().filter(null);
                        statTIL.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        statTIL.showDropDown();
                    }
                    return false;
                });

                // After a pick the field holds the display text, for example "F - Floating", which
                // maps to index 2 and is replaced by "F". In edit mode the row is updated at once;
                // in add mode the status is read from the field at the quantity step.
                statTIL.setOnItemClickListener((parent, view, position, id) -> {
                    String selection = statTIL.getText().toString().trim();
                    int pos = locationStatDropDownValues.indexOf(selection);
                    statTIL.setText(locationStatDropDownKeys.get(pos));

                    if (!addNewLocation){
                        currentData.setStatus(locationStatDropDownKeys.get(pos));
                        relatedCountTasks.set(currentPos,currentData);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            if(scannedInputTxtField != null) {
                scannedInputTxtField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Any edit clears the previous scan error and helper text.
                        scanFieldLayout.setError("");
                        scanFieldLayout.setHelperText("");
                        Log.d("Editable Value", editable.toString());
                        try {
                            // Only text with a run of six spaces after its first character is
                            // processed. It is cut at the first run, so "ABC      " becomes "ABC".
                            // The setText call re-enters this watcher without the run, so no
                            // second pass happens.
                            if(editable.toString().lastIndexOf("      ")>0){
                                Log.d("index", editable.toString().lastIndexOf("      ")+"");
                                String splittedVal = editable.toString().split("      ")[0];
                                scannedInputTxtField.setText(splittedVal);

                                if (splittedVal.isEmpty()) {
                                    // showMessage
                                    Toast.makeText(getContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                                    InitApplication.getInstance().playMediaOnInValidScan();
                                    return;
                                }
                                // A new location must be filled in before the scan step continues.
                                if (addNewLocation && location.getText().toString().trim().isEmpty()){
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(R.string.please_provide_a_valid_loc);
                                    InitApplication.getInstance().playMediaOnInValidScan();
                                    location.requestFocus();
                                    return;
                                }

                                // A non-empty errorText means the location failed validation or is
                                // a duplicate, so scanning is blocked until the location is
                                // edited, which clears errorText.
                                if (addNewLocation && !errorText.getText().toString().isEmpty()){
                                    scanFieldLayout.setError("Please provide a valid location.");
                                    InitApplication.getInstance().playMediaOnInValidScan();
                                    location.requestFocus();
                                    return;
                                }
                                validateInputs(scannedInputTxtField);
                            }

                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                });
            }

            if(scannedInputTxtField != null)
            scannedInputTxtField.setOnEditorActionListener((textView, i, keyEvent) -> {
                // Same checks as the watcher, for Enter or send. It returns false on empty input
                // so the keyboard keeps its default action, and true once the input is handled
                // here.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i==EditorInfo.IME_ACTION_SEND ) {
                    if (scannedInputTxtField.getText().toString().isEmpty()) {
                        // showMessage
                        Toast.makeText(getContext(), "Please scan or enter the field", Toast.LENGTH_LONG).show();
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    }
                    if (addNewLocation && location.getText().toString().trim().isEmpty()){
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Please provide a valid location.");
                        InitApplication.getInstance().playMediaOnInValidScan();
                        location.requestFocus();
                    } else if (addNewLocation && !errorText.getText().toString().isEmpty()) {
                            scanFieldLayout.setError("Please provide a valid location.");
                            InitApplication.getInstance().playMediaOnInValidScan();
                            location.requestFocus();
                        } else {
                        validateInputs(scannedInputTxtField);
                    }
                    return true;
                }
                return false;
            });
            // The button runs the current step directly through validateInputs, which itself
            // returns when the input is blank.
            submitButton.setOnClickListener(view -> validateInputs(scannedInputTxtField));

            // After a new row is added and the sheet closes, the list scrolls to the last entry of
            // the adapter's full list, where the row was appended.
            bottomSheetDialog.setOnDismissListener(dialogInterface -> {
                if(addNewLocation) {
                    recyclerView.smoothScrollToPosition(adapter.getRelatedCountTasksFull().size() - 1);
                }
            });

            if (location != null) {
                location.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit clears the location errors, including errorText, so a changed
                        // location has to pass validation again before scans are accepted.
                        if (locationTIL != null) {
                            locationTIL.setError("");
                            locationTIL.setHelperText("");
                        }
                        errorText.setText("");
                        errorText.setVisibility(View.GONE);
                        Log.d("Editable Value", editable.toString());
                        try {
                            // Text with a run of six spaces after its first character is trimmed
                            // through Tools.trimSpecialLocationValues, written back and checked.
                            // For non-lot products, a key "A1~" already in locationLotList rejects
                            // A1 as a duplicate. Otherwise the presenter validates it, and success
                            // comes back to onActionComplete.
                            if (editable.toString().lastIndexOf("      ") > 0) {
                               String locationVal = Tools.trimSpecialLocationValues(editable.toString().trim());
                               location.setText(locationVal);
                                if (locationVal.isEmpty()) {
                                    if (locationTIL != null) locationTIL.setError("Please scan or enter the field");
                                }else{
                                    if(isLot.equalsIgnoreCase("N")){
                                        if(locationLotList.contains(locationVal+"~")){
                                            errorText.setVisibility(View.VISIBLE);
                                            errorText.setText("" + locationVal +" already exists. Please provide a different location.");
                                            location.requestFocus();
                                        }else {
                                            presenter.validateLocation(locationVal.trim());
                                        }
                                    }else {
                                        presenter.validateLocation(locationVal.trim());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                });

                // The same validation as the watcher, triggered by Enter or send. An empty field
                // shows an error and returns false.
                location.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i== EditorInfo.IME_ACTION_SEND) {
                        if (Objects.requireNonNull(location.getText()).toString().isEmpty()) {
                            if (locationTIL != null) locationTIL.setError("Please scan or enter the field");
                            return false;
                        }
                        String trimedVal =  Tools.trimSpecialLocationValues(location.getText().toString().trim());
                        location.setText(trimedVal);
                        if(isLot.equalsIgnoreCase("N")){
                            if(locationLotList.contains(location.getText().toString().trim()+"~")){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(location.getText().toString().trim()+" already exists. Please provide a different location.");
                                location.requestFocus();
                            }else {
                                presenter.validateLocation(location.getText().toString().trim());
                            }
                        }else {
                            presenter.validateLocation(location.getText().toString().trim());
                        }
                        return true;
                    }
                    return false;
                });
            }
            // Add mode starts at the location field with a blank row object; edit mode starts at
            // the scan field.
            if(addNewLocation){
                if (location != null) {
                    location.requestFocus();
                }
                this.currentData = new RelatedCountTasksList();
            }else {
                scannedInputTxtField.requestFocus();
            }
            bottomSheetDialog.show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Runs the sheet's current step chosen by currentHeaderValue: product, then lot for lot rows,
     * then quantity. Each step either shows an error or moves on through resetData. Blank input
     * does nothing.
     */
    private void validateInputs(TextInputEditText scannedInputTxtField) {
        try {
            if (scannedInputTxtField.getText().toString().trim().isEmpty()) {
                return;
            }
            Log.d("currentHeaderValue", currentHeaderValue);
            Log.d("assertion", currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)+"");
            Log.d("assertion", currentHeaderValue.trim().equalsIgnoreCase(scanProductPlaceholderStr.trim())+"");
            if(currentHeaderValue.equalsIgnoreCase(scanProductPlaceholderStr)){
                // Entering the OVERRIDE resource text, in any case, skips the product check and
                // jumps to the lot or quantity step, exactly as a valid product scan does.
                if (scannedInputTxtField.getText().toString().trim().equalsIgnoreCase(getString(R.string.OVERRIDE))) {
                    if (addNewLocation) {
                        if (isLot.equalsIgnoreCase("L")) {
                            resetData(enterLotPlaceholderStr, scannedInputTxtField);
                        } else {
                            currentData.setIslot("N");
                            resetData(enterQtyPlaceholderStr, scannedInputTxtField);
                        }
                    } else {
                        if ("L".equalsIgnoreCase(currentData.getIslot())) {
                            resetData(enterLotPlaceholderStr, scannedInputTxtField);
                        } else {
                            resetData(enterQtyPlaceholderStr, scannedInputTxtField);
                        }
                    }
                } else {
                    // Other input is sent to the presenter to be resolved into product ids, and
                    // the answer is checked in validateProduct.
                    presenter.getProductIdForScannedInput(scannedInputTxtField.getText().toString().trim());
                }

            } else if(currentHeaderValue.equalsIgnoreCase(enterLotPlaceholderStr)){

                // The lot is passed through Tools.trimSpecialLotValues. This setText re-enters the
                // scan watcher, which acts only on six-space runs.
                scannedInputTxtField
                        .setText(
                                Tools.trimSpecialLotValues(
                                        scannedInputTxtField.getText().toString().trim()));

                if (addNewLocation) {
                    // Rejects a location/lot pair already present, for example "A1~L7". Otherwise
                    // it records the lot on the new row and moves to the quantity step.
                    if(locationLotList.contains(location.getText().toString().trim()+"~"+scannedInputTxtField.getText().toString().trim())){
                        scanFieldLayout.setError("This location/lot combination already exists. Please provide a different location or lot.");
                    }else {
                        currentData.setIslot("L");
                        currentData.setLot(scannedInputTxtField.getText().toString().trim());
                        lotValue.setText(scannedInputTxtField.getText().toString().trim());
                        resetData(enterQtyPlaceholderStr, scannedInputTxtField);
                    }
                } else {
                    // In edit mode the entered lot must equal the row's lot, ignoring case and
                    // surrounding blanks.
                    if (Objects.requireNonNull(scannedInputTxtField.getText()).toString().trim().equalsIgnoreCase(currentData.getLot().trim())) {
                        resetData(enterQtyPlaceholderStr, scannedInputTxtField);
                    } else {
                        setErrorMsgToScanFieldLayout();
                    }
                }
            } else if (currentHeaderValue.equalsIgnoreCase(enterQtyPlaceholderStr)) {
                // The untrimmed text is parsed. A non-number throws before the row changes and is
                // caught, so the sheet stays open on the quantity step.
                currentData.setNewQuantity(Double.parseDouble(scannedInputTxtField.getText().toString()));
                currentData.setCounted(true);
                currentData.setDispQty(true);
                if (addNewLocation) {
                    // A new row takes the model's first UOM code, an empty location key, location
                    // type "S" and an old quantity of 0.
                    currentData.setUom(relatedCountTasksModel.getUomCode().get(0));

                    currentData.setLocationKey("");
                    currentData.setLocation(location.getText().toString().trim());
                    currentData.setLocationType("S");
                    currentData.setOldQuantity(0.0);
                    String enteredStatus = statTIL.getText().toString().trim();
                    // Only a key letter in the status field is kept. Any other text, including
                    // display text, stores an empty status.
                    int index = locationStatDropDownKeys.indexOf(enteredStatus);
                    if (index >= 0) {
                        currentData.setStatus(locationStatDropDownKeys.get(index));
                    } else {
                        currentData.setStatus("");
                    }
                    // The full location is "S~A1|L7" for a lot row with lot L7 at A1, and "S~A1"
                    // when there is no lot.
                    if(isLot.equalsIgnoreCase("L") && !currentData.getLot().trim().isEmpty()){
                        currentData.setFullLocation("S~" + location.getText().toString().trim() + "|" + currentData.getLot());
                    }else{
                        currentData.setFullLocation("S~" + location.getText().toString().trim());
                    }

                    // The new row is appended to both of the adapter's lists so it shows whatever
                    // the current filter is.
                    adapter.getRelatedCountTasksFull().add(currentData);
                    adapter.getRelatedCountTasks().add(currentData);
                    // Recorded so that later additions of the same location/lot are rejected; a
                    // null lot is stored as "A1~".
                    locationLotList.add(currentData.getLocation()+"~"+(currentData.getLot() != null ? currentData.getLot() : ""));
                    // Clearing the search shows all rows again, including the new one.
                    searchLoc.setText("");
                }else {
                    relatedCountTasks.set(currentPos,currentData);
                }

                // In stop-immediate mode each saved quantity re-checks whether the original
                // variance is fully accounted for.
                if(checkStopImmediateCR) {
                    setStopImmediateCycleCount(scannedInputTxtField.getText().toString());
                }
                adapter.notifyDataSetChanged();
                // Closing the sheet runs its dismiss listener, which scrolls to the new row in add
                // mode.
                bottomSheetDialog.dismiss();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Works out the row's variance in base units: (new − old) × the UOM multiplier. For example,
     * new 12, old 10 and a multiplier of 6 give 12. It then sums all rows' variances. When the
     * total is 0, it offers to finish by clicking Done. If the caller's variance is 0, no sum is
     * taken and the prompt always shows. The row worked on is currentData, which also covers a
     * newly added row.
     */
    private void setStopImmediateCycleCount(String qty) {
        try{
            // Here (new − old) × multiplier is applied to currentData, with its old quantity set
            // either from arguments or from the new-row defaults.
            double newQty = Double.parseDouble(qty);
            double totalVariation = 0.0;
            String uomCode = currentData.getUom();

            if(stopImmediateVariance != 0){
                // A UOM code missing from uomsCode gives index -1 and get throws. The exception
                // goes to parseException, and no prompt is shown.
                int uomQty = uomsQtys.get(uomsCode.indexOf(uomCode));
                currentData.setVariance(((newQty - currentData.getOldQuantity())*uomQty));
                for (int j = 0; j < relatedCountTasks.size(); j++) {
                    // Rows whose variance was never set are left out of the sum.
                    if (relatedCountTasks.get(j).getVariance() != null ) {
                        totalVariation += relatedCountTasks.get(j).getVariance();
                    }
                }
            }
            // The comparison is exact, so a small remainder such as 0.5 keeps the prompt hidden.
            if (totalVariation== 0) {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Stop Immediate Cycle Count");
                alertDialogBuilder.setMessage("The Original Variance is Accounted for. Stop counting?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Yes behaves as a tap on Done, sending all rows with updateData(false).
                        doneChip.callOnClick();
                    }
                });

                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        }catch(Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void setErrorMsgToScanFieldLayout() {
        scanFieldLayout.setError("Could not match the lot ID. Please provide a valid lot ID");
    }

    /**
     * Moves the sheet to the step named by placeHolderValue. It clears errors, plays the
     * valid-scan sound, updates the header text and currentHeaderValue, and empties the input. The
     * quantity step switches to numeric input and a "Done" label.
     */
    private void resetData(String placeHolderValue, TextInputEditText scannedInputTxtField) {
        try {
            scanFieldLayout.setError("");
            scanFieldLayout.setHelperText("");
            if (placeHolderValue.equalsIgnoreCase(scanProductPlaceholderStr)) {
                submitButton.setText(InitApplication.getInstance().getString(R.string.next));
            }
            InitApplication.getInstance().playMediaOnValidScan();
            // Text input is restored first so that the lot and product steps accept letters; only
            // the quantity step sets numeric input below.
            scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
            Log.d("scannedInputTextField", scannedInputTxtField.getText().toString());
            textSwitcher.setText(placeHolderValue);
            tv = (TextView) textSwitcher.getCurrentView();
            tv.setAllCaps(false);
            tv.setTextSize(16);
            // Set before the field is cleared. The cleared text fires the scan watcher, but empty
            // text has no six-space run, so nothing else runs.
            currentHeaderValue = placeHolderValue;
            scannedInputTxtField.setText("");
            scannedInputTxtField.requestFocus();
            if (placeHolderValue.equalsIgnoreCase(enterQtyPlaceholderStr)) {
                scannedInputTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
                scannedInputTxtField.setSelection(scannedInputTxtField.length());
                submitButton.setText(InitApplication.getInstance().getString(R.string.done));
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Public accessor for the add-mode flag described on the field.
     */
    public boolean isAddNewLocation() {
        return addNewLocation;
    }

    public void setAddNewLocation(boolean addNewLocation) {
        this.addNewLocation = addNewLocation;
    }

    /**
     * The IView methods below, up to getTheme, have empty bodies, so presenter calls to them
     * change nothing here.
     */
    @Override
    public void clearText() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showToastMessage(String message, int duration) {

    }

    @Override
    public void showDialogWindow(String message, boolean isToFinish) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    /**
     * DialogFragment uses this style when it builds the dialog in onCreateDialog.
     */
    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    /**
     * The message may be replaced on a dialog that is already showing. Closing happens in
     * dismissProgress or onActionComplete.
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
     * Dispatches presenter results by comparing the tag, ignoring case, with API name resources.
     * Unknown tags are ignored.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onActionComplete(Object entity, String tag) {
        if(tag.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI))){
            // A valid location moves focus to the scan field, where the product step begins.
            mProgress.dismiss();
            scannedInputTxtField.requestFocus();
        }else if(tag.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutRelatedCountsAPI))){
            mProgress.dismiss();
            // After a successful save the receiver gets "done" and the whole fragment closes.
            receive.onReceive("done");
            dismiss();
        }else if(tag.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))){
            mProgress.dismiss();
            // The scan-search result is expected to be a list of product id strings.
            validateProduct((ArrayList<String>)entity);
        }
    }

    /**
     * Accepts the scan if any returned id matches the shown product id, ignoring case. On the
     * first match it advances the same way the OVERRIDE path does. A null or empty list, or no
     * match, clears the input and shows an invalid-product error.
     */
    private void validateProduct(ArrayList<String> products) {
        try{
            boolean isValidProd = false;
            if(null != products && !products.isEmpty())
            for (String product : products) {
                Log.d("product", product);
                if (product.equalsIgnoreCase(prodId.getText().toString().trim())) {
                    Log.d("Product", "Valid product");
                    if (addNewLocation) {
                        if (isLot.equalsIgnoreCase("L")) {
                            resetData(enterLotPlaceholderStr, scannedInputTxtField);
                        } else {
                            currentData.setIslot("N");
                            resetData(enterQtyPlaceholderStr, scannedInputTxtField);
                        }
                    } else {
                        // In edit mode the lot step runs only when the row has a lot and is marked
                        // "L"; other rows go straight to quantity.
                        if (currentData.getLot() != null && currentData.getIslot().equalsIgnoreCase("L")) {
                            resetData(enterLotPlaceholderStr, scannedInputTxtField);
                        } else {
                            resetData(enterQtyPlaceholderStr, scannedInputTxtField);
                        }
                    }
                    isValidProd = true;
                    break;
                }
            }

            if (!isValidProd) {
                scannedInputTxtField.setText("");
                scanFieldLayout.setError("Invalid Product. Please provide a valid input.");
                InitApplication.getInstance().playMediaOnInValidScan();
                scannedInputTxtField.requestFocus();
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Reads the Volley error body as JSON of the form {"errors":[{"message":"X"}]} and shows "X".
     * Location errors go to errorText, which blocks scans in add mode; other errors go to the scan
     * field. A blank body shows nothing.
     */
    public void parseError(APIErrorResponse errorObj, boolean isLocationErrorFlag) {
        try {
            VolleyError error = errorObj.getVolleyError();
            // The body bytes are decoded with the platform default charset. A missing network
            // response throws, and the exception goes to parseException.
            String json = new String(error.networkResponse.data);
            String errorMassage;
            if (!json.trim().isEmpty()) {
                JSONObject jsonObj = new JSONObject(json);
                final JSONArray obj = jsonObj.getJSONArray("errors");
                JSONObject arrayObj = (JSONObject) obj.get(0);
                errorMassage = arrayObj.getString("message");
                InitApplication.getInstance().playMediaOnInValidScan();
                if(isLocationErrorFlag){
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(errorMassage);
                    location.requestFocus();
                }else {
                    scanFieldLayout.setError(errorMassage);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * onCreateDialog replaces this list with the argument model's rows whenever arguments are
     * present.
     */
    public void setRelatedCountTasks(ArrayList<RelatedCountTasksList> relatedCountTasks) {
        this.relatedCountTasks = relatedCountTasks;
    }


    /**
     * Public prompt whose Yes resends every row through updateData with tag-quantity change
     * authorized; No leaves the data unsent.
     */
    public void showTaggedQtyEditAlert() {
        try {
            DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            updateData(true);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
            MaterialAlertDialogBuilder builder
                    = new MaterialAlertDialogBuilder(getContext());
            builder.setMessage("You are about to change a tagged qty. Continue?")
                    .setPositiveButton("Yes", alertListener)
                    .setNegativeButton("No", alertListener)
                    .setCancelable(false)
                    .create()
                    .show();

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Ok closes the whole fragment without sending the counts.
     */
    public void showCannotEditTaggedQtyAlert() {
        try {
            DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            RelatedCountsDialogFragment.this.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
            MaterialAlertDialogBuilder builder
                    = new MaterialAlertDialogBuilder(getContext());
            builder.setMessage("User does not have Tagged Qty edit Authorization key.")
                    .setPositiveButton("Ok", alertListener)
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
