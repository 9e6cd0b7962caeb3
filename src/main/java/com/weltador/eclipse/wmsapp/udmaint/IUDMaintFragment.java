/*
 * Abstract fragment base with a static, class-wide change flag plus hooks for checking changes and
 * loading data.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import androidx.fragment.app.Fragment;

public abstract class IUDMaintFragment extends Fragment {
      public static boolean isDataChanged = false;

      abstract public void verifyDataChanged();

      abstract public void loadData();

   }
