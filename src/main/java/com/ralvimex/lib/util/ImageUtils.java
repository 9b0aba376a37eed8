/*
 * Bitmap helpers. They rotate a bitmap, decode a file downsampled by a power of two to fit a size
 * limit, write a bitmap as PNG to a timestamp-named temp file, read the EXIF rotation in degrees,
 * and turn a server-relative path into an absolute URL on ApiClient.HOST. The degrees from
 * getExifRotation are in the form that rotateBitmap takes.
 */
package com.ralvimex.lib.util;

import com.ralvimex.network.ApiClient;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils
{
    public static Bitmap rotateBitmap(Bitmap source, int degree)
    {
        // A null source is returned unchanged; otherwise a new bitmap is built with filtering
        // enabled.
        if (source != null)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
        }
        return source;
    }

    public static Bitmap decodeSampledBitmap(String imagePath, int size)
    {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        int sample = 0;
        // Finds the smallest shift that brings both dimensions to size or below. E.g. 4000x3000
        // with size 1000 gives shift 2 (1000x750), so inSampleSize is 4.
        while ((options.outWidth >> sample) > size
                || (options.outHeight >> sample) > size)
        {
            sample++;
        }

        // Decode bitmap with inSampleSize set
        options.inSampleSize = (int) Math.pow(2, sample);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);

    }

    public static String saveBitmap(Bitmap bitmap, String file)
    {

        // The path is the given directory, a separator, the current millis and ".png.temp"; it is
        // returned even if writing failed.
        final String name = file
                + File.separator
                + System.currentTimeMillis()
                + ".png.temp";
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(name);
            // PNG is lossless, so the quality value 40 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return name;
    }


    public static String toAbsoluteUrl(String url)
    {
        // Input for which StringUtils.isEmpty is true is returned unchanged.
        if (!StringUtils.isEmpty(url))
        {

            // Backslashes become forward slashes and spaces are removed before HOST is prefixed;
            // e.g. "\img\a b.png" becomes HOST + "/img/ab.png".
            url = ApiClient.HOST
                    + url.replaceAll("\\\\", "\\/").replaceAll(
                    " ", "");

        }
        return url;
    }

    public static int getExifRotation(String imagePath)
    {

        try
        {
            ExifInterface exif = new ExifInterface(imagePath);

            // Only the three pure rotations map to degrees; normal, flipped or transposed
            // orientations and read errors all give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL))
            {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return 0;

    }

}
