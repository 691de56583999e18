/*
 * Sends a local image to a sharing target chosen by name. Most targets first register the image
 * with the media store through fileUriToMediaUri, then send that content Uri in an ACTION_SEND
 * intent, limited either to a package or to one explicit component. One target instead copies the
 * file into a folder under DCIM and opens a custom-scheme Uri. Failures inside the share helpers
 * are caught and only printed, so callers get no error signal.
 */
package com.ixvario.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixvario.R;

public class ShareUtils {

    /**
     * 保存文件路径.
     * /DCIM/ixvario/1581577632799.jpg
     */
    private static String getSavePath() {
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond share a path.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ixvario/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 转为媒体Uri.
     */
    private static Uri fileUriToMediaUri(Context context, String uri) throws Exception {
        // insertImage reads the file at the path part of the given Uri and returns the new content
        // Uri as a string; if it returns null, Uri.parse throws, and each caller catches that.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                Uri.parse(uri).getPath(), "ixvario_" + System.currentTimeMillis(), null);
        return Uri.parse(url);
    }

    /**
     * 调用多个类型分享.
     */
    public static void shareImageByTarget(Context context, String uri, String text, String target) {
        // Target names are matched exactly and case-sensitively; an unknown name does nothing, and
        // a null name throws from the switch.
        switch (target) {
            case "KakaoTalk":
                ShareUtils.shareImageByPackageName(context, uri, text, "com.kakao.talk");
                break;
            case "WhatsApp":
                ShareUtils.shareImageByPackageName(context, uri, text, "com.whatsapp");
                break;
            case "Line":
                ShareUtils.shareImageToLine(context, uri, text);
                break;
            case "Telegram":
                ShareUtils.shareImageByPackageName(context, uri, text, "org.telegram.messenger");
                break;
            case "WeChat":
                ShareUtils.shareImage(context, uri, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case "WeChatTimeline":
                ShareUtils.shareImage(context, uri, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case "QQ":
                ShareUtils.shareImage(context, uri, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
        }
    }

    /**
     * 通过包名分享图片, 若包名为空, 则弹出所有包列表.
     */
    private static void shareImageByPackageName(Context context, String uri, String text, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A null package leaves the chooser listing every matching app; each caller here
            // passes a package.
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUriToMediaUri(context, uri));
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }

            // Wraps the send intent in a chooser titled with the app name and grants the receiver
            // read access to the Uri.
            Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.app_name));
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享图片到line.
     */
    private static void shareImageToLine(Context context, String url, String content) {
        try {
            String savePath = ShareUtils.getSavePath();
            FileUtil.copyFile(Uri.parse(url).getPath(), savePath);
            // The saved absolute path is appended to the custom-scheme Uri, which
            // URI_INTENT_SCHEME parses into an intent.
            Intent intent = Intent.parseUri("line://msg/image/" + savePath, Intent.URI_INTENT_SCHEME);
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(Intent.EXTRA_TEXT, content);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过指定组件分享图片.
     */
    private static void shareImage(Context context, String url, String packageName, String classPath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, fileUriToMediaUri(context, url));
            // NEW_TASK is set on the inner intent; the chooser wrapping it has an empty title.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            ComponentName comp = new ComponentName(packageName, classPath);
            intent.setComponent(comp);
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
