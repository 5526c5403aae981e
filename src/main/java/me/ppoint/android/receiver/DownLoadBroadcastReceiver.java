package me.ppoint.android.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        //Fetching the download id received with the broadcast
        //检查下载ID是否是自己发起的
        long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        //获取之前保存的下载id
        long referenceId = context.getSharedPreferences("download", Context.MODE_PRIVATE).getLong("downloadId",0);
        //判断是不是自己的ID，不是的话就不用安装了
        if (referenceId == myDwonloadID) {

            // The id matches the one saved in the "download" preferences, so this is the download
            // this app started.
            DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(myDwonloadID);
            if (downloadFileUri == null) {
                return; // the download failed: there is no file to install
            }
            // The package-archive MIME type sends the file to the system installer.
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            // NEW_TASK because the receiver's Context is not an Activity; the installer reads the
            // content URI through the read grant.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }

    }

}
