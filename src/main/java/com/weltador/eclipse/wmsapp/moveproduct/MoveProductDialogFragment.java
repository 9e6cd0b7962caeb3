/*
 * Runs the whole move-product flow inside a bottom sheet for one product passed in the fragment
 * arguments. The user first picks the source location, by typing it or choosing it from a list
 * dialog. Then come the location type and tag where several exist, a lot for lot-controlled
 * products, a quantity, and finally a tote or put location. Each accepted entry calls resetData
 * with the next prompt, and currentHeaderValue, which holds that prompt, decides how
 * validateInputs reads the following entry. MoveProductPresenter builds the lookup maps from the
 * location list, runs the server checks and the final move, and reports back through
 * onActionComplete or confirmLockToteImpl. Every choice accumulates in moveResult, which is bound
 * to the layout.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.databinding.ActivityMoveBinding;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationMaintViewModeActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.MoveResult;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle the entire flow for move product
 */
public class MoveProductDialogFragment extends BottomSheetDialogFragment implements TextWatcher, IMoveProductContract.IMoveProductView, RecyclerViewClickListener, OnReceive {

    /**
     * Preference key in "user_details" that remembers the last destination: validateInputs writes
     * 0 after a tote submit and 1 after a put-location submit, and onViewCreated and resetData
     * read it so the next move opens on the same destination.
     */
    private final String BUTTON_STATE = "Button_State";
    private ArrayList<OldLocation> locationList;
    /**
     * Filled by the presenter and keyed by location and lot joined with "~", so a non-lot
     * product's key has an empty lot, for example "A01~". Each value lists the types at that key
     * with matching on-hand quantities and a total; the whole map is also handed to the
     * select-location dialog.
     */
    private HashMap<String, LocDetails> forLocationList;
    private HashMap<String, String> typeWithQty;
    /**
     * Keyed by location; each value holds parallel lists of tag ids, their on-hand quantities and
     * their location keys, matched by list index.
     */
    private HashMap<String, TagIDOHQModel> locTagID;
    /**
     * Keyed by type letter and location, for example "S~A01", with "|" and the lot appended for
     * lot products; each value holds a full location and a location key separated by "!", which
     * setFLandLK splits apart.
     */
    private HashMap<String, String> typeLocLotFL;
    private RadioButton toteButton;
    private RadioButton putLocButton;
    private SharedPreferences pref;
    private LinearLayout textSwitcherLL;
    private ImageView cancelBtn;
    private Button submitButton;
    private Handler handler;
    private Runnable runnable;
    /**
     * tagId is the chosen tag for tagged moves; setLoc is the location picked in the select
     * dialog; wType and cType keep the full W and C type codes, because the type dialog shows only
     * their letter labels; typeForFL is the type letter setFLandLK uses when "All" types are
     * moved.
     */
    private String productID, description, currentHeaderValue, isLot, uom, setLoc, branchId, wType, cType, typeForFL, tagId;
    /**
     * Index marked in the location-type dialog, updated on each radio tap and read when Done is
     * pressed.
     */
    private int checkedItem = 0;
    private String scanLocationPlaceholderStr,
            scanTotePlaceholderStr,
            scanPutLocationPlaceholderStr,
            enterQtyPlaceholderStr,
            scanLotPlaceholderStr;
    private final long delay = 1000;
    private int lastAPICallAt;
    private final long last_text_edit = 0L;
    private TextSwitcher textSwitcher;
    private MoveResult moveResult;
    private TextInputLayout scanInputLayout;
    private MaterialAutoCompleteTextView scannedInputTxtField;
    private ProgressDialog mProgress;
    /**
     * Known pick locations built by the presenter; an entry outside this set is sent to the server
     * for checking instead.
     */
    private HashSet<String> locations;
    private MoveProductPresenter moveProductPresenter;
    private TextView tv;
    private LocationViewMaintActivity locationViewMaintActivity;
    private LocationMaintViewModeActivity locationMaintViewModeActivity;
    private ActivityMoveBinding activityMoveBinding;
    private Context context;
    private TextView selectlocation;
    private LocationMaintenance locationMaintenance;
    /**
     * Chooses which location screen opens after a successful move when the flow did not start from
     * the dashboard.
     */
    private boolean isAuthorised;
    private double tagOHQ;
    private ArrayList<String> productDescArray;
    private LinkedHashMap<String, String> productInfoHashmap;
    private ArrayAdapter<String> productList;
    /**
     * Index marked in the tag dialog, read by its Done handler to pick both tag id and on-hand
     * quantity.
     */
    private int checkedItemforTag = 0;

    /**
     * Reads preferences and arguments before the view exists. moveResult is only created inside
     * the arguments branch, so the arguments must be set before the sheet is shown.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getContext() != null) {
            pref = getContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            context = getContext();
        }
        branchId = pref.getString("branch", null);
        locationList = new ArrayList<>();
        forLocationList = new HashMap<>();
        typeWithQty = new HashMap<>();
        locTagID = new HashMap<>();
        typeLocLotFL = new HashMap<>();
        locationViewMaintActivity = new LocationViewMaintActivity();
        locationMaintViewModeActivity = new LocationMaintViewModeActivity();
        moveProductPresenter = new MoveProductPresenter(this);
        if (getArguments() != null) {
            moveResult = new MoveResult();
            // The product id arrives as an int and is kept as a string, because nextStep and the
            // presenter compare it as text.
            productID = String.valueOf(getArguments().getInt("productID"));
            description = getArguments().getString("description");
            locationList = getArguments().getParcelableArrayList("locationList");
            isLot = getArguments().getString("isLot");
            uom = getArguments().getString("uom");
            isAuthorised = getArguments().getBoolean("isAuthorised", false);
        }
        moveResult.setProductId(productID);
        moveResult.setDescription(description);
        moveResult.setBranchId(branchId);
        moveResult.setUom(uom);
        // The presenter builds all lookup maps from the location list and lot flag here, so the
        // four getters below only return data after this call.
        moveProductPresenter.setAllHashMaps(locationList, isLot);
        forLocationList = moveProductPresenter.getForLocationListHM();
        locTagID = moveProductPresenter.getlocTagIDHashMap();
        typeLocLotFL = moveProductPresenter.gettypeLocLotFLHM();
        locations = moveProductPresenter.getLocationsHS();
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout uses data binding; moveResult, quantity and on-hand text are pushed into this
        // binding throughout the flow.
        activityMoveBinding = ActivityMoveBinding.inflate(inflater, container, false);
        return activityMoveBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the listeners, adapter and setData below all use the views and prompt
        // strings it assigns.
        createComponents(view);
        mProgress = new ProgressDialog(getContext());
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        // Tote is the default destination, switched to put location when the last submitted move
        // went to a put location.
        toteButton.setChecked(true);
        if (pref.getInt(BUTTON_STATE, 0) == 1) {
            putLocButton.setChecked(true);
        }
        productDescArray = new ArrayList<>();
        productInfoHashmap = new LinkedHashMap<>();
        handler = new Handler();
        /* looks up product descriptions for the text typed so far */
        runnable = () -> moveProductPresenter.getProductDescInfo(scannedInputTxtField.getText().toString());
        // Starts with an empty suggestion list; setProductAdapter replaces the adapter whenever
        // product descriptions arrive.
        productList = new
                ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout,
                R.id.customAutocomplete, productDescArray);
        // Suggestions appear only after three typed characters.
        scannedInputTxtField.setThreshold(3);
        navigateListeners();
        addTextListeners();
        addClickListeners();
        setProductAdapter();
        // Starts the flow at the pick-location prompt.
        setData(scanLocationPlaceholderStr);
        activityMoveBinding.setMoveResult(moveResult);
    }

    private void createComponents(View view) {
        // scanLocationPlaceholderStr is assigned twice below; the second, pick-location string is
        // the value every later comparison and the first prompt use.
        scanLocationPlaceholderStr = getString(R.string.scan_location).trim();
        scanTotePlaceholderStr =getString(R.string.scan_tote).trim();
        scanLocationPlaceholderStr=getString(R.string.scan_pick_location).trim();
        scanPutLocationPlaceholderStr=getString(R.string.scan_put_location).trim();
        enterQtyPlaceholderStr =getString(R.string.enter_qty).trim();
        scanLotPlaceholderStr=getString(R.string.scan_lot).trim();
        textSwitcher = activityMoveBinding.headerLabel;
        // A TextSwitcher needs this factory to build its text views before setText is called; each
        // view gets the shared text style and left alignment.
        textSwitcher.setFactory(() -> {
            MaterialTextView t = new MaterialTextView(requireContext());
            t.setAllCaps(false);
            t.setTextAppearance(getContext(), R.style.fontForTextWatcher);
            t.setGravity(Gravity.START);
            return t;
        });
        textSwitcher.setText("Scan Location");
        scannedInputTxtField = view.findViewById(R.id.scan_input);
        scanInputLayout = view.findViewById(R.id.scanFieldLayout);
        submitButton = view.findViewById(R.id.submitScan);
        toteButton = view.findViewById(R.id.radio_button_tote);
        putLocButton = view.findViewById(R.id.radio_button_putLocation);
        cancelBtn = view.findViewById(R.id.close);
        selectlocation = view.findViewById(R.id.locationlistText);
        textSwitcherLL = view.findViewById(R.id.switcher_panel);
        // Sets the prompt validateInputs reads before resetData first runs.
        currentHeaderValue = scanLocationPlaceholderStr;
    }

    @Override
    public void showProgress(String message) {
        // mProgress exists only once onViewCreated has run, so calls before that do nothing.
        if (mProgress != null) {
            mProgress.setMessage(message);
            mProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    private void setData(String placeHolder) {
        // Refreshes the bound move data and button text, then shows the given prompt through
        // resetData.
        activityMoveBinding.setMoveResult(moveResult);
        activityMoveBinding.setSubmitButtonText(InitApplication.getInstance().getString(R.string.nextFF));
        resetData(placeHolder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the sheet resumes its window is stretched to full width with height fitted to
        // content; requireNonNull throws if the dialog or its window is absent.
        WindowManager.LayoutParams params = Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * This method will do the reset data every time after successful completion of one field update
     *
     * @param placeHolderValue to display in header
     */
    private void resetData(String placeHolderValue) {
        // Moves the screen to the given prompt: toggles the panels that belong to that step,
        // clears suggestions and input, stores the prompt in currentHeaderValue and sets the
        // button label.
        try {
            textSwitcherLL.setVisibility(View.VISIBLE);
            productDescArray.clear();
            setProductAdapter();
            selectlocation.setVisibility(View.GONE);
            // Reaching the tote prompt after the last move went to a put location swaps in the
            // put-location prompt; the destination radio group is shown only at this step.
            if (placeHolderValue.equalsIgnoreCase(scanTotePlaceholderStr)) {
                if (pref.getInt(BUTTON_STATE, 0) == 1) {
                    placeHolderValue = scanPutLocationPlaceholderStr;
                }
                activityMoveBinding.locationRadioGroup.setVisibility(View.VISIBLE);
            } else {
                activityMoveBinding.locationRadioGroup.setVisibility(View.GONE);
            }
            // The "select location" link is offered only while the pick location is being asked
            // for.
            if (placeHolderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {
                selectlocation.setVisibility(View.VISIBLE);
            }
            // Non-lot products never show the lot row.
            if (isLot.equalsIgnoreCase("N")) {
                activityMoveBinding.lotLabel.setVisibility(View.GONE);
                activityMoveBinding.lotValue.setVisibility(View.GONE);
            }
            dismissProgress();
            /* this method will play media on valid scan */
            InitApplication.getInstance().playMediaOnValidScan();
            scannedInputTxtField.setInputType(InputType.TYPE_CLASS_TEXT);
            scannedInputTxtField.setText("");
            currentHeaderValue = placeHolderValue;
            // Other steps show their prompt in the header; the tote and put-location steps hide
            // the header panel and let the radio buttons label the step.
            if (!placeHolderValue.equalsIgnoreCase(scanTotePlaceholderStr) && !placeHolderValue.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
                textSwitcher.setText(placeHolderValue);
                // getCurrentView returns the view that setText just filled, so the size and caps
                // apply to the visible prompt.
                tv = (TextView) textSwitcher.getCurrentView();
                tv.setTextSize(16);
                tv.setAllCaps(false);
            } else {
                textSwitcherLL.setVisibility(View.INVISIBLE);
            }
            clearText();
            // The final step labels the button "done", earlier steps "next".
            if (placeHolderValue.equalsIgnoreCase(scanTotePlaceholderStr) || placeHolderValue.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
                submitButton.setText(InitApplication.getInstance().getString(R.string.done));
            } else {
                if (placeHolderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {
                    scannedInputTxtField.setHint("");
                }
                scannedInputTxtField.setText("");
                submitButton.setText(InitApplication.getInstance().getString(R.string.nextFF));
            }
            scannedInputTxtField.requestFocus();
            scanInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            scanInputLayout.setEndIconTintList(ContextCompat.getColorStateList(requireContext(), R.color.secondary_button_color));
        } catch (Exception e) {
            dismissProgress();
            InitApplication.getInstance().parseException(e);
            clearText();
        }

    }

    @Override
    public void clearText() {
        scannedInputTxtField.setText("");
        scannedInputTxtField.setFocusable(true);
    }

    /**
     * This method will show when location have more than one type
     *
     * @param types Alertdailog will populate based on the array when user has to click on the type of location
     */
    public void showTypeRadiobox(final String[] types, final String loc) {
        // The dialog is shown without waiting, so the caller carries on at once and this Done
        // handler updates moveResult later.
        try {
            DialogInterface.OnClickListener dialogButtonClickListener = (dialog, which) -> {
                // -1 is DialogInterface.BUTTON_POSITIVE, the Done button.
                if (which == -1) {
                    // W and C labels map back to the stored full codes, while only their first
                    // letter is shown as display type.
                    if (types[checkedItem].startsWith("W")) {
                        moveResult.setType(wType);
                        moveResult.setDisplayType(types[checkedItem].substring(0,1));
                    } else if (types[checkedItem].equalsIgnoreCase("C - Customer Consgn")) {
                        moveResult.setType(cType);
                        moveResult.setDisplayType(types[checkedItem].substring(0,1));
                    } else {
                        // For a tagged type with tags at this location, the first tag is stored at
                        // once; with several tags the tag dialog opens and its Done handler later
                        // replaces tagId with the tag chosen there.
                        if (types[checkedItem].equalsIgnoreCase("T - Tagged") && locTagID.containsKey(loc)) {
                            String[] tags = Arrays.copyOf(Objects.requireNonNull(locTagID.get(loc).getTagIds()).toArray(), Objects.requireNonNull(locTagID.get(loc).getTagIds()).toArray().length, String[].class);
                            dialog.dismiss();
                            if (tags.length > 1) {
                                showTagDialog(tags, loc);
                            }
                            tagId = tags[0];
                        }
                        // All remaining labels, "S - Stock" for example, reduce to their first
                        // letter for both stored and displayed type.
                        String typeString = types[checkedItem].substring(0, 1);
                        moveResult.setType(typeString);
                        moveResult.setDisplayType(typeString);
                    }
                    // setLoc is set only by onReceive; on the typed-location path it stays null
                    // and validateInputs has already set the location.
                    if (setLoc != null) {
                        moveResult.setLocation(setLoc);
                    }
                    activityMoveBinding.setMoveResult(moveResult);
                    dialog.dismiss();
                    // Non-lot products get their on-hand quantity with an empty lot and move to
                    // the quantity prompt; lot products stay at the lot prompt the caller already
                    // set.
                    if (isLot.equalsIgnoreCase("N")) {

                        displayOHQ("");
                        resetData(enterQtyPlaceholderStr);
                    }

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MaterialThemeDialog);
            // checkedItem is a field, so it is reset here to match item 0, which the list always
            // opens with marked.
            checkedItem = 0;
            builder.setTitle("Choose Location Type")
                    .setSingleChoiceItems(types, 0, (dialog, which) -> checkedItem = which)
                    .setPositiveButton("Done", dialogButtonClickListener)
                    .setOnCancelListener(dialog -> {
                        moveResult.setLocation("");
                        activityMoveBinding.setMoveResult(moveResult);
                        resetData(scanLocationPlaceholderStr);
                    })
                    .create()
                    .show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method will show when location have more than one tag
     *
     * @param tags Alertdailog will populate based on the array when user has to click on the types
     */
    private void showTagDialog(final String[] tags, final String loc) {
        // Cannot be cancelled, so a tag must be chosen. Done takes the tag id and on-hand quantity
        // at the same index; moveResult keeps the rounded int (2.5 becomes 3) while the binding
        // shows the unrounded value.
        try {
            DialogInterface.OnClickListener dialogButtonClickListener = (dialog, which) -> {
                dialog.dismiss();
                if (which == -1) {
                    tagId = tags[checkedItemforTag];
                    tagOHQ = locTagID.get(loc).getOHQs().get(checkedItemforTag);
                    moveResult.setOHQ((int) Math.round(tagOHQ));
                    activityMoveBinding.setOHQ(String.valueOf(tagOHQ));
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MaterialThemeDialog);
            checkedItemforTag = 0;
            builder.setTitle("Select Tag")
                    .setSingleChoiceItems(tags, 0, (dialog, which) -> checkedItemforTag = which)
                    .setPositiveButton("Done", dialogButtonClickListener)
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method will calls validate method from  move product presenter and check weather entered product is valid or not
     */
    private void validateProduct(ArrayList<String> productArray) {
        // The presenter answers with "Valid Product" for a match, compared ignoring case; a match
        // moves on to the pick-location prompt, anything else plays the invalid sound and clears
        // the field.
        try {
            if (moveProductPresenter.validatingProduct(productID, productArray).equalsIgnoreCase("Valid Product")) {
                resetData(scanLocationPlaceholderStr);
                activityMoveBinding.setMoveResult(moveResult);
            } else {
                /* this method will play media on invalid scan */
                InitApplication.getInstance().playMediaOnInValidScan();
                showToastMessage("Invalid product", Toast.LENGTH_LONG);
                scanInputLayout.requestFocus();
                scannedInputTxtField.setText("");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
            clearText();
        }
    }

    private void addClickListeners() {
        // A chosen suggestion is lower-cased before lookup, so it matches only if the map key is
        // lower case; the stored value is a product id that nextStep compares with this sheet's
        // product.
        scannedInputTxtField.setOnItemClickListener((parent, view, position, id) -> {
            String selectedProduct = ((String) parent.getItemAtPosition(position)).toLowerCase();
            try {
                if (productInfoHashmap.containsKey(selectedProduct)) {
                    nextStep(productInfoHashmap.get(selectedProduct));
                } else {
                    /* this method will play media on invalid scan */
                    InitApplication.getInstance().playMediaOnInValidScan();
                    showToastMessage("Invalid product", Toast.LENGTH_LONG);
                    scanInputLayout.requestFocus();
                    scannedInputTxtField.setText("");
                }
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        });

        // Closing the sheet drops the move in progress.
        cancelBtn.setOnClickListener(v -> {
            dismiss();
        });
        selectlocation.setOnClickListener(v -> {
            selectLocationDialog();
        });
    }

    /**
     * Registers the text, keyboard action and radio button listeners
     */
    private void addTextListeners() {
        try {
            scannedInputTxtField.addTextChangedListener(this);
            /* based on action send or keyboard enter pressed, calls the below method */
            scannedInputTxtField.setOnEditorActionListener((v, actionId, event) -> {
                if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_SEND)) {
                    if (scannedInputTxtField.getText().toString().trim().isEmpty()) {
                        showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                        /* this method will play media on invalid scan */
                        InitApplication.getInstance().playMediaOnInValidScan();
                        return false;
                    } else {
                        try {
                            validateInputs();
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                    return true;
                }
                return false;
            });

            // The radio buttons only change which prompt the next submit is read against; the
            // remembered destination preference changes only when validateInputs accepts a tote or
            // put location.
            toteButton.setOnClickListener(view -> {
                currentHeaderValue = scanTotePlaceholderStr;
                textSwitcherLL.setVisibility(View.INVISIBLE);
            });
            putLocButton.setOnClickListener(view -> {
                currentHeaderValue = scanPutLocationPlaceholderStr;
                textSwitcherLL.setVisibility(View.INVISIBLE);
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method will call when user click on submit(done) button on each activity
     */
    private void navigateListeners() {
        try {
            // Same submit rule as the keyboard action: empty input is refused with a toast and
            // sound, anything else goes to validateInputs.
            submitButton.setOnClickListener(v -> {
                if (scannedInputTxtField.getText().toString().trim().isEmpty()) {
                    showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                    /* this method will play media on invalid scan */
                    InitApplication.getInstance().playMediaOnInValidScan();
                } else {
                    try {
                        validateInputs();
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                    }
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method will show the toast message
     *
     * @param message to alert user
     * @param length  of the toast message
     */
    @Override
    public void showToastMessage(String message, int length) {
       Toast.makeText(getContext(),message,length).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onClick(View v, int position, Object object) {
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
    }

    @Override
    public void showSnackBar(String message) {
    }

    public void selectLocationDialog() {
        try {
            // Hands forLocationList to the select-location dialog and registers this sheet as its
            // receiver, so the user's pick comes back through onReceive.
            SelectLocationDialog dialog = new SelectLocationDialog();
            dialog.setOnReceive(this);
            Bundle args = new Bundle();
            args.putSerializable("forSelectLocation", forLocationList);
            dialog.setArguments(args);
            dialog.setContext(context);
            dialog.setMoveProductDialogFragment(this);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            // Any fragment under the tag "dialog" is removed in the same transaction; the back
            // stack entry lets Back close the list.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            dialog.show(ft, "FragmentDialog");
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * This method will validate the entered field based on header value
     */
    private void validateInputs() {
        // Interprets the field according to currentHeaderValue, matched ignoring case, and either
        // advances to the next prompt, asks the user to confirm, or asks the server.
        try {
            if (currentHeaderValue.equalsIgnoreCase(enterQtyPlaceholderStr)) {
                // Non-numeric text makes parseInt throw, which the outer catch passes to
                // parseException.
                int EnteredQuantity = Integer.parseInt(scannedInputTxtField.getText().toString().trim());
                // Example with on-hand 10: entering 0 is refused, 12 asks to confirm a negative
                // location quantity, and 7 is stored before the destination prompt.
                if (EnteredQuantity <= 0) {
                    showToastMessage("Quantity should be greater than 0", Toast.LENGTH_LONG);
                    clearText();
                } else if (EnteredQuantity > moveResult.getOHQ()){
                    confirmChange("This will make location quantity negative",false, "",EnteredQuantity,true,"",false);
                } else {
                    moveResult.setQuantity(EnteredQuantity);
                    activityMoveBinding.setQuantity(String.valueOf(EnteredQuantity));
                    activityMoveBinding.setMoveResult(moveResult);
                    resetData(scanTotePlaceholderStr);
                }
            } else if (currentHeaderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {
                // Special location values are trimmed and the field is rewritten so the user sees
                // the value actually checked.
                String enteredLocation = Tools.trimSpecialLocationValues(scannedInputTxtField.getText().toString().trim());
                scannedInputTxtField.setText(enteredLocation);
                if (locations.contains(enteredLocation)) {
                    moveResult.setAllowNewLocation(false);
                    String[] locationTypes = moveProductPresenter.getLocationTypes(enteredLocation);
                    // The presenter's type info holds three "~"-separated fields: the W code, the
                    // C code and the type letter for "All" moves.
                    String[] s = moveProductPresenter.gettypeRelatedInfo().split("~");
                    wType = s[0];
                    cType = s[1];
                    typeForFL = s[2];
                    // With several types the dialog opens without waiting, so the code below runs
                    // at once and, as locationTypes.length is above 1, moves to the lot prompt;
                    // for non-lot products the dialog's Done later moves on to quantity.
                    if (locationTypes.length > 1) {
                        showTypeRadiobox(locationTypes, enteredLocation);
                    } else {
                        // A single tagged type with several tags asks for a tag; with exactly one
                        // tag it is taken directly.
                        if (locationTypes[0].equalsIgnoreCase("T - Tagged")) {
                            String[] tags = Arrays.copyOf(Objects.requireNonNull(locTagID.get(enteredLocation).getTagIds()).toArray(), Objects.requireNonNull(locTagID.get(enteredLocation).getTagIds()).toArray().length, String[].class);
                            if (tags.length > 1) {
                                showTagDialog(tags,enteredLocation);
                            }else {
                                tagId = tags[0];
                            }
                        }
                        if (locationTypes[0].startsWith("W")) {
                            moveResult.setType(wType);
                        } else if (locationTypes[0].startsWith("C")) {
                            moveResult.setType(cType);
                        } else {
                            moveResult.setType(locationTypes[0].substring(0,1));
                        }
                        moveResult.setDisplayType(locationTypes[0].substring(0,1));
                    }
                    moveResult.setLocation(enteredLocation);
                    activityMoveBinding.setMoveResult(moveResult);
                    // Only a non-lot product with one type can skip straight to quantity, showing
                    // its on-hand amount for an empty lot.
                    if (isLot.equalsIgnoreCase("N") && locationTypes.length == 1) {
                        activityMoveBinding.lotLabel.setVisibility(View.GONE);
                        activityMoveBinding.lotValue.setVisibility(View.GONE);
                        resetData(enterQtyPlaceholderStr);
                        displayOHQ("");

                    } else {
                        resetData(scanLotPlaceholderStr);
                    }
                } else {
                    // An unknown location is checked on the server; the reply arrives in
                    // onActionComplete, which asks the user to confirm it.
                    moveProductPresenter.validateLocation(enteredLocation);
                }
            } else if (currentHeaderValue.equalsIgnoreCase(scanLotPlaceholderStr)) {
                String enteredLot = Tools.trimSpecialLotValues(scannedInputTxtField.getText().toString().trim());
                // On-hand quantity is looked up under the pick location joined with this lot,
                // before the lot is stored.
                displayOHQ(enteredLot);
                moveResult.setLot(enteredLot);
                activityMoveBinding.setMoveResult(moveResult);
                resetData(enterQtyPlaceholderStr);
            } else if (currentHeaderValue.equalsIgnoreCase(scanTotePlaceholderStr)) {
                // Remembers the tote as the destination for the next move.
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt(BUTTON_STATE, 0);
                editor.apply();
                // Tote input is compared and sent in upper case.
                String enteredTote = scannedInputTxtField.getText().toString().trim().toUpperCase();
                // A "%T" or "^" prefix is trimmed, and the trimmed tote the field shows is what
                // gets submitted.
                if (enteredTote.startsWith("%T") || enteredTote.startsWith("^")) {
                    enteredTote = Tools.trimSpecialToteValues(enteredTote);
                    scannedInputTxtField.setText(enteredTote);
                }
                moveResult.setBranchId(branchId);
                // An empty put location tells completeMoveProductTask this move goes to a tote.
                completeMoveProductTask("", enteredTote);
            } else if (currentHeaderValue.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
                String enteredLocation = Tools.trimSpecialLocationValues(scannedInputTxtField.getText().toString().trim());
                scannedInputTxtField.setText(enteredLocation);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt(BUTTON_STATE, 1);
                editor.apply();
                // Non-lot: a known location other than the pick location is accepted directly.
                if (isLot.equalsIgnoreCase("N") && locations.contains(enteredLocation) && !enteredLocation.equalsIgnoreCase(moveResult.getLocation())) {
                    moveResult.setAllowNewPutawayLocation(false);
                    moveResult.setPutawayLocation(enteredLocation);
                    moveResult.setBranchId(branchId);
                    completeMoveProductTask(enteredLocation, "");
                } else if (!isLot.equalsIgnoreCase("N") && forLocationList.containsKey(enteredLocation + "~" + moveResult.getLot()) && !enteredLocation.equalsIgnoreCase(moveResult.getLocation())) {
                    moveResult.setAllowNewPutawayLocation(false);
                    moveResult.setPutawayLocation(enteredLocation);
                    moveResult.setBranchId(branchId);
                    completeMoveProductTask(enteredLocation, "");
                } else {
                    // The same location as the pick location is refused; any other unmatched value
                    // goes to the server and is confirmed in onActionComplete.
                    if (enteredLocation.equalsIgnoreCase(moveResult.getLocation())) {
                        showToastMessage("Put location should not be same as Pick Location ", Toast.LENGTH_LONG);
                        clearText();
                    } else {
                        moveProductPresenter.validateLocation(enteredLocation);
                    }
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Sets the on-hand quantity for the current location, lot and type. Example: for key "A01~L5"
     * with types [S, T] and quantities [5.0, 2.6], type T takes index 1 and rounds to 3. Type "A"
     * uses the total; a type not listed leaves the old value.
     */
    private void displayOHQ(String lot) {
        try {
            String fullLocations = moveResult.getLocation() + "~" + lot;
            if (forLocationList.containsKey(fullLocations)) {
                if (Objects.requireNonNull(forLocationList.get(fullLocations)).getTypes().contains(moveResult.getType()) && !moveResult.getType().equalsIgnoreCase("A")) {
                    int k = Objects.requireNonNull(forLocationList.get(fullLocations)).getTypes().indexOf(moveResult.getType());
                    moveResult.setOHQ((int) Math.round((Double) Objects.requireNonNull(forLocationList.get(fullLocations)).getoHQ().get(k)));
                    activityMoveBinding.setOHQ(String.valueOf(moveResult.getOHQ()));
                } else if (moveResult.getType().equalsIgnoreCase("A")) {
                    moveResult.setOHQ((int) Math.round(Objects.requireNonNull(forLocationList.get(fullLocations)).gettotalOHQ()));
                    activityMoveBinding.setOHQ(String.valueOf(moveResult.getOHQ()));
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change clears the field error and resets the clear-text icon tint.
        Log.d("Editable Value", s.toString());
        try {
            scanInputLayout.setErrorEnabled(false);
            scanInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            scanInputLayout.setEndIconTintList(ContextCompat.getColorStateList(getContext(), R.color.interactive_blue));
            // Example: "ABC123" followed by six spaces has its run at index 6, so the text is cut
            // to "ABC123" and submitted as on Enter. A run at index 0 does not count. setText
            // calls this listener again, but the cut text holds no run of six spaces, so it stops
            // there.
            if (s.toString().lastIndexOf("      ") > 0) {
                Log.d("index", s.toString().lastIndexOf("      ") + "");
                scannedInputTxtField.setText(s.toString().split(" {6}")[0]);
                if (scannedInputTxtField.getText().toString().trim().isEmpty()) {
                    showToastMessage("Please scan or enter the field", Toast.LENGTH_LONG);
                    /* this method will play media on invalid scan */
                    InitApplication.getInstance().playMediaOnInValidScan();
                } else {
                    validateInputs();
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onActionComplete(Object response, String actionCompleted) {
        dismissProgress();
        if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI))) {
            try {
                // The current prompt decides whether the confirmed location becomes the pick
                // location or the put location.
                if (currentHeaderValue.equalsIgnoreCase(scanLocationPlaceholderStr)) {

                    String location = ((JSONObject) response).getString("location");
                    confirmChange("Is " + location + " Correct Location?", true, location,0,false,"",false);

                } else if (currentHeaderValue.equalsIgnoreCase(scanPutLocationPlaceholderStr)) {
                    String putawayLocation = ((JSONObject) response).getString("location");
                    confirmChange("Is " + putawayLocation + " Correct Location?", false, "",0,false,putawayLocation,true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            try {
                // The product search reply is a list checked by validateProduct.
                validateProduct((ArrayList<String>) response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionCompleted.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            dismissProgress();
            // Product info fills the description list and its lookup map, then rebuilds the
            // suggestion dropdown.
            setProductInfoHashmap(Tools.setProductCollections((JSONObject) response));
            setProductDescArray(Tools.getProductDescArray());
            setProductAdapter();
        } else {
            /* if call is from complete move product task  */
            showToastMessage("Move Product task Completed successfully.", Toast.LENGTH_LONG);
            Objects.requireNonNull(getDialog()).dismiss();
            try {
                if (getArguments() != null) {
                    if (getArguments().getString("comingFrom").equalsIgnoreCase("Dashboard")) {
                        startActivity(new Intent(context, DashBoardActivity.class));
                    } else {
                        Intent intent;
                        if (isAuthorised) {
                            intent = new Intent(context, LocationViewMaintActivity.class);
                        } else {
                            intent = new Intent(context, LocationMaintViewModeActivity.class);
                        }
                        intent.putExtra("scannedInput", productID);
                        // CLEAR_TOP returns to an existing instance of that screen instead of
                        // stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        }
    }

    /**
     * Each caller sets exactly one of the three flags, which decides what "Yes" applies: a new
     * pick location, a quantity above on-hand, or a new put location.
     */
    public void confirmChange(String message, final Boolean isLocChange, final String newLocation,final int newQuantity,final Boolean isQuantityChange,final String putAwayLocation,final Boolean isPutAwayLocChange) {
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // A confirmed unknown pick location is marked as new and given type "S",
                        // then moves to lot or quantity as for known ones.
                        if (isLocChange) {
                            moveResult.setAllowNewLocation(true);
                            moveResult.setLocation(newLocation);
                            moveResult.setType("S");
                            moveResult.setDisplayType("S");
                            activityMoveBinding.setMoveResult(moveResult);
                            if (isLot.equalsIgnoreCase("N")) {
                                activityMoveBinding.lotValue.setVisibility(View.GONE);
                                activityMoveBinding.lotLabel.setVisibility(View.GONE);
                                resetData(enterQtyPlaceholderStr);
                            } else {
                                resetData(scanLotPlaceholderStr);
                            }
                        }
                        // A confirmed quantity above on-hand is stored like a normal one and moves
                        // to the destination prompt.
                        if(isQuantityChange){
                            moveResult.setQuantity(newQuantity);
                            activityMoveBinding.setQuantity(String.valueOf(newQuantity));
                            activityMoveBinding.setMoveResult(moveResult);
                            resetData(scanTotePlaceholderStr);
                        }
                        // A confirmed put location submits the move directly.
                        if(isPutAwayLocChange){
                            moveResult.setAllowNewPutawayLocation(true);
                            moveResult.setPutawayLocation(putAwayLocation);
                            moveResult.setBranchId(branchId);
                            completeMoveProductTask(putAwayLocation, "");
                        }
                        break;
                    // "No" just clears the field so the same step can be retried.
                    case DialogInterface.BUTTON_NEGATIVE:
                        clearText();
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener)
                    .create()
                    .show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Fills in the remaining move details and sends the move to the presenter
     *
     * @param putAwayLoc put location, empty when moving to a tote
     * @param tote       tote, empty when moving to a put location
     */
    private void completeMoveProductTask(String putAwayLoc, String tote) {
        try {
            // Must run first, as it derives the full location and location key from the type,
            // location, lot and tagId already in moveResult.
            setFLandLK();
            moveResult.setTote(tote);
            moveResult.setPutawayLocation(putAwayLoc);
            // Type "A" means all types at the location are moved.
            moveResult.setMoveAllLocationTypes(moveResult.getType().equalsIgnoreCase("A"));
            // A lot product whose location and lot pair is absent from forLocationList is marked
            // as a new location.
            if (!isLot.equalsIgnoreCase("N") && !forLocationList.containsKey(moveResult.getLocation() + "~" + moveResult.getLot())) {
                moveResult.setAllowNewLocation(true);
            }
            // The outcome returns through onActionComplete, or through confirmLockToteImpl when
            // the tote is locked.
            moveProductPresenter.completeMoveProducttask(moveResult.getProductId(), moveResult);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    private void setFLandLK() {
        // Builds the lookup key, for example "S~A01|L5" for a lot product or "S~A01" otherwise. If
        // the stored value were "x~y~z!42", the full location becomes "x~y~z" and the key "42".
        try {
            String FL;
            if (!isLot.equalsIgnoreCase("N")) {
                FL = moveResult.getType() + "~" + moveResult.getLocation() + "|" + moveResult.getLot();
            } else {
                FL = moveResult.getType() + "~" + moveResult.getLocation();
            }
            if (typeLocLotFL.containsKey(FL)) {
                String[] locDetails = typeLocLotFL.get(FL).split("!");
                // The -1 limit keeps trailing empty fields, so "x~y~" still yields three fields
                // and index 2 exists.
                String[] replaceTag = Objects.requireNonNull(locDetails[0].split("~", -1));
                if (moveResult.getType().equalsIgnoreCase("T")) {
                    // Tagged moves replace the stored tag field, the third field only, with the
                    // chosen tagId.
                    replaceTag[2] = tagId;
                    String replacedTagValue = Objects.requireNonNull(TextUtils.join("~", replaceTag));
                    moveResult.setFullLocation(replacedTagValue);
                } else {
                    moveResult.setFullLocation(locDetails[0]);
                }
                // For a tagged type at a tagged location, the location key is the one stored for
                // the chosen tagId. Otherwise the stored location key is used.
                if (tagId != null && moveResult.getType().equalsIgnoreCase("T") && locTagID.containsKey(moveResult.getLocation())) {
                    // A tag missing from the list leaves the location key unchanged.
                    int tagIndex = locTagID.get(moveResult.getLocation()).getTagIds().indexOf(tagId);
                    if (tagIndex >= 0) {
                        moveResult.setLocationKey(locTagID.get(moveResult.getLocation()).getLK().get(tagIndex));
                    }
                } else {
                    moveResult.setLocationKey(locDetails[1]);
                }

            } else if (FL.substring(0, 1).equalsIgnoreCase("A")) {
                String fullLocation;
                if (!isLot.equalsIgnoreCase("N")) {
                    fullLocation = typeForFL.charAt(0) + "~" + moveResult.getLocation() + "|" + moveResult.getLot();
                    moveResult.setFullLocation(moveResult.getType() + "~" + moveResult.getLocation() + "|" + moveResult.getLot());
                } else {
                    fullLocation = typeForFL.charAt(0) + "~" + moveResult.getLocation();
                    moveResult.setFullLocation(moveResult.getType() + "~" + moveResult.getLocation());
                }
                // For a lot product with an empty lot the key ends in "|", split drops the empty
                // part, locParts has length 1 and the location key is set empty.
                String[] locParts = fullLocation.split("\\|");
                if ((isLot.equalsIgnoreCase("N") || (locParts.length > 1 && locParts[1].equalsIgnoreCase(moveResult.getLot()))) && typeLocLotFL.containsKey(fullLocation)) {
                    String[] locDetails = typeLocLotFL.get(fullLocation).split("!");
                        moveResult.setLocationKey(locDetails[1]);
                    } else {
                        moveResult.setLocationKey("");
                    }
                } else {
                    // Any other type without a stored entry gets a built full location and an
                    // empty location key.
                    if (!isLot.equalsIgnoreCase("N")) {
                        moveResult.setFullLocation(moveResult.getType() + "~" + moveResult.getLocation() + "|" + moveResult.getLot());

                    } else {
                        moveResult.setFullLocation(moveResult.getType() + "~" + moveResult.getLocation());
                    }
                    moveResult.setLocationKey("");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onReceive(Object data) {
        try {
            typeWithQty = (HashMap) data;
            int i;
            ArrayList<String> filteredtypes = new ArrayList<>();
            String[] types = new String[typeWithQty.size()];
            for (i = 0; i < typeWithQty.size(); i++) {
                // types is rebuilt on every pass, so its key order always matches the loop index.
                types = typeWithQty.keySet().toArray(new String[0]);
                if (types[i].equalsIgnoreCase("O")) {
                    filteredtypes.add("O - OverShipment");
                } else if (types[i].equalsIgnoreCase("S")) {
                    filteredtypes.add("S - Stock");
                } else if (types[i].equalsIgnoreCase("R")) {
                    filteredtypes.add("R - Review");
                } else if (types[i].equalsIgnoreCase("L")) {
                    filteredtypes.add("L - Display");
                } else if (types[i].equalsIgnoreCase("F")) {
                    filteredtypes.add("F - Defective");
                } else if (types[i].equalsIgnoreCase("V")) {
                    filteredtypes.add("V - Vehicle");
                } else if (types[i].equalsIgnoreCase("T")) {
                    filteredtypes.add("T - Tagged");
                } else if (types[i].startsWith("W")) {
                    wType = types[i];
                    filteredtypes.add("W - Warehouse");
                } else if (types[i].startsWith("C")) {
                    cType = types[i];
                    filteredtypes.add("C - Customer Consgn");
                } else if (types[i].equalsIgnoreCase("A")) {
                    filteredtypes.add("All");
                }
            }
            String[] type = Arrays.copyOf(filteredtypes.toArray(), filteredtypes.toArray().length, String[].class);
            // Only the first value is read for the location and lot.
            String[] getQty = typeWithQty.values().toArray(new String[0]);
            if(isLot.equalsIgnoreCase("L")){
                String LocNodeLot = getQty[0].split("~")[1];
                if(LocNodeLot.contains("|")){
                    setLoc = LocNodeLot.split("\\|")[0];
                    moveResult.setLot(LocNodeLot.split("\\|")[1]);
                }else{
                    setLoc = getQty[0].split("~")[1];
                    moveResult.setLot("");
                }
            }else{
                setLoc = getQty[0].split("~")[1];
            }
            // Several types open the type dialog; typeForFL takes the letter of the first label
            // that is not "All".
            if (typeWithQty.size() != 1) {
                if(!filteredtypes.get(0).equalsIgnoreCase("All"))
                    typeForFL = filteredtypes.get(0).substring(0,1);
                else
                    typeForFL = filteredtypes.get(1).substring(0, 1);
                showTypeRadiobox(type, setLoc);
            } else {
                // A single tagged type follows the same tag rule as the type dialog: first tag
                // now, the tag dialog replaces it when there are several.
                if (types[0].equalsIgnoreCase("T") && locTagID.containsKey(setLoc)) {
                    String[] tags = Arrays.copyOf(Objects.requireNonNull(locTagID.get(setLoc).getTagIds()).toArray(), Objects.requireNonNull(locTagID.get(setLoc).getTagIds()).toArray().length, String[].class);
                    if (tags.length > 1) {
                        showTagDialog(tags,setLoc);
                    }
                    tagId = tags[0];
                }
                moveResult.setLocation(setLoc);
                moveResult.setType(types[0]);
                moveResult.setDisplayType(types[0].substring(0,1));
                activityMoveBinding.setMoveResult(moveResult);
            }
            // Moves on to quantity for non-lot products and to the lot prompt otherwise.
            if (isLot.equalsIgnoreCase("N")) {
                displayOHQ("");
                resetData(enterQtyPlaceholderStr);
            } else {
                resetData(scanLotPlaceholderStr);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void confirmLockToteImpl(String errormessage) {
        // Called when the tote is locked: the presenter's message has "(Y/N)" replaced by "?", and
        // "Yes" resubmits the same move with the lock check switched off.
        try {
            dismissProgress();
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        moveResult.setIgnoreLockToteCheck(true);
                        moveProductPresenter.completeMoveProducttask(String.valueOf(moveResult.getProductId()), moveResult);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        clearText();
                        break;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(errormessage.replace("(Y/N)", "?"))
                    .setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).create().show();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void setLocationViewMaintActivity(LocationViewMaintActivity locationViewMaintActivity) {
        this.locationViewMaintActivity = locationViewMaintActivity;
    }

    public void setLocationMaintViewModeActivity(LocationMaintViewModeActivity locationMaintViewModeActivity) {
        this.locationMaintViewModeActivity = locationMaintViewModeActivity;
    }

    /**
     * A non-empty description list gets a new adapter and opens the dropdown at once; an empty one
     * removes suggestions.
     */
    public void setProductAdapter() {
        if (productDescArray.size() != 0) {
            productList = new
                    ArrayAdapter<>(getContext(), R.layout.autocomplete_customlayout,
                    R.id.customAutocomplete, productDescArray);
            scannedInputTxtField.setThreshold(3);
            scannedInputTxtField.setAdapter(productList);
            scannedInputTxtField.showDropDown();
        } else {
            scannedInputTxtField.setAdapter(null);
        }
    }

    /**
     * Replaces the list reference; setProductAdapter must run afterwards to build an adapter from
     * it.
     */
    public void setProductDescArray(ArrayList<String> productDescArray) {
        this.productDescArray = productDescArray;
    }

    public void setProductInfoHashmap(LinkedHashMap<String, String> productInfoHashmap) {
        this.productInfoHashmap = productInfoHashmap;
    }

    private void nextStep(String responseProductID) {
        // Product ids are compared ignoring case; a match advances to the pick-location prompt.
        if (responseProductID.equalsIgnoreCase(productID)) {
            resetData(scanLocationPlaceholderStr);
            activityMoveBinding.setMoveResult(moveResult);
        } else {
            /* this method will play media on invalid scan */
            InitApplication.getInstance().playMediaOnInValidScan();
            showToastMessage("Invalid product", Toast.LENGTH_LONG);
            scanInputLayout.requestFocus();
            scannedInputTxtField.setText("");
        }
    }
    private void startHandler() {
        // Posts the description lookup to run once after a 1000 ms delay; stopHandler removes a
        // pending post.
        handler.postDelayed(runnable, delay);
    }

    private void stopHandler() {
        handler.removeCallbacks(runnable);
    }
}
