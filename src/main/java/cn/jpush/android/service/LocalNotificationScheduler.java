/*
 * Keeps local notifications in a database and delivers them as ordered broadcasts. A single
 * instance is created under a static lock. It posts a DelayedTask on a main-thread handler for
 * each notification due within 300000 ms. addNotification stores a notification and may schedule
 * it, reschedule re-arms upcoming records from the database, and sendDueNotifications broadcasts
 * due rows and rewrites them. The static database handle and record are shared by the database
 * methods and reused for every row read, so the synchronized methods on the single instance keep
 * them from being used at once.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.LocalNotificationDb;
import cn.jpush.android.data.LocalNotificationRecord;
import cn.jpush.android.util.PushLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalNotificationScheduler {
	private static LocalNotificationScheduler instance;
	/**
	 * Created lazily by whichever method needs it first, using the Context passed to that method.
	 */
	static LocalNotificationDb database;
	/**
	 * One buffer that readRecord refills for each row; its values hold only until the next read.
	 */
	static LocalNotificationRecord record;
	private static ExecutorService executor;

	/**
	 * Guards creation of the single instance in getInstance; it is set at the end of the static
	 * initializer.
	 */
	private static Object lock;
	Context context;
	private Handler handler;
	String packageName;
	/**
	 * Fixed message, action and extra-key strings filled by the static initializer; the indexes
	 * used below refer to its slots.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[14];
		String encoded = new String();
		char[] chars;
		int length;
		boolean decoding;
		int index;
		int keyIndex;
		char ch;
		int step = -1;
		int slot = 0;
		// Each pass XORs the current text's characters with a key picked by position modulo 5,
		// interns the result and stores it in the current slot; step then moves the slot forward
		// by one, from 0 through 12.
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
					while (true) {
						ch = chars[index];
						int key;
						switch (keyIndex % 5) {
						case 0:
							key = 106;
							break;
						case 1:
							key = 76;
							break;
						case 2:
							key = 97;
							break;
						case 3:
							key = 91;
							break;
						default:
							key = 99;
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
				} else {
					decoding = true;
				}
			}
			String value = new String(chars).intern();
			switch (step) {
			case 0: {
				decoded[slot] = value;
				encoded = new String();
				slot = 2;
				step = 1;
				continue;
			}
			case 1: {
				decoded[slot] = value;
				encoded = new String();
				slot = 3;
				step = 2;
				break;
			}
			case 2: {
				decoded[slot] = value;
				encoded = new String();
				slot = 4;
				step = 3;
				break;
			}
			case 3: {
				decoded[slot] = value;
				encoded = new String();
				slot = 5;
				step = 4;
				break;
			}
			case 4: {
				decoded[slot] = value;
				encoded = new String();
				slot = 6;
				step = 5;
				break;
			}
			case 5: {
				decoded[slot] = value;
				encoded = new String();
				slot = 7;
				step = 6;
				break;
			}
			case 6: {
				decoded[slot] = value;
				encoded = new String();
				slot = 8;
				step = 7;
				break;
			}
			case 7: {
				decoded[slot] = value;
				encoded = new String();
				slot = 9;
				step = 8;
				break;
			}
			case 8: {
				decoded[slot] = value;
				encoded = new String();
				slot = 10;
				step = 9;
				break;
			}
			case 9: {
				decoded[slot] = value;
				encoded = new String();
				slot = 11;
				step = 10;
				break;
			}
			case 10: {
				decoded[slot] = value;
				encoded = new String();
				slot = 12;
				step = 11;
				break;
			}
			case 11: {
				decoded[slot] = value;
				encoded = new String();
				slot = 13;
				step = 12;
				break;
			}
			// The last step publishes the table and creates the single-thread executor, the shared
			// record and the lock, then leaves the loop.
			case 12: {
				decoded[slot] = value;
				strings = decoded;
				executor = Executors.newSingleThreadExecutor();
				record = new LocalNotificationRecord();
				lock = new Object();
				break decode;
			}
			default: {
				decoded[slot] = value;
				encoded = new String();
				slot = 1;
				step = 0;
			}
			}
		}
	}

	/**
	 * The handler is bound to the main looper, so every DelayedTask posted by schedule runs on the
	 * main thread whatever thread calls in.
	 */
	private LocalNotificationScheduler(Context context) {
		this.context = null;
		this.packageName = "";
		this.handler = null;
		PushLog.debug();
		this.handler = new Handler(Looper.getMainLooper());
		this.context = context;
		this.packageName = this.context.getPackageName();
	}

	/**
	 * The lock prevents two instances from being created; the Context of the first call is kept
	 * for the life of the instance and later contexts are ignored.
	 */
	public static LocalNotificationScheduler getInstance(Context context) {
		PushLog.debug();
		synchronized (lock) {
			if (instance == null) {
				instance = new LocalNotificationScheduler(context);
			}
			return instance;
		}
	}

	/**
	 * Negative ids are logged and dropped. A delay of zero or less, as for a broadcast time
	 * already passed, posts the task to run at once; otherwise it runs after delay milliseconds.
	 */
	private synchronized void schedule(long nid, long delay) {
		PushLog.debug();
		if (nid < 0) {
			PushLog.error();
			return;
		}

		if (this.handler != null) {
			DelayedTask timer = new DelayedTask(this, nid);
			if (delay <= 0) {
				PushLog.debug();
				this.handler.post(timer);
				return;
			}

			StringBuilder message = new StringBuilder(strings[6]).append(delay);
			PushLog.debug();
			this.handler.postDelayed(timer, delay);
		}
	}

	final void sendActionBroadcast(Context context, String msgContent, String packageName, String extraValue) {
		PushLog.debug();
		Intent intent = new Intent(strings[5]);
		intent.putExtra(strings[1], extraValue);
		intent.putExtra(strings[2], packageName);
		intent.putExtra(strings[4], msgContent);
		intent.putExtra(strings[3], 1);
		intent.addCategory(packageName);

		// Only receivers holding the permission formed from the package name plus a fixed suffix
		// get the ordered broadcast, and the category ties it to this package.
		context.sendOrderedBroadcast(intent, packageName + strings[0]);
		PushLog.debug();
	}

	/**
	 * Broadcasts the content of each row queryDue returns for the current time, then writes the
	 * row back with its first flag cleared and its content and times kept. On any exception the
	 * error is logged and the database stays open; the cursor is always closed.
	 */
	final synchronized void sendDueNotifications(Context context) {
		PushLog.debug();
		Cursor cursor = null;
		try {
			if (database == null) {
				database = new LocalNotificationDb(context);
			}
			database.open(true);
			long now = System.currentTimeMillis();
			cursor = database.queryDue(1, now);
			if (cursor.moveToFirst()) {
				do {
					// readRecord overwrites the shared record, so its values must be used before
					// the next row is read.
					database.readRecord(cursor, record);
					sendActionBroadcast(context, record.getContent(), this.packageName, "");
					database.update(record.getId(), 0, 0, 0, record.getContent(), record.getBroadcastTime(), record.getAddTime());
				} while (cursor.moveToNext());
			}

			database.close();
		} catch (Exception ex) {
			PushLog.warn(strings[8], new StringBuilder(strings[7]).append(ex.getMessage()).toString());
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns true on every path that ends normally, including a caught exception. If the stored
	 * status is above zero, the row is rewritten with flags 0, 1, 0, keeping its content and
	 * times.
	 */
	public final synchronized boolean markDelivered(Context context, long notificationId) {
		PushLog.debug(strings[8], strings[10]);
		if (database == null) {
			database = new LocalNotificationDb(context);
		}
		Cursor cursor = null;
		try {
			database.open(true);
			cursor = database.queryById(notificationId, 0);
			database.readRecord(cursor, record);

			if (record.getStatus() > 0) {
				StringBuilder message = new StringBuilder(strings[11]).append(
						        record.getStatus());

                PushLog.debug();
				database.update(notificationId, 0, 1, 0, record.getContent(), record.getBroadcastTime(), record.getAddTime());
            }

			database.close();
			if (cursor == null) {
				return true;
			}

		} catch (Exception ex) {
            if (cursor == null) {
                return true;
            }
		} finally {
			if (cursor != null) {
				cursor.close();
			}
        }

		return true;
	}

	/**
	 * Inserts the notification when the looked-up record's id differs and updates it otherwise,
	 * with flags 1, 0, 0 and the current time as add time. Database errors are swallowed, and the
	 * method still schedules and returns true.
	 */
	public final synchronized boolean addNotification(Context context, JPushLocalNotification notification) {
		PushLog.debug(strings[8], strings[13]);

		long now = System.currentTimeMillis();
		long remainning = notification.getBroadcastTime() - now;
        if (ServiceInterface.isStopped(context)) {
            PushLog.debug();
        }
        if (database == null) {
            database = new LocalNotificationDb(context);
        }

        Cursor cursor = null;
        try {
            database.open(true);
            cursor = database.queryById(notification.getNotificationId(), 0);
            database.readRecord(cursor, record);
            if (record.getId() != notification.getNotificationId()) {
                database.insert(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
            } else {
                database.update(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), now);
            }
            database.close();
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only notifications due within 300000 ms get a timer now; later ones are left for
        // reschedule, which looks ahead by the same window. A broadcast time 120000 ms ahead gives
        // remaining 120000 and a post with that delay; a time already passed gives a negative
        // value and an immediate post.
        if (remainning < 300000L) {
            schedule(notification.getNotificationId(), remainning);
            return true;
        } else {
            return true;
        }
	}

	/**
	 * Unlike the other database methods, this one does not catch exceptions from open, clear or
	 * close; they reach the caller.
	 */
	public final synchronized void cleanup(Context context) {
		PushLog.debug(strings[8], strings[9]);
		if (database == null) {
			database = new LocalNotificationDb(context);
		}

		database.open(true);
		if (database.clear()) {
			PushLog.debug();
		}

		database.close();
	}

	/**
	 * Re-arms timers for the rows queryUpcoming returns for now and a 300000 ms window. Each delay
	 * is measured from the same now, so a record at now plus 45000 gets a delay of 45000. Errors
	 * are logged and not rethrown.
	 */
	public final synchronized void reschedule(Context context) {
		PushLog.debug();
		try {
			if (database == null) {
				database = new LocalNotificationDb(context);
			}

			Cursor cursor = null;
			try {
				database.open(false);

                long now = System.currentTimeMillis();
				cursor = database.queryUpcoming(now, 300000L);
				if (cursor.moveToFirst()) {
					do {
						database.readRecord(cursor, record);
						long delay = record.getBroadcastTime() - now;
						schedule(record.getId(), delay);
					} while (cursor.moveToNext());
				}

				database.close();
				if (cursor == null) {
					return;
				}

			} catch (Exception ex) {
                                if (cursor == null) {
                                    return;
                                }
			} finally {
				if (cursor != null) {
					cursor.close();
				}
            }
		} catch (Exception e) {
			StringBuilder message = new StringBuilder(strings[12]).append(e);
            PushLog.debug();
            e.printStackTrace();
		}
	}

	/**
	 * The single-thread executor runs RefreshTask off the caller's thread, one task at a time in
	 * submission order.
	 */
	public final void executeAsync(Context context) {
		PushLog.debug();
		executor.execute(new RefreshTask(this, context));
	}
}
