/*
 * Lists the video files found in the app's video folder and lets the user play or remove each one.
 * onCreate shows a spinner and starts MyVideoBtnClickThread off the main thread. That thread scans
 * the folder and posts the file names through handler, which hides the spinner and binds a new
 * AttachmentMyAttachAdapter on the UI thread. Each row opens its file with a video-viewing intent.
 * Its delete button asks for confirmation, then removes the file from disk, from
 * GlobalVariables.videoDownloadAttach and from the adapter's list.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.syncCourse.DownloadPlayer;
import com.bribetor.renrentong.util.FileHelper;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadVideoListActivity extends BaseActivity {

    /**
     * Message code the folder-scanning thread uses to hand its file list to handler; any other
     * code only hides the spinner.
     */
    private static final int MY_VIDEO = 100;

    private ListView attach_search_list;

    private ProgressBar pbLoading;
    /**
     * 适配器
     */
    private AttachmentMyAttachAdapter myAttachAdapter;
    /**
     * 返回按钮
     */
    private Button top_btn_return;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views even though the message is posted from the worker thread. The spinner is
     * hidden for every message, and any exception while binding, such as a failed cast of msg.obj,
     * becomes a toast instead of a crash.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                pbLoading.setVisibility(View.GONE);
                switch (msg.what) {
                    case MY_VIDEO:
                        ArrayList<Map<String, String>> tempList = (ArrayList<Map<String, String>>) msg.obj;
                        myAttachAdapter = new AttachmentMyAttachAdapter(
                                DownLoadVideoListActivity.this, tempList);
                        attach_search_list.setAdapter(myAttachAdapter);
                        myAttachAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                showToast("亲~您的网络出现异常，请退出重试！", 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView; here the request
        // also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yxt_sync_collection_searchlist);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        pbLoading = (ProgressBar) this.findViewById(R.id.pbLoading);
        pbLoading.setVisibility(View.VISIBLE);
        attach_search_list = (ListView) this
                .findViewById(R.id.attach_search_list);
        ((TextView) this.findViewById(R.id.v2title)).setText("下载管理");
        // The folder listing runs on its own thread and reaches the list only through handler,
        // which uses pbLoading and attach_search_list, so those views must be assigned before this
        // start.
        new Thread(new MyVideoBtnClickThread()).start();


        top_btn_return = ((Button) this.findViewById(R.id.top_btn_return));
        top_btn_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // 我的资源
    private class MyVideoBtnClickThread implements Runnable {

        @Override
        public void run() {
            // Re-wraps the folder returned by FileHelper through its string form. When the folder
            // does not exist nothing is posted, so the spinner stays shown and no adapter is set.
            File path = new File(FileHelper.getVideoFilesDir().toString());
            if (path.exists()) {//如果文件路径存在
                File[] file = path.listFiles();
                List<Map<String, String>> attachList = new ArrayList<Map<String, String>>();
                // Each entry becomes a one-key map such as fileName to lesson1.mp4; listFiles also
                // returns subfolders, which are listed by name like files.
                for (File f : file) {
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put("fileName", f.getName());
                    attachList.add(tempMap);
                }
                // The list travels as msg.obj, and the handler casts it back to ArrayList, which
                // matches the ArrayList built here.
                handler.sendMessage(handler.obtainMessage(MY_VIDEO, attachList));
            }

        }
    }

    /**
     * Binds the scanned names to rows and owns the list they came from; the delete listener
     * removes entries from that same list, so getCount shrinks after each removal.
     */
    class AttachmentMyAttachAdapter extends BaseAdapter {
        private List<Map<String, String>> attachList;

        private LayoutInflater inflater;

        private Context context;

        public AttachmentMyAttachAdapter(Context context,
                                         List<Map<String, String>> attachList) {
            this.attachList = attachList;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return attachList.size();
        }

        @Override
        public Object getItem(int position) {
            return attachList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView, so each row gets new
         * listeners bound to its current position and file name.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = inflater.inflate(R.layout.yxt_myattachment_list_item, null);
            RelativeLayout open_file_rl = (RelativeLayout) view.findViewById(R.id.open_file_rl);
            TextView attachment_title_tv = (TextView) view.findViewById(R.id.attachment_title_tv);
            TextView attachment_type = (TextView) view.findViewById(R.id.attachment_type);
            Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
            Map<String, String> attachMap = attachList.get(position);
            // Cuts the name at its last dot for the shown title: lesson1.mp4 gives lesson1, and
            // my.clip.mp4 gives my.clip.
            String fileTitle = attachMap.get("fileName").substring(0, attachMap.get("fileName").lastIndexOf("."));
            attachment_type.setBackgroundResource(R.drawable.video_action);
            attachment_title_tv.setText(fileTitle);
            open_file_rl.setOnClickListener(new OpenVideoFileClickListener(attachMap.get("fileName")));
            // The delete listener keeps only the row index; the file name rides on the button's
            // tag and is read back from the clicked view once the deletion is confirmed.
            delete_btn.setOnClickListener(new DeleteAttachmentFileListener(position));
            delete_btn.setTag(attachMap.get("fileName"));
            return view;
        }

        /**
         * Confirms and carries out the removal of one row. After a removal, notifyDataSetChanged
         * makes the list rebuild its visible rows, and because getView creates new listeners, the
         * rows after it get their shifted indexes.
         */
        class DeleteAttachmentFileListener implements OnClickListener {
            private int position;

            public DeleteAttachmentFileListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(final View v) {

                // Builds a custom confirmation dialog; only the yes button deletes, and cancel
                // just closes the dialog.
                final Dialog dialog = new Dialog(DownLoadVideoListActivity.this, R.style.loading_dialog);
                dialog.setContentView(R.layout.rrt_dialog_green);
                final Window window = dialog.getWindow();
                Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
                Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
                TextView title = (TextView) window.findViewById(R.id.title);
                TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
                title.setText("友情提示");
                dialog_content.setText("亲~确认移除该文件吗？");
                cancelBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });
                yesBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String fileName = v.getTag().toString();
                        File path = new File(FileHelper.getVideoFilesDir() + "/" + fileName);
                        // A missing file only shows a toast, and the steps below still run, so the
                        // row and its entry in the downloaded list are removed either way.
                        deleteFile(path);
                        // Drops the name from the downloaded list too ("name.mp4," from the folder
                        // scan, "name," from the download service), so the video no longer counts as downloaded.
                        GlobalVariables.videoDownloadAttach = GlobalVariables.videoDownloadAttach.replace(fileName + ",", "")
                                .replace(fileName.substring(0, fileName.lastIndexOf(".")) + ",", "");
                        // Removing by index shifts later rows up by one; for example, deleting row
                        // 1 of 3 makes the old row 2 the new row 1.
                        attachList.remove(position);
                        myAttachAdapter.notifyDataSetChanged();
                        dialog.cancel();
                    }
                });
                dialog.show();
            }

            /**
             * Calls File.delete on a plain file and ignores its boolean result. For a directory it
             * recurses into each entry, so delete is called only on the plain files inside it.
             */
            public void deleteFile(File file) {
                if (file.exists()) { //判断文件是否存在
                    if (file.isFile()) { //判断是否是文件
                        file.delete(); //删除文件
                    } else if (file.isDirectory()) { //否则如果它是一个目录
                        File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                        for (int i = 0; i < files.length; i++) { //遍历目录下所有的文件
                            deleteFile(files[i]); //把每个文件用这个方法进行迭代
                        }
                    }
                } else {
                    // Entries come from listFiles, so this branch is reached for the path first
                    // passed in, or for an entry that vanished during the walk.
                    Toast.makeText(getApplicationContext(), "文件不存在！", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * 点击查看
         */
        class OpenAttachmentFileClickListener implements OnClickListener {
            private String fileName;
            private String resUrl;
            private String fileType;

            public OpenAttachmentFileClickListener(String fileName, String resUrl, String fileType) {
                this.fileName = fileName;
                this.resUrl = resUrl;
                this.fileType = fileType;
            }

            /**
             * Without a network connection it only shows a toast. Otherwise it shows the loading
             * dialog, hands resUrl and fileName to a new DownloadPlayer, and closes the dialog
             * through DialogHelper as soon as that constructor returns.
             */
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkAvailable(DownLoadVideoListActivity.this)) {
                    Toast.makeText(DownLoadVideoListActivity.this, "亲，网络未连接,请稍候再试哦~", Toast.LENGTH_SHORT).show();
                } else {

                    DialogHelper.createLoadingDialog(context,"亲~正在为您打开视频文件，请稍候...").show();
                    new DownloadPlayer(DownLoadVideoListActivity.this, resUrl, fileName);
                    DialogHelper.cancelDialog();
                }

            }
        }

        /**
         * Opens a downloaded file in an app that handles viewing video/mp4.
         */
        class OpenVideoFileClickListener implements OnClickListener {
            private String fileName;

            public OpenVideoFileClickListener(String fileName) {
                this.fileName = fileName;
            }

            @Override
            public void onClick(View v) {
                // The action given to the constructor is replaced by ACTION_VIEW on the next line,
                // so only the view action, the data and the MIME type choose the app.
                Intent it = new Intent("com.cooliris.media.MovieView");
                it.setAction(Intent.ACTION_VIEW);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The URI is the video folder path joined with the file name, such as the folder
                // followed by /lesson1.mp4, and it is typed video/mp4 whatever the real extension.
                Uri data = Uri.parse(FileHelper.getVideoFilesDir() + "/" + fileName);
                it.setDataAndType(data, "video/mp4");
                startActivity(it);
            }
        }
    }
}
