/*
 * Lets a printer picker hand the chosen printer id to whatever does the printing.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IPrintContract extends IContract {
    void doPrint(String printerId);
}
