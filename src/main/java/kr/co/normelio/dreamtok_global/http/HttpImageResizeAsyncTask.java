/*
 * Downloads one image from a URL on a worker thread and scales it so its width equals
 * maxResolution, keeping the aspect ratio. It then shows the image in the given ImageView and sets
 * the view's layout width and height to the bitmap's pixel size.
 */
package kr.co.normelio.dreamtok_global.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class HttpImageResizeAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;
    private int maxResolution;

    public HttpImageResizeAsyncTask(ImageView imageView, int maxResolution) {
        this.imageView = imageView;
        this.maxResolution = maxResolution;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL passed to execute is used.
        String urldisplay = urls[0];
        Bitmap bitmap = null;
        int resizeWidth = 0;
        int resizeHeight = 0;
        try {
            if(isCancelled())
                return null;
            InputStream in = new URL(urldisplay).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int orgWidth = bitmap.getWidth();
            int orgHeight = bitmap.getHeight();
            resizeWidth = orgWidth;
            resizeHeight = orgHeight;
            // The width is forced to maxResolution and the height scales by the same rate. For
            // example, 800x600 with maxResolution 400 gives a rate of 0.5 and a 400x300 result.
            // Smaller images are scaled up the same way.
            if(maxResolution != orgWidth) {
                float rate = maxResolution / (float)orgWidth;
                resizeHeight = (int) (orgHeight * rate);
                resizeWidth = maxResolution;
            }
        } catch (Exception e) {
            // If the stream cannot be decoded, bitmap is null, getWidth throws, and the error is
            // caught here. bitmap stays null, so the task returns null.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        if(bitmap == null)
            return null;
        return Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, true);
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    @Override
    protected void onCancelled(Bitmap bitmap) {
        super.onCancelled(bitmap);
    }

    /**
     * Runs on the UI thread. A null result leaves the ImageView unchanged.
     */
    protected void onPostExecute(Bitmap bitmap) {
        if(bitmap == null)
            return;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = bitmap.getHeight();
        params.width = bitmap.getWidth();
        imageView.setImageBitmap(bitmap);
    }
}
