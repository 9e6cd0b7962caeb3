package com.weltador.eclipse.wmsapp.util.Interface;

import android.view.View;

/**
 * Common interface for click events in a view
 */
public interface RecyclerViewClickListener {

    /**
     * when item view is clicked
     *
     * @param view     view
     * @param position position
     * @param data     data
     */
    void onClick(View view, int position, Object data);
}
