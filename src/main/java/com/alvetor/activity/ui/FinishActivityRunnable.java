package com.alvetor.activity.ui;

import com.akexorcist.localizationactivity.ui.BlankDummyActivity;

/**
 * Finishes the given activity when run. It holds a strong reference to that activity until then.
 */
public class FinishActivityRunnable implements Runnable {

    public final BlankDummyActivity activity;

    public FinishActivityRunnable(BlankDummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
