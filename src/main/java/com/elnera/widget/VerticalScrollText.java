/*
 * TextView that cycles through lines built from RewardMan entries, driven by a Handler. setData
 * rebuilds the lines and shows the first. Each showLine sets the text and slides it in, and when
 * there is more than one line it schedules the next message, which advances the index. Attaching
 * to a window restarts the cycle and detaching stops it.
 */
package com.elnera.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.RewardMan;

import java.util.ArrayList;

/**
 * Winners ticker: shows one line per winner and moves to the next line every three seconds,
 * sliding it in from below.
 */
public class VerticalScrollText extends TextView {
    private static final int NEXT_LINE = 1;
    private static final long DELAY = 3000;
    private final ArrayList<String> mLines = new ArrayList<String>();
    private int mIndex;
    /**
     * Created on the thread that constructs the view, so its messages run there; each message is
     * one step to the next line.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps back to the start, so with 3 lines the index goes 0, 1, 2, 0. No message is
            // ever pending with an empty list, because setData removes pending steps and showLine
            // only schedules one when there are two or more lines.
            mIndex = (mIndex + 1) % mLines.size();
            showLine();
        }
    };

    public VerticalScrollText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setData(ArrayList<RewardMan> list) {
        mLines.clear();
        mIndex = 0;
        if (list != null) {
            for (RewardMan man : list) {
                String line = getContext().getString(R.string.duobao_congrat) + man.getNickName();
                // Type "1" uses the exchanged wording; every other type uses the play and earned
                // wording.
                if ("1".equals(man.getType())) {
                    line += getContext().getString(R.string.duobao_exchanged) + man.getTitle();
                } else {
                    line += getContext().getString(R.string.duobao_play) + man.getGame()
                            + getContext().getString(R.string.duobao_earned) + man.getTitle()
                            + getContext().getString(R.string.my_balance);
                }
                mLines.add(line);
            }
        }
        // Drops any pending step so the new list does not end up with two schedules running.
        mHandler.removeMessages(NEXT_LINE);
        if (!mLines.isEmpty()) {
            showLine();
        }
    }

    private void showLine() {
        setText(mLines.get(mIndex));
        // Slides the line up from one view height below into place. Before layout the height is 0,
        // so the line just appears.
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(500);
        startAnimation(animation);
        if (mLines.size() > 1) {
            mHandler.sendEmptyMessageDelayed(NEXT_LINE, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check avoids adding a second schedule while one is still pending.
        if (mLines.size() > 1 && !mHandler.hasMessages(NEXT_LINE)) {
            mHandler.sendEmptyMessageDelayed(NEXT_LINE, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(NEXT_LINE);
        super.onDetachedFromWindow();
    }
}
