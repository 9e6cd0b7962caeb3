/*
 * Lets the settings screen receive the branch, workstation and picker lists for its selectors, and
 * read back the value currently entered in each field.
 */
package com.weltador.eclipse.wmsapp.settings;

import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;

public interface ISettingsView extends IView {

    void setBranchAdapterData(ArrayList<String> branchList);

    void setWorkstationAdapterData(ArrayList<String> workstationList);

    void setPickerAdapterData(ArrayList<String> pickerList);


    String getWorkstationFieldData();

    String getBranchFieldData();

    String getPickerFieldData();

}
