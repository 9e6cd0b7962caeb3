/*
 * Fragment base requiring subclasses to implement loadData, which tab selection invokes.
 */
package com.weltador.eclipse.wmsapp.util;

import androidx.fragment.app.Fragment;

public abstract class BaseMaintFragment extends Fragment {
    public abstract void loadData();
}
