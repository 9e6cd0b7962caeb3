/*
 * Orders UOM calculator rows by ascending quantity: it returns 0 when the quantities are equal, 1
 * when the first is larger, and -1 otherwise.
 */
package com.weltador.eclipse.wmsapp.picktask;

import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;

import java.util.Comparator;

public class QuantitySorter implements Comparator<UOMCalculatorModel> {
    @Override
    public int compare(UOMCalculatorModel o1, UOMCalculatorModel o2) {

        if (o1.getQuantity() == o2.getQuantity()) {
            return 0;
        }
        if (o1.getQuantity() > o2.getQuantity()) {
            return 1;
        }
        return -1;
    }
}
