/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry), whose
 * image loading goes through Glide; here, without Glide: the image is fetched with the app's
 * OkHttpClient (on OkHttp's own threads), decoded with BitmapFactory and set on the ImageView on
 * the main thread. A "#url_ignore" fragment (RetrofitUrlManager's "do not rewrite" marker) is
 * never sent: OkHttp does not send fragments.
 */
package com.jess.arms.http.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jess.arms.http.imageloader.glide.ImageConfigImpl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

public class ImageLoader {
    private final OkHttpClient client;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public ImageLoader(OkHttpClient client) {
        this.client = client;
    }

    public void loadImage(Context context, ImageConfigImpl config) {
        if (context == null || config == null) {
            throw new NullPointerException("context and config are required");
        }
        final ImageView imageView = config.getImageView();
        final String url = config.getUrl();
        if (imageView == null || url == null || url.isEmpty()) {
            throw new IllegalArgumentException("ImageConfigImpl needs an url and an imageView");
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Timber.w(e, "image not loaded: bad url %s", url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.w(e, "image not loaded: %s", url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Timber.w("image not loaded: %s answered %d", url, response.code());
                        return;
                    }
                    byte[] bytes = body.bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        Timber.w("image not loaded: %s is not an image", url);
                        return;
                    }
                    mainThread.post(() -> imageView.setImageBitmap(bitmap));
                }
            }
        });
    }
}
