/*
 * A small Builder stores texts and listeners, and create inflates dialog_layout and binds each
 * part. bind hides any part whose text was never set and wires only the two buttons. A button
 * click dismisses the dialog before calling its listener with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 * Cancelling by back or a touch outside stays off unless setCloseable(true) was called.
 */
package com.elnera.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrefen.jingcai.R;

/** Dialog with an optional title, a message and up to two buttons; a click dismisses it, then calls the listener. */
public class CustomDialog extends Dialog {

	/**
	 * Private, so dialogs come only from Builder.create.
	 */
	private CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title, negativeText, positiveText;
		/**
		 * Typed as CharSequence so both a plain String and a Spanned message fit; whichever of
		 * setMessage and setMessageSpann runs last wins.
		 */
		private CharSequence message;
		private DialogInterface.OnClickListener negativeListener, positiveListener;
		/**
		 * Defaults to false, so unless it is set the dialog can only be left through its buttons.
		 */
		private boolean closeable;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageSpann(Spanned message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		/** Lets back and a touch outside close the dialog. */
		public Builder setCloseable(boolean closeable) {
			this.closeable = closeable;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, because a window feature cannot be requested once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
			// Title and message pass 0 as which, so they get their text but no click handler.
			bind(view, R.id.title, title, null, dialog, 0);
			bind(view, R.id.message, message, null, dialog, 0);
			bind(view, R.id.negativeButton, negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
			bind(view, R.id.positiveButton, positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(view);
			dialog.setCancelable(closeable);
			dialog.setCanceledOnTouchOutside(closeable);
			return dialog;
		}

		private static void bind(View parent, int id, CharSequence text, final DialogInterface.OnClickListener listener,
				final Dialog dialog, final int which) {
			TextView view = (TextView) parent.findViewById(id);
			// Null text hides the view, so leaving out a setter removes that part; for example, no
			// setNegativeButton gives a single-button dialog.
			if (text == null) {
				view.setVisibility(View.GONE);
				return;
			}
			view.setText(text);
			if (which != 0) {
				view.setOnClickListener(v -> {
					// Dismissing first lets a listener show the same dialog again, as
					// UpdateManager does for a forced update.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				});
			}
		}
	}
}
