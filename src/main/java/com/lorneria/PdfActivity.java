/*
 * Reuses the image list layout. A worker thread copies the PDF to a cache file, then renders each
 * page into a white bitmap. showPage posts each bitmap to the UI thread, where it is appended as
 * an ImageView. Pages show up one by one as they are rendered.
 */
package com.lorneria;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows every page of the PDF at "url": an http or https url is downloaded, any other value is read
 * as an asset path. The file is read and rendered on a worker thread.
 */
public class PdfActivity extends AppCompatActivity {

    LinearLayout pageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        pageList = (LinearLayout) findViewById(R.id.imageList);
        final String url = getIntent().getStringExtra("url");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // PdfRenderer needs a seekable file, so the PDF is copied into the cache first.
                    File file = new File(getCacheDir(), "document.pdf");
                    InputStream input = url.startsWith("http") ? new URL(url).openStream() : getAssets().open(url);
                    OutputStream output = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                    output.close();
                    input.close();

                    PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        // A new bitmap starts transparent, so a white fill gives pages without
                        // their own background a white page.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        // A PdfRenderer allows one open page at a time, so each page is closed
                        // before the next openPage.
                        page.close();
                        showPage(bitmap);
                    }
                    renderer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Views may only be changed on the UI thread. Posts run in the order they are made, so the
     * pages keep their page order.
     */
    private void showPage(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(PdfActivity.this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pageList.addView(imageView);
            }
        });
    }
}
