package kr.co.normelio.dreamtok_global.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Downloads the image at urls[0] and sets it on the ImageView as it is, without resizing.
 */
public class HttpImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;

    public HttpImageAsyncTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        try {
            InputStream in = new java.net.URL(urls[0]).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap bitmap) {
        // A failed download leaves the view as it was.
        if(bitmap == null)
            return;
        imageView.setImageBitmap(bitmap);
    }
}
