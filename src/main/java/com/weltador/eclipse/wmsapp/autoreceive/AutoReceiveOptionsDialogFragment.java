/*
 * Shows a bottom sheet that summarizes one open order, passed in the arguments under
 * "openOrderInfo", and lets the user choose how to auto-receive it. onCreateDialog reads the order
 * and opens the sheet fully. onViewCreated fills the summary, builds the option list from the PO
 * number's prefix and wires the buttons. Continue either writes the chosen option onto the order
 * and hands it to the listener, or opens AutoReceiveViewDialogFragment, whose results come back
 * through onReceive and go to the same listener. setListener must be called before the user
 * presses Continue.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.OnReceive;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class AutoReceiveOptionsDialogFragment extends BottomSheetDialogFragment implements OnReceive {
    private OnReceive listener;
    private AutoReceiveOpenOrderModel orderInformation;
    private AutoCompleteTextView autoReceivingOpts;
    private MaterialButton cancelBtn,continueBtn;
    private ArrayList<String>autoReceivingOptionsList;
    private ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before the dialog is built, so orderInformation is set by the time
            // onViewCreated fills the summary; without arguments it stays null.
            orderInformation = getArguments().getParcelable("openOrderInfo");
        }

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The expand is done on show, when the dialog's design_bottom_sheet container can be
        // found, so the sheet opens fully rather than at its collapsed peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from((FrameLayout) bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog()!=null){
            // Taps outside the sheet do not close it, so Cancel is the way out.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.autorecv_choose_options_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createViewComponents(view);
        addClickListeners();
    }

    private void createViewComponents(View view) {
        try {
            ((MaterialTextView)view.findViewById(R.id.order_CTValue)).setText(orderInformation.getPoNum());
            ((MaterialTextView)view.findViewById(R.id.order_shipFrom_CTValue)).setText(orderInformation.getRemitToName());
            ((MaterialTextView)view.findViewById(R.id.order_qty_CTValue)).setText(orderInformation.getProdQty() + orderInformation.getProdUOM());
            ((MaterialTextView)view.findViewById(R.id.order_lineItems_CTValue)).setText(String.valueOf(orderInformation.getLineItems()));
            ((MaterialTextView)view.findViewById(R.id.receive_date_CTValue)).setText(orderInformation.getDate());
            autoReceivingOpts = view.findViewById(R.id.auto_receiving_opts_dropdown);
            cancelBtn = view.findViewById(R.id.cancelBtn);
            continueBtn = view.findViewById(R.id.continueBtn);
            autoReceivingOptionsList=new ArrayList<>();
            // PO prefix decides the options: "P100" gives one_old_rcpt, one_new_rcpt, all and
            // view; "T55" gives all and view; "W123" gives only all.
            if (!orderInformation.getPoNum().startsWith("W") && !orderInformation.getPoNum().startsWith("T")){
                autoReceivingOptionsList.add(getString(R.string.one_old_rcpt));
                autoReceivingOptionsList.add(getString(R.string.one_new_rcpt));
            }
            autoReceivingOptionsList.add(getString(R.string.all));
            if (!orderInformation.getPoNum().startsWith("W")){
                autoReceivingOptionsList.add(getString(R.string.view));
            }
            adapter=new ArrayAdapter<>(requireContext(),R.layout.support_simple_spinner_dropdown_item, autoReceivingOptionsList);
            autoReceivingOpts.setAdapter(adapter);
            // A threshold of 100 characters keeps suggestions from popping up while the field is
            // filled or typed in; the touch listener lowers it to 1 and opens the list on demand.
            autoReceivingOpts.setThreshold(100);
            // The branch saved in user_details selects the per-branch default option from the
            // control record.
            String branch = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("branch", null);


            // Orders without a W or T prefix preselect the branch default when it exactly matches
            // a list entry, falling back to one_old_rcpt; with no branch, no control record or a
            // blank default, the field stays empty. W and T orders preselect all.
            if (!orderInformation.getPoNum().startsWith("W") && !orderInformation.getPoNum().startsWith("T")) {
                if (branch != null && InitApplication.getInstance().getControlRecordData() != null
                        && !InitApplication.getInstance().getControlRecordData().getRfReceiveVerifyDefaultOption(branch).trim().isEmpty()) {
                    int index = autoReceivingOptionsList.indexOf(InitApplication.getInstance().getControlRecordData().getRfReceiveVerifyDefaultOption(branch));
                    if (index >= 0) {
                        autoReceivingOpts.setText(autoReceivingOptionsList.get(index));
                    } else {
                        autoReceivingOpts.setText(R.string.one_old_rcpt);
                    }
                }
            } else {
                autoReceivingOpts.setText(R.string.all);
            }

        } catch (Exception e) {
            // Any exception while filling the view is handed to the app's parseException instead
            // of being thrown.
            InitApplication.getInstance().parseException(e);
        }
    }
    private void addClickListeners() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedOption = autoReceivingOpts.getText().toString().trim();
                // The trimmed field text is compared case-insensitively with the option strings;
                // text that matches none, including an empty field, does nothing.
                if (selectedOption.equalsIgnoreCase(getString(R.string.one_old_rcpt))
                        || selectedOption.equalsIgnoreCase(getString(R.string.one_new_rcpt))
                        || selectedOption.equalsIgnoreCase(getString(R.string.all))) {
                    // The choice is written onto the same model instance that is passed on, and
                    // the sheet itself stays open.
                    orderInformation.setAutoReceivingOptions(selectedOption);
                    listener.onReceive(orderInformation);
                } else if (selectedOption.equalsIgnoreCase(getString(R.string.view))) {
                    showAutoReceiveViewDialog();
                }

            }
        });
        autoReceivingOpts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (autoReceivingOptionsList.size() > 0) {
                    autoReceivingOpts.setThreshold(1);
                    if (!autoReceivingOpts.getText().toString().equals(""))
                        adapter.getFilter().filter(null);
                    autoReceivingOpts.showDropDown();
                }

                // Returning false lets the field's normal touch handling still run after the
                // dropdown opens.
                return false;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    public void showAutoReceiveViewDialog() {
        // The view dialog reports back to this fragment, which forwards its result through
        // onReceive.
        AutoReceiveViewDialogFragment dialog = new AutoReceiveViewDialogFragment();
        dialog.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInformation", orderInformation);
        dialog.setArguments(bundle);
        // Any fragment tagged "dialog" is removed in the same transaction, and the transaction is
        // added to the back stack, so Back pops the new dialog.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialog.show(ft, "FragmentDialog");

    }
    @Override
    public void onResume() {
        try {
            super.onResume();
            // Runs on every resume so the dialog window keeps full width and content height.
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public OnReceive getListener() {
        return listener;
    }

    public void setListener(OnReceive listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Object message) {
        if(message instanceof AutoReceiveOpenOrderModel){
            listener.onReceive(message);
        }
    }
}
