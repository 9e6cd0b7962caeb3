package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.util.Interface.IView;

/**
 * View operations used by the close-task presenters after printer and tote data have arrived.
 */
public interface ICloseTaskView extends IView {

    /**
     * Chooses the printer to print the ship ticket on
     */
    void choosePrinter();

    /**
     * Shows the totes and their location details
     */
    void setToteAndLocationData();
}
