/*
 * Inflates every file in the layout resource folder under AppTheme, collecting each failure so
 * that one assertion lists them all.
 */
package com.weltador.eclipse.wmsapp.res;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.weltador.eclipse.wmsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of src/main/res inflates under the app theme, with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory. If the folder is not found there,
        // listFiles returns null and the loop throws.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            try {
                // The file name is mapped to its R.layout id by reflection. With attachToRoot
                // false, the FrameLayout only supplies layout params.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (Exception | Error e) {
                failed.add(name + ": " + e);
            }
        }
        // Requiring more than 140 files keeps a wrong or nearly empty folder from passing with no
        // failures.
        assertTrue(files.length > 140);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
