/*
 * Shows one highlight pack as a five-column grid of covers and lets the user save covers into the
 * shared Pictures folder. The pack arrives as Gson JSON in the launch intent, together with a flag
 * saying whether a purchase is already active. For a locked pack, grid taps open the discount
 * screen and the continue button opens the purchase screen, and both wait for a result under one
 * request code; a RESULT_OK unlocks the pack for this instance and fades out the button. For
 * unlocked taps, storage permission is requested when needed, the file is fetched from Firebase
 * Storage, media-scanned and offered through a snackbar, and a download counter decides when the
 * rate-us dialog appears.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.ActivityHighlightBinding;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.ui.adapters.GridAdapter;
import io.gartenia.highlights.covers.instagram.story.ui.entities.Highlight;
import io.gartenia.highlights.covers.instagram.story.ui.fragments.RateUsDialogFragment;
import io.gartenia.highlights.covers.instagram.story.util.Constants;

import java.io.File;

import timber.log.Timber;

public class HighlightActivity extends AppCompatActivity {

    /**
     * Used by both the discount and the purchase screen, so onActivityResult cannot tell which one
     * answered.
     */
    private static final int REQUEST_CODE_PURCHASE = 405;
    private static final int REQUEST_CODE_PERMISSIONS = 404;
    /**
     * True when the caller reports an active purchase or when a child screen has returned
     * RESULT_OK; it decides whether grid taps download the file or open the discount screen.
     */
    private boolean activePurchase = false;

    ActivityHighlightBinding binding;

    /**
     * Work held until the storage permission is granted; showRateUs clears it once it has run.
     */
    private Runnable permissionResultAction;
    private Highlight highlight;

    /**
     * The highlight travels as a Gson JSON string, and init parses it back into the same class.
     */
    public static void show(Context context, Highlight highlight, boolean activePurchase) {
        Intent intent = new Intent(context, HighlightActivity.class);
        String json = new Gson().toJson(highlight);
        intent.putExtra(Constants.EXTRA_DATA, json);
        intent.putExtra("EXTRA_ACTIVE_PURCHASE", activePurchase);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHighlightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String inappCount = "2000+";
        // The button title is rebuilt on every onStart with a fixed 2000+ count.
        binding.buttonContinue.setText(String.format(getString(R.string.preset_pack_details_get_all_button_title), inappCount));

        // The tutorial link keeps the cyan colour until it has been tapped once; from the next
        // onStart it is white.
        binding.textHow.setTextColor(getColor(AppSettings.isTutorialClicked() ? R.color.white : R.color.cyanLight));
        binding.textHow.setOnClickListener(view -> {
            WebViewActivity.showHowTo(HighlightActivity.this);
            AppSettings.setTutorialClicked(true);
        });
    }

    private void init() {

        // Both extras come from show; an empty data string means there is no pack, and the
        // activity finishes below.
        String data = getIntent().getExtras().getString(Constants.EXTRA_DATA, "");
        activePurchase = getIntent().getExtras().getBoolean("EXTRA_ACTIVE_PURCHASE", false);

        if (activePurchase) {
            binding.buttonContinue.setVisibility(View.GONE);
        }

        if (!data.equals("")) {
            highlight = new Gson().fromJson(data, Highlight.class);

            // Overrides the earlier visibility with the full rule: the button shows only for a
            // locked pack, meaning no active purchase and a pack that is not free.
            binding.buttonContinue.setVisibility(!activePurchase && !highlight.isFree() ? View.VISIBLE : View.GONE);

            binding.textName.setText(highlight.getNameLocalized());
            binding.textCount.setText(String.format(getString(R.string.preset_pack_details_subtitle), String.valueOf(highlight.getPresetCount())));

            binding.buttonBack.setOnClickListener(v -> {
                onBackPressed();
            });

            // The pack's entries come as one ';'-separated string; for example "a;b;c" gives three
            // grid cells.
            GridAdapter adapter = new GridAdapter(highlight.getHighlights().split(";"));
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            binding.recyclerView.setHasFixedSize(true);
            binding.recyclerView.setAdapter(adapter);


            // The lock check reads activePurchase at tap time, so a purchase returned through
            // onActivityResult unlocks taps without rebuilding the grid.
            adapter.setListener((reference, filename) -> {
                if (!activePurchase && !highlight.isFree()) {
                    showDiscountActivity();
                } else {
                    downloadAndOpen(reference, filename);
                }
            });

        } else {
            finish();
        }

        binding.buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseActivity();
            }
        });

    }

    /**
     * Opens the discount offer and waits for its result; on RESULT_OK, onActivityResult unlocks
     * the pack.
     */
    private void showDiscountActivity() {
        Intent intent = new Intent();
        if (highlight != null) {
            intent.putExtra(Constants.EXTRA_ID, highlight.getName());
        }
        Intent toCall = new Intent(HighlightActivity.this, DiscountActivity.class);
        startActivityForResult(toCall, REQUEST_CODE_PURCHASE);
    }

    /**
     * Copies the pack name into the purchase screen's extras when a pack is loaded.
     */
    private void showPurchaseActivity() {
        Intent intent = new Intent();
        if (highlight != null) {
            intent.putExtra(Constants.EXTRA_ID, highlight.getName());
        }
        Intent toCall = new Intent(HighlightActivity.this, PurchaseActivity.class);
        startActivityForResult(toCall.putExtras(intent), REQUEST_CODE_PURCHASE);
    }

    private void downloadAndOpen(StorageReference reference, String filename) {
        // Without the write permission, the download and the rate-us count are wrapped in
        // permissionResultAction and run from onRequestPermissionsResult only if the permission is
        // granted; a denial drops them.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionResultAction = () -> {
                download(reference, filename);
                showRateUs(reference, filename);
            };
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
        } else {
            download(reference, filename);
            showRateUs(reference, filename);
        }
    }

    private void showRateUs(StorageReference reference, String filename) {
        permissionResultAction = null;

        // Counts this download and shows the rating dialog only when the new count equals the
        // threshold exactly. For example, with a threshold of 3 the dialog appears on the third
        // download and not again, because the count keeps rising past it.
        int downloadClickedCount = AppSettings.getDownloadClickedCount() + 1;
        int downloadClickedBeforeRating = AppSettings.getRateLaunchesAfterDownload();

        Timber.i("download clicked count %s", downloadClickedCount);
        Timber.i("download clicked count before rating %s", downloadClickedBeforeRating);

        AppSettings.setDownloadClickCount(downloadClickedCount);

        if (downloadClickedCount == downloadClickedBeforeRating) {
            RateUsDialogFragment.showRateUs(getSupportFragmentManager());
        }
    }

    private void download(StorageReference reference, String filename) {
        // Files go into a sub-folder of the shared Pictures directory as filename.jpg; mkdirs also
        // creates any missing parent folders.
        File localDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File localSubFolder = new File(localDirectory + "/" + Constants.IMAGES_FOLDER_NAME);
        if (!localSubFolder.exists()) {
            localSubFolder.mkdirs();
        }
        Timber.i("wise created " + localSubFolder.exists());

        File localFile = new File(localSubFolder, filename + ".jpg");
        // The download runs asynchronously. On success, after 100 ms, the file is media-scanned,
        // and the content URI the scanner returns is what the snackbar's Open action hands to an
        // image viewer.
        reference.getFile(localFile).addOnSuccessListener(taskSnapshot -> {
            try {
                Timber.i("wise file created %s", localFile.getAbsolutePath());
                binding.getRoot().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MediaScannerConnection.scanFile(HighlightActivity.this, new String[]{localFile.getAbsolutePath()}, null, (s, uri) -> {
                            Snackbar.make(binding.getRoot(), R.string.snackbar_download, Snackbar.LENGTH_LONG)
                                    .setAction(R.string.snackbar_open, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(uri, "image/jpeg");
                                            startActivity(intent);
                                        }
                                    })
                                    .setActionTextColor(getResources().getColor(R.color.colorAccent))
                                    .show();
                        });
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).addOnFailureListener(e -> {
            // A failed download is only logged, so the user sees no message.
            e.printStackTrace();
            Timber.e("local tem file not created  created %s", e.toString());
        });
    }

    /**
     * Exposes the file as a content URI through the app's FileProvider authority and asks an image
     * viewer to open it.
     */
    private void openFile(File local) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, "io.gartenia.highlights.covers.instagram.story.provider", local), "image/jpeg");
        startActivity(intent);
    }

    /**
     * Asks the media scanner to index one path and logs the URI it assigns.
     */
    private void scanFile(String path) {

        Timber.i("wise scan file %s", path);
        MediaScannerConnection.scanFile(this,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Decodes the whole file at full size; returns null when decoding fails or throws.
     */
    private Bitmap getBitmap(File file) {
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Runs the deferred action only for this request code, a non-empty result and a
            // granted first permission; a cancelled dialog yields an empty array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissionResultAction != null) {
                permissionResultAction.run();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success from either child screen unlocks this pack: the button fades to transparent
        // over 250 ms and is then removed from the layout.
        if (requestCode == REQUEST_CODE_PURCHASE && resultCode == RESULT_OK) {
            activePurchase = true;
            binding.buttonContinue.animate().withEndAction(() -> binding.buttonContinue.setVisibility(View.GONE)).alpha(0f).setDuration(250).start();
        }
    }
}
