/*
 * Coordinates app upgrades through one shared instance: it reads the server's app list, keeps the
 * apps whose installed version needs updating, and creates one downloader per app at the same
 * index. Dialog and progress changes are posted to a handler on the main looper, while confirmed
 * downloads run on a background thread and report back through listeners that update shared
 * counters. When exactly one app is downloaded and it is the platform package with a matching MD5,
 * it is installed and a CheckInstrallIsRunning watch closes the dialog when the installer goes
 * away. Dismissing the dialog interrupts downloads and resets the shared lists and counters, so
 * checkUpGradeInfo must run again before the next upgrade.
 */
package com.elraro.movieplatform.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.upgrade.util.AppDownloadMethod;
import com.elraro.movieplatform.upgrade.util.AppInfoManager;
import com.elraro.movieplatform.upgrade.util.MD5Util;
import com.elraro.movieplatform.upgrade.util.SkyAppInfo;
import com.elraro.movieplatform.upgrade.util.UpdataJSONUtil;
import com.elraro.movieplatform.upgrade.view.CheckResultDialog;
import com.elraro.movieplatform.upgrade.view.CheckResultLayout;
import com.elraro.movieplatform.upgrade.view.DownloadLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpGradeManager {

    private UpdataJSONUtil jsonUtil;
	private AppInfoManager appInfoManager;

	/**
	 * Created eagerly; getInstance replaces the static context on every call, so later calls use
	 * whichever context was passed last.
	 */
	private static UpGradeManager instance = new UpGradeManager();
	private List<AppDownloadMethod> downloadManagers;
	private List<SkyAppInfo> serverAppInfos;
	private List<SkyAppInfo> needUpGradeAppInfos;
	private int totalLength = 0;
	private int totalThreadCount = 0;
	private int mCurrentLength = 0;
	private List<String> fileNames;
	private int mThreadCount = 0;
    public CheckInstrallIsRunning check_movie, check_player;
    private CheckResultDialog checkResultDialog;
    private static Context mContext;
    private DownloadLayout downLayout;
    private List<Boolean> isEnforces;

	public static UpGradeManager getInstance(Context context) {
        mContext = context;
		return instance;
	}

	/**
	 * Returns true only when FLAG_SYSTEM is set on this app's own ApplicationInfo; if the lookup
	 * fails, info stays null and the result is false.
	 */
	public boolean isRoot() {
        boolean isSystemApp = false;
        ApplicationInfo info = null;
        PackageManager mPm = mContext.getPackageManager();
        try {
            info = mPm.getApplicationInfo(mContext.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 判断一下，这个APK是否是系统自带的
        if (info != null
                && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            isSystemApp = true;
            return true;
        }

		return isSystemApp;
	}

	/**
	 * Rebuilds the pending list on each call, then fills downloadManagers and isEnforces in step
	 * with needUpGradeAppInfos. isEnforces gets an entry only for apps with isEnforce equal to 1,
	 * so flags 1, 0, 1 produce two entries.
	 */
	public void checkUpGradeInfo() {
		needUpGradeAppInfos = new ArrayList<SkyAppInfo>();
        jsonUtil = UpdataJSONUtil.getInstance(mContext);
        appInfoManager = AppInfoManager.getInstance(mContext);

        appInfoManager.setOnInstallFinishedBySilenceLinstener(silenceInstallFinishListener);

        serverAppInfos = jsonUtil.getAppInfoFromJson();

		getNeedUpGradeAppInfos();

		// The dialog message is sent only when at least one app needs upgrading, which the
		// MSG_CHECKRESULT case relies on when it reads index 0.
		if (needUpGradeAppInfos != null && needUpGradeAppInfos.size() > 0) {
			downloadManagers = new ArrayList<AppDownloadMethod>();
            fileNames = new ArrayList<String>();
            isEnforces = new ArrayList<Boolean>();
            isEnforces.clear();
            for (int i = 0; i < needUpGradeAppInfos.size(); i++) {
				AppDownloadMethod downloadManager = new AppDownloadMethod();
                downloadManager.initDownloadValue(mContext);
				downloadManager.setonDownloadListener(downloadListener);
				downloadManagers.add(downloadManager);
                if (needUpGradeAppInfos.get(i).isEnforce == 1) {
                    isEnforces.add(true);
                }
			}
            // The handler is bound to the main looper, so the dialog is built on that thread
            // whichever thread called this.
            handler.sendEmptyMessage(MSG_CHECKRESULT);
		}
	}

	/**
	 * Apps the local lookup returns null for are skipped; for the others, checkUpdataApk is given
	 * the local version first and the server version second.
	 */
	private void getNeedUpGradeAppInfos() {
		if (serverAppInfos != null && serverAppInfos.size() > 0) {
			for (int i = 0; i < serverAppInfos.size(); i++) {
				SkyAppInfo updateAppInfo = serverAppInfos.get(i);
                SkyAppInfo localAppInfo = appInfoManager
						.getAppInfoFromPackageName(updateAppInfo.pname);

                if (localAppInfo != null && (appInfoManager.checkUpdataApk(localAppInfo.versionCode, updateAppInfo.versionCode))) {
					needUpGradeAppInfos.add(updateAppInfo);
				}
			}
		}
	}

	private static final int MSG_DOWNLOAD_RUN = 2;
	private static final int MSG_DOWNLOAD_FINISH = 3;
	private static final int MSG_DOWNLOAD_START = 1;
	private static final int MSG_CHECKRESULT = 0;
	private static final int MSG_DOWNLOAD_FAILURE = 4;
	/**
	 * For the progress messages, arg2 carries the cumulative byte count and totalLength is the
	 * denominator set by startDownload.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
            case MSG_CHECKRESULT:
                checkResultDialog = new CheckResultDialog(mContext);
                checkResultDialog.setonDismissListener(dialogListener);
                CheckResultLayout checkResultLayout = new CheckResultLayout(mContext);
                checkResultLayout.setonCheckListener(checkListener);
                checkResultLayout.setResultValue(needUpGradeAppInfos.get(0), isEnforces);
                checkResultDialog.setDialogView(checkResultLayout, false, checkResultLayout.getisEnforce());
                checkResultDialog.show();
                break;
			case MSG_DOWNLOAD_START:
                // The download layout replaces the result layout inside the same dialog object
                // created for MSG_CHECKRESULT, so this case needs that message to have been
                // handled first.
                downLayout = new DownloadLayout(mContext, isEnforces);
                downLayout.setProgress(0, totalLength);
                checkResultDialog.setDialogView(downLayout, true, downLayout.getisEnforce());
                checkResultDialog.show();
				break;
			case MSG_DOWNLOAD_RUN:
				int current = msg.arg2;
                downLayout.setProgress(current, totalLength);
				break;
			case MSG_DOWNLOAD_FINISH:
				int finishCurrent = msg.arg2;
                checkResultDialog.setDialogView(downLayout, false, downLayout.getisEnforce());
                downLayout.setProgress(finishCurrent, totalLength);
                checkResultDialog.dismiss();
				break;
			case MSG_DOWNLOAD_FAILURE:
				int failureCurrent = msg.arg2;
                checkResultDialog.setDialogView(downLayout, false, downLayout.getisEnforce());
                downLayout.setProgress(failureCurrent, totalLength);
				break;
			}
		}
	};

    /**
     * Interrupts every downloader, then nulls jsonUtil and appInfoManager and resets counters and
     * lists; serverAppInfos and fileNames are cleared in place, while the other lists are replaced
     * with new ones.
     */
    CheckResultDialog.onDismissListener dialogListener = new CheckResultDialog.onDismissListener() {
        @Override
        public void onDialogDismiss() {
            for (int i = 0; i < downloadManagers.size(); i++) {
                downloadManagers.get(i).setInterrupted(true);
            }
            if (appInfoManager != null) {
                appInfoManager.deletCachFiles();
            }
            jsonUtil = null;
            appInfoManager = null;
            downloadManagers = new ArrayList<AppDownloadMethod>();
            totalLength = 0;
            totalThreadCount = 0;
            mCurrentLength = 0;
            serverAppInfos.clear();
            needUpGradeAppInfos = new ArrayList<SkyAppInfo>();
            fileNames.clear();
        }
    };

    CheckResultLayout.onCheckListener checkListener = new CheckResultLayout.onCheckListener() {

        @Override
        public void onEnterEvent() {
            // Copies the list references into locals first, so a dismiss that assigns new lists
            // mid-download does not change the lists this loop walks.
            Thread startDownThread = new Thread() {
                public void run() {
                    List<AppDownloadMethod> managers = downloadManagers;
                    List<SkyAppInfo> infos = needUpGradeAppInfos;
                    // Runs before MSG_DOWNLOAD_START so totalLength is known when the layout first
                    // shows 0 of total; the downloads are then started in index order on this
                    // thread.
                    startDownload();

                    handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                    for (int i = 0; i < infos.size() && i < managers.size(); i++) {
                        managers.get(i).download(
                                infos.get(i));
                    }
                };
            };
            startDownThread.start();
        }

        @Override
        public void onExitEvent() {
            checkResultDialog.dismiss();
        }
    };

	/**
	 * Sets mThreadCount to the number of apps and adds each URL's reported length to totalLength,
	 * which only dismiss resets; for example, files of 3000 and 5000 bytes give 8000.
	 */
	private void startDownload() {
		List<SkyAppInfo> infos = needUpGradeAppInfos;
		List<AppDownloadMethod> managers = downloadManagers;
		mThreadCount = infos.size();
		for (int i = 0; i < infos.size() && i < managers.size(); i++) {
			String url = infos.get(i).downloadUrl;
			totalLength += managers.get(i).getTotalFileLength(url);
		}
	}

	AppDownloadMethod.onDownloadListener downloadListener = new AppDownloadMethod.onDownloadListener() {

        @Override
        public void onDownloadRunning(int length, int currentLength) {
            Message runningMessage = handler.obtainMessage(MSG_DOWNLOAD_RUN);
            // currentLength is treated as an increment: chunks of 1024 and then 2048 bytes send
            // 1024 and then 3072 as arg2.
            mCurrentLength += currentLength;
            runningMessage.arg2 = mCurrentLength;
            handler.sendMessage(runningMessage);
        }

        @Override
        public void onDownloadFinished(String fileName, int length) {
            // totalThreadCount only feeds the log lines below.
            totalThreadCount += length;
            fileNames.add(fileName);
            boolean md5IsTrue = false;
            // Auto-install is attempted only when a single app was downloaded; its MD5 is then
            // compared with entry 0, the only pending app. Installation also needs the file's
            // package to be the platform package.
            if (mThreadCount == 1) {
                SkyAppInfo appInfo = appInfoManager.getDownloadPathAppInfo(fileName);
                String filePath = MyApplication.getInstance().getUpgradePath() + File.separator + fileName;
                try {
                    String MD5 = MD5Util.getFileMD5String(new File(filePath));
                    if (needUpGradeAppInfos.size() > 0) {
                        md5IsTrue = MD5.equals(needUpGradeAppInfos.get(0).MD5);
                    } else {
                        md5IsTrue = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    md5IsTrue = false;
                }
                if (appInfo != null && appInfo.pname.equals("com.elraro.movieplatform")) {
                    if (md5IsTrue) {
                        appInfoManager.installNewAPK(fileName, false);
                        // When the installer leaves the task list without setHasRecv having been
                        // called, the dialog's back-press handling runs.
                        check_movie = new CheckInstrallIsRunning();
                        check_movie.checkTimerStart();
                        check_movie.setOnInstallRunningListener(new CheckInstrallIsRunning.OnInstallRunningListener() {
                            @Override
                            public void onInstallIsExit() {
                                checkResultDialog.onBackPressed();
                            }
                        });
                    }
                }
            }

            Log.v("UpdataJSONUtil", "fileName = " + fileName);
            Log.v("UpdataJSONUtil", "threadCount = " + length);
            Log.v("UpdataJSONUtil", "totalThreadCount = " + totalThreadCount);
        }

        @Override
        public void onDownloadFailure() {
        }

    };

    /**
     * Walks the downloaded file names; for the platform package it appends the name to the upgrade
     * folder path and compares the file's MD5 with the pending entry of the same package.
     */
    public void installMovieApk() {
        String filePath = MyApplication.getInstance().getUpgradePath();
        boolean md5IsTrue = false;
        if (fileNames != null && fileNames.size() != 0) {
            for (int i = 0; i < fileNames.size(); i++) {
                SkyAppInfo appInfo = appInfoManager.getDownloadPathAppInfo(fileNames.get(i));
                if (appInfo != null && appInfo.pname.equals("com.elraro.movieplatform")) {
                    filePath = filePath + File.separator + fileNames.get(i);
                    for (int j = 0; j < needUpGradeAppInfos.size(); j++) {
                        if (needUpGradeAppInfos.get(j).pname.equals("com.elraro.movieplatform")) {
                            try {
                                String MD5 = MD5Util.getFileMD5String(new File(filePath));
                                md5IsTrue = MD5.equals(needUpGradeAppInfos.get(j).MD5);
                            } catch (IOException e) {
                                e.printStackTrace();
                                md5IsTrue = false;
                            }

                        }
                    }
                }

                // md5IsTrue is not reset per file; once true, a later file that is not the
                // platform package takes the else branch and dismisses the dialog.
                if (md5IsTrue) {
                    if (appInfo != null && appInfo.pname.equals("com.elraro.movieplatform")) {
                        appInfoManager.installNewAPK(fileNames.get(i), false);
                        check_movie = new CheckInstrallIsRunning();
                        check_movie.checkTimerStart();
                        check_movie.setOnInstallRunningListener(new CheckInstrallIsRunning.OnInstallRunningListener() {
                            @Override
                            public void onInstallIsExit() {
                                checkResultDialog.onBackPressed();
                            }
                        });
                    } else {
                        checkResultDialog.dismiss();
                    }
                }
            }
        }
    }

	/**
	 * Forces progress to full by copying totalLength into mCurrentLength before sending the finish
	 * message, then on success tries the platform package install.
	 */
	AppInfoManager.OnInstallFinishedBySilenceLinstener silenceInstallFinishListener = new AppInfoManager.OnInstallFinishedBySilenceLinstener() {

		@Override
		public void installState(boolean isSuccess) {
			Message runningMessage = handler
					.obtainMessage(MSG_DOWNLOAD_FINISH);
			mCurrentLength = totalLength;
			runningMessage.arg2 = mCurrentLength;
			handler.sendMessage(runningMessage);

			if (isSuccess) {
                installMovieApk();
			}
		}

	};
}
