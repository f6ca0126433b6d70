/*
 * Loads images through Picasso, either synchronously as a rounded Bitmap or asynchronously into an
 * ImageView, and picks a bundled icon for common document extensions. User images and loadBitmap
 * share one oval, center-cropped transformation.
 */
package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import br.com.garvalin.estude_cades_publico.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

public class ImageLoader {

    /**
     * oval(true) clips to an ellipse, which is a circle for the square 500x500 results, so the
     * corner radius has no visible effect.
     */
    private static Transformation createRoundedTransformation() {
        return new RoundedTransformationBuilder()
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .cornerRadiusDp(30)
                .oval(true)
                .build();
    }

    /**
     * Picasso's get() blocks the thread and refuses to run on the main thread. Returns null when
     * loading fails with an IOException or the URL is empty.
     */
    public static Bitmap loadBitmap(String url, int placeholderId) {
        Bitmap result = null;
        try {
            result = Picasso.get()
                    .load(url)
                    .resize(500, 500)
                    .placeholder(placeholderId)
                    .transform(createRoundedTransformation())
                    .get();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void loadImage(String url, ImageView target, Boolean isUserImage) {
        // A null or empty URL, or a null target, does nothing and leaves the view's current image
        // in place.
        if (url != null
                && !url.isEmpty()
                && target != null) {
            RequestCreator request = Picasso
                    .get()
                    .load(url);

            // isUserImage is unboxed, so null throws NullPointerException.
            if (isUserImage) {
                request = request
                        .centerCrop()
                        .resize(500, 500)
                        .placeholder(R.drawable.icon_foto_placeholder)
                        .transform(createRoundedTransformation());
            } else {
                request = request
                        .placeholder(R.drawable.no_photo);
            }

            // into() loads asynchronously and shows the placeholder while loading.
            request.into(target);
        }
    }

    public static void loadFileIcon(String ext, ImageView icon, String url) {
        int imageId = 0;
        // Lower-casing lets "PDF" or "Docx" match; a null ext throws.
        switch (ext.toLowerCase()) {
            case "pdf":
                imageId = R.drawable.pdf;
                break;
            case "doc":
            case "docx":
                imageId = R.drawable.docx;
                break;
            case "xls":
            case "xlsx":
                imageId = R.drawable.xlsx;
                break;
            case "ppt":
            case "pptx":
                imageId = R.drawable.pptx;
                break;
            case "rar":
            case "zip":
                imageId = R.drawable.zip;
                break;
            default:
                // Any other extension is treated as an image and loaded from url with the no_photo
                // placeholder; the return skips setImageResource.
                ImageLoader.loadImage(url, icon, false);
                return;
        }

        icon.setImageResource(imageId);
    }
}
