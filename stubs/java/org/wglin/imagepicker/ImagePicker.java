// Stand-in for org.wglin.imagepicker.ImagePicker (the image picker library), which the registry
// does not serve. A full-screen DialogFragment that lists the device's images from MediaStore
// (newest first) in a grid built in code, lets the user select up to maxPictureNumber of them and,
// on OK, hands their file paths to the host's OnImagePickerListener.onImagesPicked. With
// openCamera(true) the first cell takes a photo with the camera app; the photo's path goes to
// onCameraCallBack and the photo is added to the list, selected. The listener is the parent
// fragment or the activity that implements OnImagePickerListener. Thumbnails are drawn by the
// ImageLoader set with setImageLoader. It uses no resources of the app.
package org.wglin.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker extends DialogFragment {

    /** Receives what the picker hands back. */
    public interface OnImagePickerListener {
        /** The chosen images' file paths, in the order they were selected. */
        void onImagesPicked(List<String> imgPaths, String selectedDir);

        /** The file path of a photo just taken with the camera. */
        void onCameraCallBack(String imgPath);
    }

    private static final String ARG_MAX = "maxPictureNumber";
    private static final String ARG_CAMERA = "openCamera";
    private static final String STATE_SELECTED = "selected";
    private static final String STATE_CAMERA_URI = "cameraUri";
    private static final int REQUEST_CAMERA = 0x1C01;
    private static final int COLUMNS = 3;

    private static ImageLoader imageLoader;

    /** Sets how thumbnails are loaded, for every picker. */
    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /** Builds a picker: maxPictureNumber images at most, with or without a camera cell. */
    public static class Builder {
        private int maxPictureNumber = 9;
        private boolean openCamera;

        public Builder maxPictureNumber(int maxPictureNumber) {
            this.maxPictureNumber = maxPictureNumber;
            return this;
        }

        public Builder openCamera(boolean openCamera) {
            this.openCamera = openCamera;
            return this;
        }

        public ImagePicker build() {
            ImagePicker picker = new ImagePicker();
            Bundle args = new Bundle();
            args.putInt(ARG_MAX, Math.max(1, maxPictureNumber));
            args.putBoolean(ARG_CAMERA, openCamera);
            picker.setArguments(args);
            return picker;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int max = 9;
    private boolean camera;
    private Uri cameraUri;
    private TextView title;
    private Button done;
    private GridAdapter adapter;

    public ImagePicker() {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            max = args.getInt(ARG_MAX, 9);
            camera = args.getBoolean(ARG_CAMERA, false);
        }
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (saved != null) selected.addAll(saved);
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        int pad = DensityUtils.dp2px(context, 8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> deliver());
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        int gap = DensityUtils.dp2px(context, 2);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClicked(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        updateTitle();
        loadImages();
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, selected);
        if (cameraUri != null) outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    /** Queries MediaStore off the main thread and shows the result. */
    private void loadImages() {
        final Context app = requireContext().getApplicationContext();
        new Thread(() -> {
            final List<String> found = queryImages(app);
            main.post(() -> {
                images.clear();
                images.addAll(found);
                // Keep a selection restored from saved state (or a fresh photo) even when the
                // query did not list it yet.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (!images.contains(selected.get(i))) images.add(0, selected.get(i));
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                updateTitle();
            });
        }, "ImagePicker-query").start();
    }

    @SuppressWarnings("deprecation")
    private static List<String> queryImages(Context context) {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) return paths;
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (column >= 0 && cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null && !path.isEmpty() && !paths.contains(path)) paths.add(path);
            }
        } catch (RuntimeException e) {
            // No permission to read the media store, or no media store: nothing to list.
        }
        return paths;
    }

    private void onCellClicked(int position) {
        if (camera && position == 0) {
            takePhoto();
            return;
        }
        String path = images.get(camera ? position - 1 : position);
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < max) {
            selected.add(path);
        } else {
            Toast.makeText(requireContext(), selected.size() + " / " + max, Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        if (title != null) title.setText(selected.size() + " / " + max);
        if (done != null) done.setEnabled(!selected.isEmpty());
    }

    private void deliver() {
        OnImagePickerListener listener = listener();
        List<String> picked = new ArrayList<>(selected);
        if (listener != null && !picked.isEmpty()) {
            listener.onImagesPicked(picked, commonDirectory(picked));
        }
        dismissAllowingStateLoss();
    }

    /** The folder holding all the picked images, or null when they come from several. */
    private static String commonDirectory(List<String> paths) {
        String dir = null;
        for (String path : paths) {
            String parent = new File(path).getParent();
            if (dir == null) dir = parent;
            else if (!dir.equals(parent)) return null;
        }
        return dir;
    }

    @Nullable
    private OnImagePickerListener listener() {
        Fragment parent = getParentFragment();
        if (parent instanceof OnImagePickerListener) return (OnImagePickerListener) parent;
        Activity activity = getActivity();
        if (activity instanceof OnImagePickerListener) return (OnImagePickerListener) activity;
        return null;
    }

    /** Asks the camera app for a photo, written to a new MediaStore image. */
    @SuppressWarnings("deprecation")
    private void takePhoto() {
        Context context = requireContext();
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (cameraUri == null) throw new IllegalStateException("No place to store the photo");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            deleteCameraEntry(context);
            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        Context context = requireContext();
        if (resultCode != Activity.RESULT_OK || cameraUri == null) {
            deleteCameraEntry(context);
            return;
        }
        String path = pathOf(context, cameraUri);
        cameraUri = null;
        if (path == null) return;
        OnImagePickerListener listener = listener();
        if (listener != null) listener.onCameraCallBack(path);
        images.remove(path);
        images.add(0, path);
        if (!selected.contains(path) && selected.size() < max) selected.add(path);
        if (adapter != null) adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void deleteCameraEntry(Context context) {
        if (cameraUri == null) return;
        try {
            context.getContentResolver().delete(cameraUri, null, null);
        } catch (RuntimeException ignored) {
            // Nothing was stored.
        }
        cameraUri = null;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    private static String pathOf(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) return cursor.getString(column);
            }
        } catch (RuntimeException ignored) {
            // Fall through.
        }
        return null;
    }

    /** Camera cell (when enabled) followed by one square cell per image. */
    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (camera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return camera && position == 0 ? null : images.get(camera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return camera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (camera && position == 0) {
                ImageView cell = convertView instanceof ImageView ? (ImageView) convertView
                        : new SquareImageView(context);
                cell.setScaleType(ImageView.ScaleType.CENTER);
                cell.setBackgroundColor(Color.DKGRAY);
                cell.setImageResource(android.R.drawable.ic_menu_camera);
                return cell;
            }
            Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(context);
            String path = images.get(camera ? position - 1 : position);
            if (!path.equals(cell.path)) {
                cell.path = path;
                cell.image.setImageDrawable(null);
                show(context, path, cell.image);
            }
            int index = selected.indexOf(path);
            cell.mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            cell.mark.setText(String.valueOf(index + 1));
            cell.image.setAlpha(index >= 0 ? 0.6f : 1f);
            return cell;
        }
    }

    private static void show(Context context, String path, ImageView view) {
        if (imageLoader != null) {
            imageLoader.displayImage(context, path, view);
            return;
        }
        // No loader set: a small sampled decode.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int target = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / COLUMNS);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= target) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        view.setImageBitmap(bitmap);
    }

    /** A square thumbnail with a selection number in its corner. */
    private static final class Cell extends FrameLayout {
        final ImageView image;
        final TextView mark;
        String path;

        Cell(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            image = new SquareImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0xFF2196F3);
            mark.setGravity(Gravity.CENTER);
            int size = DensityUtils.dp2px(context, 24);
            LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
            int margin = DensityUtils.dp2px(context, 4);
            lp.setMargins(margin, margin, margin, margin);
            addView(mark, lp);
        }
    }

    /** An ImageView as tall as it is wide. */
    private static final class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
