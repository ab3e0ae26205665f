/*
 * Shows one book cover full screen in a zoomable view, taking the image URL from the "link" extra,
 * with a top bar of download and share buttons. Tapping the image slides the bar out of view or
 * back, and barVisible remembers which. Download goes through the system DownloadManager and needs
 * storage-write permission. When the permission is missing, downloadCover asks for it with request
 * code 1, and onRequestPermissionsResult performs the same download once it is granted. Share
 * sends the URL itself as plain text.
 */
package com.tellebex.bookoid;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Activity to display Book cover image in full screen
 */

public class FullThumbnailActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, PhotoViewAttacher.OnViewTapListener {

    private FrameLayout topBar;
    /**
     * Starts true because the bar is shown on launch. onViewTap flips it on every tap to choose
     * the next direction.
     */
    private boolean barVisible = true;
    /**
     * Set from the intent in onCreate. Both buttons and the permission callback read it, so they
     * rely on onCreate having run.
     */
    private String imageUrl;

    /**
     * Method for downloading cover image
     */
    private void downloadCover() {
        // Without permission this only starts the request and returns; the download then happens
        // in onRequestPermissionsResult. Changes to the download steps here must be mirrored
        // there.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        else {
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(imageUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
            // Allows both mobile data and Wi-Fi as a bit mask and keeps a notification through and
            // after completion. Every download is saved to the same Pictures/Bookoid/cover.png
            // path.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI)
                    .setTitle("Book Cover")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "Bookoid/cover.png");
            manager.enqueue(request);

            // Log event to Analytics
            Bundle analyticsParam = new Bundle();
            analyticsParam.putString("cover_link", imageUrl); // Cover image url
            // The cover URL is logged as a download_cover analytics event after the download is
            // queued.
            FirebaseAnalytics.getInstance(this).logEvent("download_cover", analyticsParam);

        }
    }

    @Override
    public void onViewTap(View v, float x, float y) {
        if(barVisible) {
            // Moving up by the bar's own height hides it above its resting place. The view
            // animator starts on its own, accelerating out here and decelerating on the way back
            // to 0.
            topBar.animate().translationY(-topBar.getHeight())
                    .setInterpolator(new AccelerateInterpolator());
            barVisible = false;
        }
        else {
            topBar.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator());
            barVisible = true;
        }
    }

    // Button click listener
    @Override
    public void onClick(View v) {
        // IDs other than the two buttons are ignored.
        switch(v.getId()) {
            case R.id.thumbnail_download:
                downloadCover();
                break;
            case R.id.thumbnail_share:
                // Shares the cover link as text rather than the image file.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.tellebex.bookoid.FullThumbnailActivity");
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, so the window setup precedes
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the status bar is made translucent so the image can extend behind
            // it.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_thumbnail_full);

        final ImageView imageView = findViewById(R.id.fullThumbnail);
        final ProgressBar progressBar = findViewById(R.id.imageProgressBar);
        ImageButton downloadButton = findViewById(R.id.thumbnail_download);
        ImageButton shareButton = findViewById(R.id.thumbnail_share);
        topBar = findViewById(R.id.full_thumbnail_top_bar);

        // PhotoViewAttacher adds zoom gestures to the ImageView and reports single taps to
        // onViewTap.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnViewTapListener(FullThumbnailActivity.this);

        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("link");
        // fit() waits until the view is measured and loads the image at that size. The spinner is
        // hidden once the image is displayed.
        Picasso.with(this)
                .load(imageUrl)
                .fit()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    // Method to respond to permission allow/deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as a denial. Only request code 1, sent by
                // downloadCover, is handled.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the download and analytics steps from downloadCover's granted
                    // branch.
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(imageUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                            | DownloadManager.Request.NETWORK_WIFI)
                            .setTitle("Book Cover")
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "Bookoid/cover.png");
                    manager.enqueue(request);

                    // Log event to Analytics
                    Bundle analyticsParam = new Bundle();
                    analyticsParam.putString("cover_link", imageUrl); // Cover image url
                    FirebaseAnalytics.getInstance(this).logEvent("download_cover", analyticsParam);
                }
                else
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Records the resume time for the start trace before the superclass runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.tellebex.bookoid.FullThumbnailActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.tellebex.bookoid.FullThumbnailActivity");
        super.onStart();
    }
}
