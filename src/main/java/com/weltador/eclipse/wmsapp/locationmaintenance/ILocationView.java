package com.weltador.eclipse.wmsapp.locationmaintenance;

import androidx.fragment.app.Fragment;

/**
 * Base of the three location maintenance tabs held by LocationViewPagerAdapter.
 */
public abstract class ILocationView extends Fragment {
}
