/*
 * Callback that hands back stage results the user chose to add.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import com.weltador.eclipse.wmsapp.model.StageSelectResult;

import java.util.ArrayList;

public interface StageCallBack {
    void onAddClick(ArrayList<StageSelectResult> result);
}
