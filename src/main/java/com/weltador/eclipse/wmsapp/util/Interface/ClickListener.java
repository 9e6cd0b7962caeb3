package com.weltador.eclipse.wmsapp.util.Interface;

import android.view.View;

/**
 * Callback for a clicked list item; the implementer gets the row position and a message string to
 * pass on.
 */
public interface ClickListener {

    /**
     * @param view     the parent view
     * @param position the position in the list
     * @param msg      the message to  be sent to the activity
     */
    void itemClicked(View view, int position, String msg);

}
