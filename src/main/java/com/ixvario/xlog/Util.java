/*
 * Supplies the values the log uploader needs: a device id, the folder for log files inside the
 * app's private files directory, and a TransferUtility that sends files to an S3-style endpoint.
 * The three static methods share no state and can be called in any order.
 */
package com.ixvario.xlog;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.ixvario.R;
import com.ixvario.util.PreferenceUtils;

import java.io.File;
import java.util.UUID;

/**
 * The device id, the folder of the app's log files, and the uploader that sends them.
 */
public class Util {

    /**
     * The id is normally ANDROID_ID, and a null from that lookup is returned as is. Only when the
     * lookup throws does it fall back, first to the id saved under device_fake_device_id, then to
     * a new random UUID that is saved there so later fallbacks return the same id.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            String fixDeviceId = PreferenceUtils.getString("device_fake_device_id");
            // Inside the catch, deviceId is still the empty string because the assignment threw,
            // so this test always passes.
            if (TextUtils.isEmpty(deviceId)) {
                if (!TextUtils.isEmpty(fixDeviceId)) {
                    deviceId = fixDeviceId;
                } else {
                    deviceId = UUID.randomUUID().toString();
                    PreferenceUtils.putString("device_fake_device_id", deviceId);
                }
            }
        }
        return deviceId;
    }

    public static File getLogDir(Context context) {
        // Only builds the path; the folder is not created here.
        return new File(context.getFilesDir(), "xlog");
    }

    /**
     * The endpoint is the log_upload_endpoint setting: the preference when one is saved, else the
     * resource. The bucket takes uploads without credentials.
     */
    public static TransferUtility getTransferUtility(Context context) {
        // Creates the SDK's network-loss handler before the TransferUtility is built, so transfers
        // can pause and resume when connectivity changes.
        TransferNetworkLossHandler.getInstance(context);
        AmazonS3Client client = new AmazonS3Client(new AnonymousAWSCredentials());
        client.setEndpoint(PreferenceUtils.getString("log_upload_endpoint", context.getString(R.string.log_upload_endpoint)));
        // Path-style access puts the bucket name in the URL path rather than in the host name.
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return TransferUtility.builder().context(context).s3Client(client).build();
    }
}
