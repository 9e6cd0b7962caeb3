/*
 * Shows a dialog with a grid of four image slots for one order. The user fills each slot from the
 * camera or a picker, can edit or clear a slot, and then uploads the filled slots. The slot list
 * is shared with the grid adapter: a null entry is an empty slot, and every change is followed by
 * notifyDataSetChanged. positionClicked carries the tapped slot from the grid click to the bottom
 * sheets and to onActivityResult, which writes the picked image into it. Upload closes the dialog
 * first, then hands the list and order id to the presenter on a background task.
 */
package com.weltador.eclipse.wmsapp.attachimages;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WMSBaseActivity;
import com.weltador.eclipse.wmsapp.model.ImageObj;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class AttachImagesDialogFragment extends DialogFragment {
    private GridView gridView;
    private ArrayList<ImageObj> imageBitMapList;
    private AttachImageAdapter adapter;
    /**
     * Request code for the camera capture; it differs from SELECT_PICTURE so onActivityResult can
     * tell the two results apart.
     */
    private static final int pic_id = 123;
    private static final int SELECT_PICTURE = 200;
    private MaterialButton uploadButton;
    /**
     * Index of the last tapped slot, 0 to 3. Delete and onActivityResult read it later, so a
     * result always lands in the slot tapped most recently.
     */
    private int positionClicked;
    private String orderId;
    private AttachImagePresenterImpl presenter;

    /**
     * Used when the system recreates the fragment, and the arguments bundle set by the other
     * constructor is restored with it. Creating the fragment directly with this constructor leaves
     * no arguments, so requireArguments in onCreateView throws.
     */
    public AttachImagesDialogFragment() {
    }

    /**
     * The order id is kept in the arguments, so it is restored if the system recreates the
     * fragment.
     */
    public AttachImagesDialogFragment(String orderId) {
        super();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        setArguments(args);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than kept from the constructor, so it also works after the fragment is
        // recreated from saved arguments.
        orderId = requireArguments().getString("orderId");
        View view = inflater.inflate(R.layout.fragment_attach_images, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the grid and button must be found before listeners are set on them and
        // before the adapter is attached.
        createViewComponents(view);
        addClickListeners();
        initialize();
    }

    private void initialize() {
try {
    presenter = new AttachImagePresenterImpl(this);
    // Exactly four null entries make four empty slots, since the grid shows one cell per entry.
    imageBitMapList = new ArrayList<>(4);
    imageBitMapList.add(null);
    imageBitMapList.add(null);
    imageBitMapList.add(null);
    imageBitMapList.add(null);
    adapter = new AttachImageAdapter(getContext(), 0, imageBitMapList);
    gridView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
}
catch(Exception e){
    InitApplication.getInstance().parseException(e);
}
    }

    private void addClickListeners() {
        try {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("position clicked", String.valueOf(position));
                    positionClicked = position;
                    // A filled slot opens the edit/delete options, while an empty one goes
                    // straight to choosing a source.
                    ImageObj imageObj=imageBitMapList.get(position);
                    if(imageObj!=null) {
                        showBottomSheetToChooseFromOptions();
                    }
                    else {
                        showBottomSheetToChooseFromSource();
                    }
                }
            });


            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkIfAnyImageUploaded()) {
                        Log.d("Button Clicked", "User is about to upload images");
                        // The dialog is dismissed before the task starts. The task still reads the
                        // fields of this instance, and toasts go through the activity context
                        // rather than the fragment's.
                        dismiss();
                        new uploadFileToServerTask().execute();
                    }
                    else{
                        createToast("Please attach at-least 1 image to upload.");
                    }
                }
            });
        }
        catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }
    /**
     * Returns true as soon as one slot is non-null. For example, slots [null, photo, null, null]
     * return true, and four nulls return false.
     */
    private boolean checkIfAnyImageUploaded(){
        for(ImageObj obj: imageBitMapList){
            if(obj!=null){
                return true;
            }
        }
        return false;
    }

    private void createViewComponents(View view) {
        try {
            gridView = view.findViewById(R.id.grid_view);
            uploadButton = view.findViewById(R.id.uploadBtn);
            ImageView closeDialog=view.findViewById(R.id.closeDialog);
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    private void showBottomSheetToChooseFromSource(){
try {
    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
    bottomSheetDialog.setContentView(R.layout.bottom_sheet_to_choose_image);
    LinearLayout cameraLL = (LinearLayout) bottomSheetDialog.findViewById(R.id.cameraLL);
    LinearLayout folderLL = (LinearLayout) bottomSheetDialog.findViewById(R.id.folderLL);
    MaterialButton materialButton = (MaterialButton) bottomSheetDialog.findViewById(R.id.cancelButton);
    ImageView closeBottomSheet = (ImageView) bottomSheetDialog.findViewById(R.id.close);

    // Views looked up in the sheet may be null, so each listener is set only when its view was
    // found. If the close icon is missing, setting its listener throws, the exception is logged
    // and the sheet is not shown.
    if (cameraLL != null) {
        cameraLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // Without an output file, this intent returns only a small bitmap in the result
                // extras under "data", which onActivityResult reads.
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera_intent, pic_id);
            }
        });
    }

    if (folderLL != null) {
        folderLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);

                // pass the constant to compare it
                // with the returned requestCode
                startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
            }
        });
    }
    if (materialButton != null) {
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }
    closeBottomSheet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheetDialog.dismiss();
        }
    });
    bottomSheetDialog.show();
}
catch(Exception e){
    InitApplication.getInstance().parseException(e);
}
    }

    private void showBottomSheetToChooseFromOptions(){
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_options_edit_delete);
            LinearLayout editLayout= (LinearLayout) bottomSheetDialog.findViewById(R.id.editLayout);
            LinearLayout deleteLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.deleteLayout);
            MaterialButton materialButton = (MaterialButton) bottomSheetDialog.findViewById(R.id.cancelButton);
            ImageView closeBottomSheet = (ImageView) bottomSheetDialog.findViewById(R.id.close);

            if (editLayout != null) {
                editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                        // Edit reuses the source picker, and the new image replaces the one at
                        // positionClicked when the result arrives.
                        showBottomSheetToChooseFromSource();
                    }
                });
            }

            if (deleteLayout != null) {
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                        // Clearing sets the slot back to null rather than removing it, so the grid
                        // keeps four cells and the add-photo panel shows again.
                        imageBitMapList.set(positionClicked,null);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            if (materialButton != null) {
                materialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
            }
            closeBottomSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            bottomSheetDialog.show();
        }
        catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the camera request with data is handled here. The picker result is handled by
            // the separate block below, and the two codes never both match.
            if (requestCode == pic_id && data != null) {
                try {
                    // BitMap is data structure of image file
                    // which store the image in memory
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Log.d("Original   dimensions", photo.getWidth() + " " + photo.getHeight());

                    ImageObj imageObj=new ImageObj();
                    imageObj.setBitMap(photo);
                    // Camera images are labelled "jpeg", matching the format the interactor
                    // encodes every image in.
                    imageObj.setMimeType("jpeg");

                    imageBitMapList.set(positionClicked, imageObj);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // A missing extras bundle or bitmap lands here; the slot is left unchanged and
                    // a toast is shown.
                    try{
                        Toast.makeText(getContext(), "Couldn't load photo", Toast.LENGTH_LONG).show();
                    }
                    catch(Exception ex){
                        InitApplication.getInstance().parseException(ex);
                    }
                }
            }
        }
        catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
        try {
            if (requestCode == SELECT_PICTURE && data != null &&data.getData()!=null) {
                Uri selectedImageUri = data.getData();

                // For a picked PNG, the content resolver gives "image/png", which the split below
                // turns into "png". If it returns null, the split throws, the exception is logged
                // and the slot keeps its old value.
                String mimeType = getContext().getContentResolver().getType(selectedImageUri);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), selectedImageUri);


                ImageObj imageObj=new ImageObj();
                imageObj.setBitMap(bitmap);
                imageObj.setMimeType(mimeType.split("/")[1]);
                imageBitMapList.set(positionClicked,imageObj);
                adapter.notifyDataSetChanged();
            }
        }
        catch(Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Runs the upload off the UI thread. It returns nothing, and its pre- and post-steps only call
     * the base class.
     */
    private class uploadFileToServerTask extends AsyncTask<String, String, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(String... params) {
            try {

                Log.d("Attaching Images To - ",orderId);
                // Passes the live slot list held by this dialog, so the interactor reads the slots
                // as they are when the task runs.
                presenter.uploadImages(imageBitMapList,orderId);
            }
            catch(Exception e){
                InitApplication.getInstance().parseException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Posts to the UI thread of the activity held in WMSBaseActivity.wmsContext, so it can be
     * called from the background upload and after this dialog is dismissed.
     */
    public void createToast(String msg) {
        try {
            WMSBaseActivity.wmsContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WMSBaseActivity.wmsContext, msg,
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
    @Override
    public int getTheme() {
        // Applies the app's dialog style to the dialog built in onCreateDialog.
        return R.style.DialogTheme;
    }
}
