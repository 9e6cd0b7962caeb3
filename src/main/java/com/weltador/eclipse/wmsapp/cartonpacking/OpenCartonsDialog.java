/*
 * Dialog listing the cartons of a master carton that are not yet packed, as an expandable list
 * with one group per carton. The master carton arrives as a parcelable argument read in
 * onCreateDialog. The activity must be supplied through setContext before the view is built, since
 * it is handed to the list adapter. When the view is created, createViewComponents wires the close
 * button and a one-group-open rule, then setData filters the packed list and attaches a
 * CustomOpenCartonAdapter. The header shows the master carton number and the count of open
 * cartons.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.MasterCartonItem;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OpenCartonsDialog extends DialogFragment {
    private ProgressDialog mProgress;
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    private ArrayList<String> openCartons;
    private  HashMap<String, MasterCartonItem> openCartonsData;
    private MasterCartonPack masterCartonPack;
    private MaterialTextView cartonNumber,cartonCount;
    private CartonPackingActivity cartonPackingActivity;

    /**
     * Group currently open, or -1 when none has been expanded yet.
     */
    private int lastExpandablePosition = -1;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
            // Without this argument masterCartonPack stays null, and the first read of it in
            // createViewComponents throws, which goes to parseException.
            masterCartonPack = getArguments().getParcelable("masterCartonData");
        }

        mProgress = new ProgressDialog(getContext(),R.style.ProgressDialogStyle);
        mProgress.setMessage("Loading Carton Data...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_open_carton, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            createViewComponents(view);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    private void createViewComponents(View view) {
        try{
        ImageView close=(ImageView) view.findViewById(R.id.closeDialog);

        cartonNumber=(MaterialTextView)view.findViewById(R.id.carton_value);
        cartonCount=(MaterialTextView) view.findViewById(R.id.cartonCount_value);

        expandableListView = view.findViewById(R.id.expandableListView);
        // Keep only one group expanded at a time
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 0 open, expanding group 2 collapses 0 and records 2, while
                // expanding the recorded group again collapses nothing. Collapsing a group by hand
                // does not reset the record.
                if (lastExpandablePosition != -1
                        && groupPosition != lastExpandablePosition) {
                    expandableListView.collapseGroup(lastExpandablePosition);
                }
                lastExpandablePosition = groupPosition;
            }
        });


        cartonNumber.setText(masterCartonPack.getCartonNumber());

        close.setOnClickListener(v -> this.dismiss());

        // Must run after expandableListView is assigned, since setData attaches the adapter to it,
        // and before the count below, which reads the list it builds.
        setData(masterCartonPack);

        cartonCount.setText(String.valueOf(openCartons.size()));

        }
        catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }


    public void setContext(CartonPackingActivity cartonPackingActivity) {
        this.cartonPackingActivity = cartonPackingActivity;
    }

    /**
     * Rebuilds the open list and the map from scratch on every call and attaches a new adapter.
     */
    public void setData(MasterCartonPack masterCartonPack) {
        try{
        openCartons=new ArrayList<>();
        openCartonsData=new HashMap<>();

        for(int i=0; i<masterCartonPack.getMasterCartonPackedList().size(); i++){
            // A carton counts as packed only when its flag equals Yes, ignoring case; No, an empty
            // flag or any other value lists it as open. A duplicate carton number appears twice in
            // the list but once in the map, holding the later item.
            if(!masterCartonPack.getMasterCartonPackedList().get(i).getPacked().equalsIgnoreCase("Yes")) {
                openCartons.add(masterCartonPack.getMasterCartonPackedList().get(i).getCartonNumber());
                openCartonsData.put(masterCartonPack.getMasterCartonPackedList().get(i).getCartonNumber(), masterCartonPack.getMasterCartonPackedList().get(i));
            }
        }
            // An exception in the loop, such as a null packed list or flag, skips this line, so no
            // new adapter is attached and the error goes to parseException.
            expandableListAdapter = new CustomOpenCartonAdapter(this.getContext(), openCartons, openCartonsData, masterCartonPack, cartonPackingActivity);
            (expandableListView).setAdapter((CustomOpenCartonAdapter)expandableListAdapter);
        }
        catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public int getTheme() {
        // Both carton dialogs use the same DialogTheme style.
        return R.style.DialogTheme;
    }


}
