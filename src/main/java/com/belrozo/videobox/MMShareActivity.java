/*
 * Takes a file that another app shares or opens with this activity and passes it to the in-app
 * share chooser. onResume reads the file Uri from the intent data for ACTION_VIEW (rewriting the
 * action to ACTION_SEND) or from EXTRA_STREAM otherwise, then checks the end-to-end send
 * permission. On Android Q and later a content Uri is copied to a temp file on an IO thread; any
 * other Uri is resolved to a local path and its extension is checked. A successful path stores a
 * file Uri in EXTRA_STREAM and hands the intent to ShareChooserFragment, or to the launcher when
 * the mainboard is not initialized, then finishes.
 */
package com.belrozo.videobox;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.fragment.ShareChooserFragment;
import com.belrozo.videobox.fragment.SsoSignInRequiredDialog;
import com.belrozo.videobox.fragment.E2eCannotSendDialog;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.FilePathResolver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.FileInfo;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class MMShareActivity extends ZMActivity {

    /**
     * Holds the background copy subscription from copyUriAndSend so that onDestroy can cancel it
     * and a late copy result is not delivered to a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All handling is in onResume, so it runs again on every resume. A missing intent or a missing
     * mainboard ends the activity at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // handle the incoming intent
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Initializes the application when the process was started only to handle this share.
        if (VideoBoxApplication.getInstance() == null) {
            VideoBoxApplication.initialize(getApplicationContext(), 0);
        }
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard == null) {
            finish();
            return;
        }
        
        Uri fileUri = null;
        // ACTION_VIEW carries the Uri in its data, and the action is rewritten so later steps see
        // a send intent. For other actions a non-Uri EXTRA_STREAM leaves fileUri null, and the
        // intent goes on unchanged.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent.setAction(Intent.ACTION_SEND);
            fileUri = intent.getData();
        } else {
            Object extra = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (extra instanceof Uri) {
                fileUri = (Uri) extra;
            }
        }
        
        if (fileUri != null) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                // A result of 0 allows sending, 2 shows the SSO sign-in dialog, and any other
                // value shows the cannot-send dialog. Both dialog branches return without
                // finishing, so the activity stays under the dialog. When there is no messenger
                // the check is skipped.
                int canSendMessageCipher = zoomMessenger.e2eGetCanSendMessageCipher();
                if (canSendMessageCipher == 0) {
                    // sending is allowed
                } else if (canSendMessageCipher == 2) {
                    // SSO sign-in is required before sending
                    SsoSignInRequiredDialog.newInstance(R.string.zm_msg_e2e_cannot_send_message_need_sso_sign_in_176236,
                            true).show(getSupportFragmentManager(),
                            SsoSignInRequiredDialog.class.getName());
                    return;
                } else {
                    // sending is not allowed
                    E2eCannotSendDialog.newInstance(R.string.zm_msg_e2e_cannot_send_message_129509, true).show(
                            getSupportFragmentManager(), E2eCannotSendDialog.class.getName());
                    return;
                }
            }

            // A content Uri on Q and later is not resolved to a path. Its size and extension come
            // from the Uri's metadata, and the MIME type is used when no extension is found.
            if (ZmOsUtils.isAtLeastQ() && Objects.equals(fileUri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
                FileInfo fileInfo = ZmFileUtils.dumpImageMetaData(VideoBoxApplication.getInstance(), fileUri);
                String imageExt = "";
                boolean fileTooLarge = false;
                if (fileInfo != null) {
                    // checkFileSize shows its own dialog when the size is over the limit, so this
                    // only returns.
                    fileTooLarge = checkFileSize(fileInfo.getSize());
                    if (fileTooLarge) {
                        return;
                    }
                    imageExt = fileInfo.getExt();
                }

                if (ZmStringUtils.isEmptyOrNull(imageExt)) {
                    imageExt = ZmMimeTypeUtils.getFileExtendNameFromMimType(
                            VideoBoxApplication.getInstance().getContentResolver().getType(fileUri));
                }

                if (!PTApp.getInstance().isFileTypeAllowSendInChat(imageExt)) {
                    showUnsupportedFormatDialog();
                    return;
                }

                // The copy finishes the activity later through forwardFilePath, so returning here
                // keeps the finish at the end of onResume from running first.
                copyUriAndSend(fileUri);
                return;
            }

            String filePath = FilePathResolver.getPathFromUri(VideoBoxApplication.getInstance(), fileUri);
            // An empty path, one containing /data/data/ (matched case-insensitively), or one
            // inside this app's data directory is not shared. The launcher opens instead.
            if (ZmStringUtils.isEmptyOrNull(filePath) || filePath.toLowerCase().contains("/data/data/")
                    || isInAppDataDir(filePath)) {
                // no usable file path: open the launcher instead
                LauncherActivity.showLauncherActivity(this);
                finish();
                return;
            } else if (filePath != null && filePath.startsWith(File.separator)) {
                File file = new File(filePath);
                String fileName = file.getName();
                if (ZmStringUtils.isEmptyOrNull(fileName) || !file.exists() || !file.isFile()) {
                    return;
                }
                String fileExt = ZmMimeTypeUtils.getFileExtendName(fileName);
                // A name with no extension gives an empty string, which is then passed to the
                // allow-list check.
                if (ZmMimeTypeUtils.getFileExtendName(fileName) == null) {
                    fileExt = "";
                }
                if (!PTApp.getInstance().isFileTypeAllowSendInChat(fileExt)) {
                    showUnsupportedFormatDialog();
                    return;
                }
                fileUri = Uri.parse(ContentResolver.SCHEME_FILE + "://" + filePath);
            }

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }
        
        // finish runs before the launcher starts. The launcher gets the intent with its rewritten
        // action and EXTRA_STREAM.
        if (!mainboard.isInitialized()) {
            finish();
            LauncherActivity.showLauncherActivityWithIntent(this, intent);
            return;
        }
        
        // When file transfer is disabled, the activity finishes without showing any chooser.
        if (!PTApp.getInstance().isFileTransferDisabled()) {
            ShareChooserFragment.show(this, intent);
        }

        finish();
    }

    /**
     * Canonical paths resolve symlinks and "..", and a separator is appended to the data directory
     * before the prefix test. With dataDir /data/user/0/pkg, the path /data/user/0/pkg/files/x
     * matches, while /data/user/0/pkgX/y does not. An IOException counts as inside, so that path
     * is rejected.
     */
    private boolean isInAppDataDir(String filePath) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(filePath).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Repeats the end of onResume for the copied temp file. It puts a file Uri built with
     * Uri.fromFile into EXTRA_STREAM, then opens the launcher or the chooser and finishes.
     */
    private void forwardFilePath(String filePath) {
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard == null) {
            finish();
            return;
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        }

        if (!mainboard.isInitialized()) {
            finish();
            LauncherActivity.showLauncherActivityWithIntent(this, intent);
            return;
        }
        if (!PTApp.getInstance().isFileTransferDisabled()) {
            ShareChooserFragment.show(this, intent);
        }
        finish();
    }

    /**
     * The copy runs on the IO scheduler and its result is observed on the main thread. The temp
     * file prefix is the Uri's display name, or "share" when it has none, and the extension comes
     * from metadata or the MIME type. A failed copy emits an empty string. Errors reach an empty
     * handler, so in both cases the activity stays open and nothing is forwarded.
     */
    private void copyUriAndSend(Uri fileUri) {
        Disposable d = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                FileInfo fileInfo = ZmFileUtils.dumpImageMetaData(VideoBoxApplication.getNonNullInstance(), fileUri);
                String outputPrefix = "share";
                String imageExt = "";
                if (fileInfo != null) {
                    outputPrefix = ZmStringUtils.isEmptyOrNull(fileInfo.getDisplayName()) ? "share" : fileInfo.getDisplayName();
                    imageExt = fileInfo.getExt();
                }

                if (ZmStringUtils.isEmptyOrNull(imageExt)) {
                    imageExt = ZmMimeTypeUtils.getFileExtendNameFromMimType(
                            VideoBoxApplication.getNonNullInstance().getContentResolver().getType(fileUri));
                }

                String tempPath = AppUtil.createTempFile(outputPrefix, null, imageExt);
                File file = new File(tempPath);
                // Deletes any file already at the temp path so the copy writes to a fresh file.
                if (file.exists()) {
                    file.delete();
                }
                if (ZmFileUtils.copyFileFromUri(VideoBoxApplication.getNonNullInstance(), fileUri, tempPath)) {
                    emitter.onNext(tempPath);
                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String filePath) throws Exception {
                // Skips an empty result from a failed copy, and also skips when the activity was
                // destroyed while the copy ran.
                if (!ZmStringUtils.isEmptyOrNull(filePath) && !isActivityDestroyed(MMShareActivity.this)) {
                   forwardFilePath(filePath);
                }
            }
            private void saveReceivedFile(String filePath) throws Exception {
                if (!ZmStringUtils.isEmptyOrNull(filePath) && !isActivityDestroyed(MMShareActivity.this)) {
                    forwardFilePath(filePath);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // copy failed: nothing to forward, same as an empty result
            }
        });

        disposables.add(d);
    }
    private void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Disposing here stops a pending copy result from reaching forwardFilePath after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The limit is 536870912 bytes, which is 512 × 1024 × 1024. The method returns true above the
     * limit whether or not the dialog could be shown, and the caller then stops handling the
     * share.
     */
    private boolean checkFileSize(long fileSize) {
        // 512 MB limit
        if (fileSize > 536870912L) {
            if (isActive()) {
                new ZMAlertDialog.Builder(this)
                        .setMessage(R.string.zm_msg_file_too_large)
                        .setCancelable(false)
                        .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                            // Closes the dialog and finishes with no transition animation, unless
                            // the activity is already finishing.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                if (!isFinishing()) {
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }).show();
            }
            return true;
        }
        return false;
    }

    /**
     * The dialog appears only while the activity is active. Its OK button closes the dialog and
     * finishes the activity with no transition animation.
     */
    private void showUnsupportedFormatDialog() {
        if (isActive()) {
            new ZMAlertDialog.Builder(this)
                    .setTitle(R.string.zm_msg_file_format_not_support_sending_title_151901)
                    .setMessage(R.string.zm_msg_file_format_not_support_sending_msg_151901)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (!isFinishing()) {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }
                    }).show();
        }
    }

}
