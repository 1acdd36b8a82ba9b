/*
 * Receives the outcome of one download run by a DownloadService and records it on the service's
 * current entity. Failure and success each send a report with a numeric code, set the entity's
 * finished flag and hand the entity back to the service. Progress is logged and, when
 * notifyProgress is false, forwarded to the service's progress update.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.AppEntity;
import cn.jpush.android.data.FileEntity;
import cn.jpush.android.helpers.AppHelper;
import cn.jpush.android.helpers.ReportHelper;
import cn.jpush.android.util.PushLog;
import cn.jpush.android.util.PushReceiptSender;

final class ServiceDownloadCallback implements DownloadCallback {
	/**
	 * Used both as the id of the notification cancelled in onCancel and as the message code posted
	 * after success.
	 */
	final int taskId;
	final boolean notifyProgress;
	final DownloadService service;

	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		String encoded = new String();
		char[] chars;
		int length;
		int index;
		boolean decoding;
		int keyIndex;
		int step = -1;
		int slot = 0;
		decode: while (true) {
			chars = encoded.toCharArray();
			length = chars.length;
			if (length <= 1) {
				decoding = true;
				index = 0;
			} else {
				index = 0;
				decoding = false;
			}
			while (true) {
				if (decoding) {
					keyIndex = index;
					char ch;
					while (true) {
						ch = chars[index];
						int key;
						switch (keyIndex % 5) {
						case 0:
							key = 112;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 22;
							break;
						case 3:
							key = 18;
							break;
						default:
							key = 108;
						}
						chars[index] = (char) (ch ^ key);
						keyIndex++;
						if (length != 0) {
							break;
						}
						index = length;
					}
					index = keyIndex;
				}
				if (length <= index) {
					break;
				}
				decoding = true;
			}
			String value = new String(chars).intern();
			switch (step) {
			case 0: {
				decoded[slot] = value;
				encoded = new String();
				step = 1;
				slot = 2;
				continue;
			}
			case 1: {
				decoded[slot] = value;
				strings = decoded;
				break decode;
			}
			default: {
				decoded[slot] = value;
				encoded = new String();
				step = 0;
				slot = 1;
				continue;
			}
			}
		}
	}

	ServiceDownloadCallback(DownloadService service, boolean notifyProgress, int taskId) {
		this.service = service;
		this.notifyProgress = notifyProgress;
		this.taskId = taskId;
	}

	/**
	 * Cancels the task's notification first. On a failure code it sends report 1011, then report
	 * 1022 with an app report. When the entity is not an AppEntity, the cast throws, the exception
	 * is ignored and the package name stays empty.
	 */
	@Override
	public final void onCancel(int code) {
		this.service.notificationManager.cancel(this.taskId);
		if(DownloadCodes.isFailure(code)) {
			this.service.entity.downloadFailed = true;
			ReportHelper.report(this.service.entity.messageId, 1011, this.service);
			String my_pkgname="";
			int taskid = 1022;
			try {
				my_pkgname = ((AppEntity) this.service.entity).packageName;
			} catch(Exception ignore) {}
			ReportHelper.report(this.service.entity.messageId, taskid, PushReceiptSender.getAppReport(this.service, my_pkgname), this.service);
		}

		this.service.entity.finished = true;
		DownloadService.access$7200(this.service, this.taskId, this.service.entity, code);
	}

	@Override
	public final void onProgress(long downloaded, long total) {
		// The percentage is downloaded over total as floats, truncated to int: 512 of 2048 bytes
		// gives 25. It only feeds the log text.
		StringBuilder message = new StringBuilder(strings[0]).append((int) ((((float) downloaded) / ((float) total)) * 100.0f))
				.append(strings[1]).append(downloaded).append(strings[2]).append(total);
		PushLog.debug();
		if (!this.notifyProgress) {
			this.service.updateProgress(this.service.entity, this.taskId, downloaded, total);
		}
	}

	/**
	 * The report code starts at 1001. It becomes 1003 for an app already installed at the target
	 * version and 1004 for a file. A result from cache gives 1013, which overrides the others.
	 */
	@Override
	public final void onSuccess(String path, boolean cached) {
		this.service.entity.downloadSucceeded = true;
		// The entity leaves the service's list of entities being downloaded before any reporting.
		DownloadService.downloadingEntities.remove(this.service.entity);

		int i = 1001;
		if (this.service.entity.isAppType()) {
			((AppEntity) this.service.entity).downloadPath = path;
			((AppEntity) this.service.entity).installed = false;
			if (AppHelper.isInstalled(((AppEntity) this.service.entity).targetPackage, ((AppEntity) this.service.entity).targetVersion, this.service)) {
				i = 1003;
				((AppEntity) this.service.entity).installed = true;
			}
		} else if (this.service.entity.isFileType()) {
			((FileEntity) this.service.entity).filePath = path;
			i = 1004;
		} else {
			if (this.service.entity.isResourceType()) {
				this.service.entity.resourcePath = path;
			}
		}
		if (cached) {
			i = 1013;
		}
		ReportHelper.report(this.service.entity.messageId, i, this.service);
		if (!this.service.entity.isResourceType()) {
			// For entities that are not resources, a message whose code is taskId is posted to the
			// service handler after 500 ms.
			this.service.handler.sendEmptyMessageDelayed(this.taskId, 500L);
		}

		this.service.entity.finished = true;
		DownloadService.access$7300(this.service, this.service.entity);
	}
}
