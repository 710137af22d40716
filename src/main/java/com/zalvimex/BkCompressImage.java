/*
 * Image helpers that shrink pictures into JPEG files under the export folder or the app cache.
 * compressImage picks a source (logo path, signature path, or a copy of a content Uri), fits it
 * within 768 by 1024, applies EXIF rotation and writes it at quality 100 under a fixed name from
 * getFilename. getRealPathFromURI copies Uri content into IMG_CAPTURE.jpg, the same name
 * compressImage uses when neither path is given, and deleteCompressedFile removes that file.
 * getCompressedImagePath is a separate route: it returns small files unchanged and scales larger
 * ones to 200 pixels high in a cache temp file.
 */
package com.zalvimex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.util.IOUtils;

public class BkCompressImage {

    public static String compressImage(Context context, Uri uri, String logoPath, String signPath) {
        // Precedence is logoPath, then signPath, then a local copy of the Uri content.
        String imageSrc = (logoPath != null) ? logoPath : (signPath != null) ? signPath : getRealPathFromURI(context, uri);
        String pathComp = null;
        float maxHeight = 1024.0f;
        float maxWidth = 768.0f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imageSrc, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // Non-positive dimensions mean the file could not be read as an image, so the user sees a
        // toast and the method returns null.
        if (actualHeight > 0 && actualWidth > 0) {
            float imgRatio = (float) actualWidth / (float) actualHeight;
            float maxRatio = maxWidth / maxHeight;

            // Only images over either limit are resized, keeping their aspect ratio. A 2000x3000
            // image has ratio 0.667, below 0.75, so it scales by 1024/3000 to 682x1024. A
            // 4000x3000 image has ratio 1.333, so it scales by 768/4000 to 768x576.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }


            // A sample size of 1 decodes at full resolution; the resizing is done by the canvas
            // below.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try {
                bmp = BitmapFactory.decodeFile(imageSrc, options);

            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            Bitmap scaledBitmap = null;
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            if (bmp == null || scaledBitmap == null) {
                return null;
            }
            // The ratios map the decoded size to the target size. The bitmap is drawn centred on
            // the target's middle and scaled about that point, so it fills the target exactly.
            float ratioX = actualWidth / ((float) options.outWidth);
            float ratioY = actualHeight / ((float) options.outHeight);
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            try {
                ExifInterface exif = new ExifInterface(imageSrc);
                // Orientation 6 rotates by 90 degrees, 3 by 180 and 8 by 270. Any other value
                // leaves the matrix as identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // Always rebuilds the bitmap through the matrix; with identity this is a same-size
                // copy.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;
            // getFilename deletes any existing file of that name. When the source was a Uri copy,
            // that file is the source itself, which has already been decoded by this point.
            String filename = getFilename(logoPath, signPath);
            try {
                out = new FileOutputStream(filename);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            pathComp = filename;
            return pathComp;
        } else {
            Toast.makeText(context, context.getString(R.string.invalid_image), Toast.LENGTH_LONG).show();
            return null;
        }

    }

    /**
     * The name follows the same precedence as compressImage's source. Any existing file is deleted
     * before the absolute path is returned, so callers always write a fresh file.
     */
    private static String getFilename(String logoPath, String signPath) {
        File file;
        String name = logoPath != null ? "CompressedLogoImage.jpg" : (signPath != null) ? "CompressedSignImage.jpg" : "IMG_CAPTURE.jpg";
        file = new File(BKConstants.getExportPath(""), name);
        if (file.exists()) {
            file.delete();
        }
        String uriSting = (file.getAbsolutePath());
        return uriSting;
    }

    /**
     * The extracted name only serves as a non-empty check. The content always lands in
     * IMG_CAPTURE.jpg, and null is returned when the Uri has no usable last segment.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String fileName = getFileName(uri);
        File file;
        if (!TextUtils.isEmpty(fileName)) {
            file = new File(getFilename(null, null));
            copy(context, uri, file);
            String path = file.getAbsolutePath();
            return path;
        }
        return null;

    }

    /**
     * Returns the text after the last '/' of the Uri path; for /external/images/42 that is 42. A
     * null Uri gives null, and a trailing slash gives an empty string, which getRealPathFromURI
     * rejects.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    public static void copy(Context context, Uri srcUri, File dst) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            // If the resolver returns no stream, no output file is created.
            if (inputStream != null) {
                OutputStream outputStream = new FileOutputStream(dst);

                IOUtils.copy(inputStream, outputStream);

                inputStream.close();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteCompressedFile() {
        File file = new File(BKConstants.getExportPath(""), "IMG_CAPTURE.jpg");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sources of 100 KB (102400 bytes) or less are returned as they are. Larger ones are scaled to
     * 200 pixels high at their aspect ratio; 1600x1200 becomes 267x200. A missing source path or
     * any exception ends with null.
     */
    public static String getCompressedImagePath(Context context, Uri logoPath) {
        try {
            String sourceImagePath = getRealPathFromURI(context, logoPath);
            File imageFile = null;
            long len = 0;
            if (sourceImagePath != null) {
                // Get image file from selected path
                imageFile = new File(sourceImagePath);
                len = imageFile.length();
            }
            long maxSize = 100 * 1024; // 100KB in bytes
            if (imageFile != null && len <= maxSize) {
                return imageFile.getAbsolutePath();
            }
            // If the image file size is greater than 100Kb, then compress the image
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

            // Compress the image
            if (bitmap != null) {
                int height = 200;
                float scaleRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                int width = Math.round(height * scaleRatio);

                Bitmap compressedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                // Create a temporary file to store the compressed bitmap
                File compressedImageFile = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
                if (compressedImageFile.exists()) {
                    compressedImageFile.delete();
                }

                // Save the compressed bitmap to the temporary file
                FileOutputStream outputStream = new FileOutputStream(compressedImageFile);
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // Return the path of the compressed image file
                return compressedImageFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
