/*
 * Downloads images over HttpClient into files under Config.storageDir and shows cached images in
 * ImageViews. cacheFile maps a URL to a file by hashing the text after its last '/', so URLs that
 * end in the same segment share one file. load(url) only fills the cache. load(url, view) and
 * display show a cached image at once; otherwise they download it, write the file, and post the
 * decode to the main thread. A failed write deletes the partial file, so it is not later taken for
 * a cached image.
 */
package com.sellevio.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sellevio.utils.common.http.HttpClient;
import com.sellevio.utils.common.http.HttpRequest;
import com.sellevio.utils.common.http.HttpResponse;
import com.sellevio.utils.common.http.RequestCallback;
import com.sellevio.utils.data.utils.HashUtils;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads images into the SDK's storage folder. A URL's file is cached under the hash of the last
 * segment of its path.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    static File cacheFile(String url) {
        // lastIndexOf returns -1 when there is no '/', so the whole URL is used. A query string
        // stays in the name: ".../a.png?v=2" hashes "a.png?v=2".
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(Config.storageDir, HashUtils.hash(name));
    }

    public File cachedFile(String url) {
        return cacheFile(url);
    }

    /**
     * Fetches the image into the cache, unless it is there already.
     */
    public void load(final String url) {
        final File file = cacheFile(url);
        // Any existing file counts as cached and is not fetched again, however old it is.
        if (file.isFile()) return;
        HttpClient.get(url, new RequestCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                Logger.warn("image not loaded: " + url);
            }

            @Override
            public void onResponse(HttpResponse response) {
                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.body);
                } catch (IOException e) {
                    Logger.error("image not cached: " + url, e);
                    file.delete();
                }
            }
        });
    }

    public boolean isCached(String url) {
        // Null and empty URLs report false before reaching cacheFile, where a null URL would
        // throw.
        return url != null && !url.isEmpty() && cacheFile(url).isFile();
    }

    /**
     * Shows the image in the view: from the cache, or once it has been fetched into the cache.
     */
    public void load(final String url, final ImageView view) {
        // With any input missing, the method returns without a request and the view is left
        // unchanged.
        if (url == null || url.isEmpty() || view == null) return;
        if (isCached(url)) {
            show(url, view);
            return;
        }
        HttpClient.get(url, new RequestCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                Logger.warn("image not loaded: " + url);
            }

            @Override
            public void onResponse(HttpResponse response) {
                try (FileOutputStream out = new FileOutputStream(cacheFile(url))) {
                    out.write(response.body);
                } catch (IOException e) {
                    Logger.error("image not cached: " + url, e);
                    cacheFile(url).delete();
                    // The return skips the show step, because the cache file was just removed.
                    return;
                }
                // setImageBitmap must run on the main thread, so the show step is posted to the
                // main Looper whatever thread the callback runs on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show(url, view);
                    }
                });
            }
        });
    }

    /** Same as load(url, view) (the name the InMobi adapters call). */
    public void display(String url, ImageView view) {
        load(url, view);
    }

    private static void show(String url, ImageView view) {
        // decodeFile returns null for a missing or undecodable file; the view then keeps its
        // current image.
        Bitmap bitmap = BitmapFactory.decodeFile(cacheFile(url).getPath());
        if (bitmap != null) view.setImageBitmap(bitmap);
    }
}
