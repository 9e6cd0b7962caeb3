/*
 * Shows printers as rows of name, tray and a radio button, with one row checked at a time. The
 * checked row is held only as a position index. Tapping a row or its radio button stores that
 * row's position and rebinds every row, so binding alone decides which button is checked.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.PrinterInformation;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.ArrayList;

public class PrinterRecyclerAdapter extends RecyclerView.Adapter<PrinterRecyclerAdapter.ExampleViewHolder> {

    /**
     * Index into printers of the checked row. It starts at 0, so the first printer shows as
     * checked before any tap.
     */
    public int selectedItem = 0;
    private final ArrayList<PrinterInformation> printers;

    public PrinterRecyclerAdapter(ArrayList<PrinterInformation> exampleList) {
        // The list is kept by reference, so later changes to it show only after a notify call.
        printers = exampleList;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_information_row, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PrinterRecyclerAdapter.ExampleViewHolder holder, int position) {
        PrinterInformation printerData = printers.get(position);
        holder.printerName.setText(printerData.getPrinterName());
        holder.trayNumber.setText(printerData.getPrinterTray());
        // The checked state is set on every bind, so a recycled row never keeps an earlier check.
        holder.radioButton.setChecked(position == selectedItem);
    }

    @Override
    public int getItemCount() {
        return printers.size();
    }

    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView printerName, trayNumber;
        MaterialRadioButton radioButton;
        LinearLayout linearLayout;

        ExampleViewHolder(View itemView) {
            super(itemView);
            printerName = itemView.findViewById(R.id.printer_Name);
            trayNumber = itemView.findViewById(R.id.tray);
            radioButton = itemView.findViewById(R.id.radioButtonLocation);
            linearLayout = itemView.findViewById(R.id.recvVerifyRowLinearLayout);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, and
                    // notifyDataSetChanged rebinds all rows so the old check clears. Example: with
                    // three printers, tapping the third sets selectedItem to 2, and after the
                    // rebind only that row is checked.
                    selectedItem = getAdapterPosition();
                    notifyDataSetChanged();
                }
            };
            linearLayout.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener);
        }
    }
}
