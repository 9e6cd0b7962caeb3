/*
 * Dialog listing the cartons of a master carton that are marked packed, with a next chip that asks
 * the activity to continue packing. The master carton comes from the masterCartonData argument and
 * the activity from setContext. createViewComponents shows the carton number, filters the packed
 * entries in setData, shows their count and hands the resulting list to a PackedCartonsAdapter in
 * a vertical RecyclerView. Errors while building the view go to the application's parseException.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.MasterCartonItem;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.RecyclerViewClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PackedCartonsDialog extends DialogFragment implements RecyclerViewClickListener {
    private ProgressDialog mProgress;
    private RecyclerView listView;
    private ArrayList<String> packedCartons;
    private  HashMap<String, MasterCartonItem> packedCartonsData;
    private MasterCartonPack masterCartonPack;
    private MaterialTextView cartonNumber,cartonCount;
    private CartonPackingActivity cartonPackingActivity;
    /**
     * Chip whose click calls callPackItems on the activity.
     */
    private Chip nextBtn;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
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
        View view = inflater.inflate(R.layout.activity_packed_cartons, container, false);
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

        cartonNumber.setText(masterCartonPack.getCartonNumber());
        nextBtn=(Chip) view.findViewById(R.id.nextChip);

        close.setOnClickListener(v -> this.dismiss());
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs at click time, outside the try block around view creation, so the activity
                // must already be set through setContext.
                cartonPackingActivity.callPackItems();
            }
        });

        // Builds packedCartons, which both the count and the adapter below read, so it has to run
        // before them.
        setData(masterCartonPack);

        cartonCount.setText(String.valueOf(packedCartons.size()));

        listView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A LinearLayoutManager, vertical by default, stacks the carton numbers one per row.
        mLayoutManager = new LinearLayoutManager(this.requireContext());
        listView.setLayoutManager(mLayoutManager);

        // The adapter receives the same list object, not a copy, and no click listener is set on
        // it.
        PackedCartonsAdapter adapter = new PackedCartonsAdapter();
        adapter.setContext(this);
        adapter.setPackedCartonList(packedCartons);
        listView.setAdapter(adapter);
        }
        catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }


    public void setContext(CartonPackingActivity cartonPackingActivity) {
        this.cartonPackingActivity = cartonPackingActivity;
    }

    /**
     * Filters afresh on each call but assigns a new list, so an adapter already attached keeps
     * showing the list it was given earlier.
     */
    public void setData(MasterCartonPack masterCartonPack) {
        try{
        packedCartons=new ArrayList<>();
        packedCartonsData=new HashMap<>();

        for(int i=0; i<masterCartonPack.getMasterCartonPackedList().size(); i++){
            // The reverse of the open cartons filter: only a flag equal to Yes, ignoring case,
            // counts as packed. A duplicate carton number appears twice in the list but once in
            // the map.
            if(masterCartonPack.getMasterCartonPackedList().get(i).getPacked().equalsIgnoreCase("Yes")) {
                packedCartons.add(masterCartonPack.getMasterCartonPackedList().get(i).getCartonNumber());
                packedCartonsData.put(masterCartonPack.getMasterCartonPackedList().get(i).getCartonNumber(), masterCartonPack.getMasterCartonPackedList().get(i));
            }
        }
        }
        catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onClick(View view, int position, Object object) {

    }
}
