/*
 * Supplies the grid cells for a list of image slots in which a null entry means an empty slot.
 * Each cell shows either the slot's bitmap or the add-photo panel, never both. Rows come from the
 * list handed to the constructor, so the owner changes that list and then calls
 * notifyDataSetChanged to refresh the grid.
 */
package com.weltador.eclipse.wmsapp.attachimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.ImageObj;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import java.util.ArrayList;

public class AttachImageAdapter extends ArrayAdapter<ImageObj> {

    public AttachImageAdapter(Context context, int resource, ArrayList<ImageObj> imageList) {
        super(context, resource, imageList);
           }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are and only a missing one is inflated; this method
        // inflates its own layout, not the resource id passed to the constructor.
        if(convertView==null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.attach_image_each_grid_box, parent, false);
        }
        try {
            ImageObj image = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
            LinearLayout addPhotoLL=(LinearLayout)convertView.findViewById(R.id.addPhotoLL);
            // Both views get their visibility set in each branch because a recycled cell may still
            // show the state of another slot.
            if(image==null) {
                imageView.setVisibility(View.GONE);
                addPhotoLL.setVisibility(View.VISIBLE);
            }
            else {
                Bitmap bitmap=image.getBitMap();
                imageView.setVisibility(View.VISIBLE);
                addPhotoLL.setVisibility(View.GONE);

                imageView.setImageBitmap(bitmap);
            }
        }
        catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
        return convertView;
    }

}
